/*
 * Handles double taps and confirmed single taps for a zoomable photo by reading and driving a
 * PhotoViewAttacher. Double taps step the zoom through its levels around the touch point, and
 * single taps are passed to the attacher's photo and view tap listeners. While the attacher is
 * null, both handlers return false and do nothing.
 */
package com.mingle.twine.views.customviews.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoGestureListener implements GestureDetector.OnDoubleTapListener {
    private PhotoViewAttacher attacher;

    public PhotoGestureListener(PhotoViewAttacher photoAttacher) {
        setAttacher(photoAttacher);
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null) return false;
        try {
            // With minimum 1, medium 1.75 and maximum 3, a scale of 1 goes to 1.75, a scale of 2
            // goes to 3, and a scale of 3 goes back to 1.
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();
            // Cycle the zoom level: below medium -> medium, below maximum -> maximum, otherwise back to minimum
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale()
                    && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        // The double tap is reported as consumed even when the scale change threw and was
        // swallowed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
        // Returning false leaves the down, move and up events within the double tap to other
        // handling.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        // A null attacher leaves the tap unconsumed.
        if (attacher == null) return false;
        ImageView imageView = attacher.getImageView();
        if (null != attacher.getOnPhotoTapListener()) {
            RectF displayRect = attacher.getDisplayRect();
            // Without a display rect, the photo listener is skipped and only the view tap listener
            // can run.
            if (null != displayRect) {
                float x = ev.getX(), y = ev.getY();
                if (displayRect.contains(x, y)) {
                    // Tap position relative to the displayed photo, in the range 0..1
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();
                    // With left 100, width 200 and a tap at x 150, the listener gets xResult (150
                    // - 100) / 200 = 0.25.
                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    // A tap inside the photo stops here, so the view tap listener is not called.
                    return true;
                } else {
                    // An outside tap is reported and then also falls through to the view tap
                    // listener.
                    attacher.getOnPhotoTapListener().onOutsidePhotoTap();
                }
            }
        }
        if (attacher.getOnViewTapListener() != null) {
            // The view listener receives raw view coordinates, not the 0..1 fractions.
            attacher.getOnViewTapListener().onViewTap(imageView, ev.getX(), ev.getY());
        }
        // Every path that reaches here leaves the tap unconsumed.
        return false;
    }

    public void setAttacher(PhotoViewAttacher newPhotoViewAttacher) {
        // May be set to null, which turns both tap handlers into no-ops that return false.
        attacher = newPhotoViewAttacher;
    }

}
