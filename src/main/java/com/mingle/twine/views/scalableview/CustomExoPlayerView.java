/*
 * Keeps a video's aspect ratio inside a TextureView by recomputing a transform matrix whenever the
 * content size, the scale type or the layout changes. Each setter stores its value and calls
 * applyScale, which does nothing until the type and all four sizes are known, so the setters may
 * be called in any order.
 */
package com.mingle.twine.views.scalableview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface the app's video players draw into: a TextureView that scales the video, whose size
 * the player reports, by its ScalableType instead of stretching it to the view.
 */
public class CustomExoPlayerView extends TextureView {

    private int contentWidth;
    private int contentHeight;
    private ScalableType scalableType;

    public CustomExoPlayerView(Context context) {
        super(context);
    }

    public CustomExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getContentWidth() {
        return contentWidth;
    }

    /**
     * Needs a matching setContentHeight; until both sizes are positive, applyScale does nothing.
     */
    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
        applyScale();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        applyScale();
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
        applyScale();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout is when the view gets its size, so the transform is redone once width and height
        // are known.
        applyScale();
    }

    /**
     * A TextureView stretches its content to its bounds; the transform undoes the stretch along
     * the shorter side so the video keeps its ratio and covers the view (CENTER_CROP).
     */
    private void applyScale() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Returns early while any size is zero or negative, which also keeps the divisions below
        // from dividing by zero.
        if (scalableType == null || contentWidth <= 0 || contentHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float contentRatio = (float) contentWidth / contentHeight;
        float viewRatio = (float) viewWidth / viewHeight;
        Matrix matrix = new Matrix();
        // Worked case: a 1920x1080 video (ratio 1.78) in a 1080x1080 view (ratio 1.0) scales x by
        // 1.78 and y by max(1, 0.56) = 1 around the center. The stretched width grows back to its
        // true ratio, and the sides spill out evenly.
        matrix.setScale(Math.max(1f, contentRatio / viewRatio), Math.max(1f, viewRatio / contentRatio),
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }
}
