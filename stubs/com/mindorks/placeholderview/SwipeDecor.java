// Stands in for the PlaceHolderView library (com.mindorks:placeholderview), which is not served:
// how the cards of a SwipePlaceHolderView look and move (size, gravity, scale of the cards below,
// tilt while dragged, fly-out time, the like/pass messages shown while dragging).
package com.mindorks.placeholderview;

import android.view.Gravity;

public class SwipeDecor {
    int viewWidth;
    int viewHeight;
    int viewGravity = Gravity.CENTER;
    int swipeAnimTime = 200;
    float swipeMaxChangeAngle = 2f;
    int swipeRotationAngle = 15;
    float relativeScale;
    int swipeInMsgLayoutId;
    int swipeOutMsgLayoutId;

    public SwipeDecor setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        return this;
    }

    public SwipeDecor setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        return this;
    }

    public SwipeDecor setViewGravity(int viewGravity) {
        this.viewGravity = viewGravity;
        return this;
    }

    public SwipeDecor setSwipeAnimTime(int swipeAnimTime) {
        this.swipeAnimTime = swipeAnimTime;
        return this;
    }

    /** How far the tilt may change in one move (degrees). */
    public SwipeDecor setSwipeMaxChangeAngle(float swipeMaxChangeAngle) {
        this.swipeMaxChangeAngle = swipeMaxChangeAngle;
        return this;
    }

    /** The tilt (degrees) of a card dragged as far as the swipe distance. */
    public SwipeDecor setSwipeRotationAngle(int swipeRotationAngle) {
        this.swipeRotationAngle = swipeRotationAngle;
        return this;
    }

    /** Each card below the top one is this much smaller (0.05 = 5% per card). */
    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int swipeInMsgLayoutId) {
        this.swipeInMsgLayoutId = swipeInMsgLayoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int swipeOutMsgLayoutId) {
        this.swipeOutMsgLayoutId = swipeOutMsgLayoutId;
        return this;
    }
}
