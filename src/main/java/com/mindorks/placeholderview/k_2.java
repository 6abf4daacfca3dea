package com.mindorks.placeholderview;

/**
 * Builder to configure a SwipePlaceHolderView.
 */
public class k_2<S extends SwipePlaceHolderView> {

    protected S a;

    /**
     * Holds the view being configured; every setter below writes straight into it, so the builder
     * keeps no state of its own.
     */
    public k_2(S view){
        this.a = view;
    }

    /**
     * Sets the max number of views to be displayed at a time
     * @param displayViewCount Should be greater than or equal to 0.
     *                         Values less than zero will automatically be set to 20
     * @return this instance
     */
    public k_2<S> a(int displayViewCount){
        // Negative counts fall back to 20; zero is passed through as given.
        if(displayViewCount < 0){
            a.setDisplayViewCount(20);
        } else {
            a.setDisplayViewCount(displayViewCount);
        }
        return this;
    }

    /**
     * Sets the factor for measuring the distance of a swipe on the Y axis
     * @param heightSwipeDistFactor should be greater than or equal to 1
     * @return this instance
     */
    public k_2<S> b(float heightSwipeDistFactor){
        // Factors below 1 are ignored and the view keeps its current value, with no error raised.
        if(heightSwipeDistFactor >= 1){
            a.setHeightSwipeDistFactor(heightSwipeDistFactor);
        }
        return this;
    }

    /**
     * Sets to support undo enabled or disabled
     * @param isUndoEnabled whether undo is enabled
     * @return this instance
     */
    public k_2<S> c(boolean isUndoEnabled){
        a.setIsUndoEnabled(isUndoEnabled);
        return this;
    }

    /**
     * Sets the swipe decor to be used in delegation
     * @param swipeDecor the decor to apply
     * @return this instance
     */
    public k_2<S> d(SwipeDecor swipeDecor){
        // The decor is handed over as is; null is not filtered here.
        a.setSwipeDecor(swipeDecor);
        return this;
    }

    /**
     * Sets the factor for measuring the distance of a swipe on the X axis
     * @param widthSwipeDistFactor Should be greater than or equal to 1
     * @return this instance
     */
    public k_2<S> e(float widthSwipeDistFactor){
        // Same rule as the Y factor: values below 1 leave the current factor unchanged.
        if(widthSwipeDistFactor >= 1){
            a.setWidthSwipeDistFactor(widthSwipeDistFactor);
        }
        return this;
    }

}
