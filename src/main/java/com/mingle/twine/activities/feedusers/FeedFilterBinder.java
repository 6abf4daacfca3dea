package com.mingle.twine.activities.feedusers;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injects the view model provider into FeedFilterActivity.
 */
public final class FeedFilterBinder {
    public static void inject(FeedFilterActivity activity, ViewModelProvider viewModelProvider) {
        activity.viewModelProvider = viewModelProvider;
    }
}
