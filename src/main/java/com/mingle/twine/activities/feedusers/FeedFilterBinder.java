/*
 * Sets FeedFilterActivity's package-private provider from outside the class, which the activity
 * needs before it reads its view model.
 */
package com.mingle.twine.activities.feedusers;

import androidx.lifecycle.ViewModelProvider;

public final class FeedFilterBinder {
    /**
     * Sets the activity's provider before it reads its view model.
     */
    public static void inject(FeedFilterActivity activity, ViewModelProvider viewModelProvider) {
        activity.viewModelProvider = viewModelProvider;
    }
}
