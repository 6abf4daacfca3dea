/*
 * The draw matrix is the base fit matrix followed by the zoom matrix, and apply rebuilds it after
 * each zoom or refit; update and any layout change reset the zoom to 1.
 */
package com.mingle.twine.views.customviews.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Stands in for the zoomable-image library the app's photo views were built on (not served by
 * the registry): keeps an ImageView's image fitted in its bounds under a zoom matrix, zoomed in
 * steps by PhotoGestureListener on a double tap, and reports taps on and beside the image.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);

        void onOutsidePhotoTap();
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float minimumScale = 1f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;
    private OnPhotoTapListener onPhotoTapListener;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new PhotoGestureListener(this));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    /** Zooms to the scale around the focal point; the change is applied at once. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // The animate flag is ignored and no range check is made, unlike PhotoView, which animates
        // when asked and throws IllegalArgumentException for a scale outside the minimum-maximum
        // range.
        float factor = scale / getScale();
        zoomMatrix.postScale(factor, factor, focalX, focalY);
        apply();
    }

    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return onPhotoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /** Fits the image into the view again, at the base zoom. */
    public void update() {
        zoomMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only double taps are detected here; PhotoView also zooms by pinch and pans a zoomed
        // image by drag.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
