/*
 * Moves the view only while the attacher reports a zoom of 1 or less, and only for a one-finger
 * drag. The drag starts once the finger has moved a twentieth of the height vertically. Until
 * then, or while zoomed, events go on to the image view and its attacher.
 */
package com.mingle.twine.views.customviews.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stands in for the drag-to-close photo view of the library the app used (not served by the
 * registry): a zoomable image (PhotoViewAttacher) that, while not zoomed in, follows a vertical
 * drag and, let go farther than a quarter of its height, tells its exit listener; otherwise it
 * springs back.
 */
public class DragPhotoView extends AppCompatImageView {

    public interface OnExitListener {
        void onExit(DragPhotoView view, float translateX, float translateY, float width, float height);
    }

    private final PhotoViewAttacher attacher;
    private OnExitListener onExitListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnExitListener(OnExitListener listener) {
        onExitListener = listener;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setMinScale(float minScale) {
        attacher.setMinimumScale(minScale);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (attacher.getScale() <= 1f) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        float dy = event.getRawY() - downY;
                        dragging = dragging || Math.abs(dy) > getHeight() / 20f;
                        if (dragging) {
                            setTranslationX(event.getRawX() - downX);
                            setTranslationY(dy);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        if (Math.abs(getTranslationY()) > getHeight() / 4f && onExitListener != null) {
                            onExitListener.onExit(this, getTranslationX(), getTranslationY(), getWidth(), getHeight());
                        } else {
                            animate().translationX(0).translationY(0).start();
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
