package com.mingle.twine.views.scalableview;

/**
 * How a CustomExoPlayerView fits the video into its own bounds.
 */
public enum ScalableType {
    /** Fills the view, keeping the video's aspect ratio; the overflow is cut off evenly. */
    CENTER_CROP
}
