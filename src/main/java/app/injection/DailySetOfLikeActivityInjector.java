package app.injection;

import androidx.lifecycle.o0_2;

import com.mingle.twine.activities.feedusers.DailySetOfLikeActivity;

/**
 * Assigns the provider directly into the activity's field; it must run before the activity reads
 * viewModelProvider.
 */
public final class DailySetOfLikeActivityInjector{public static void inject(DailySetOfLikeActivity target,o0_2 modelProvider) {target.viewModelProvider=modelProvider;}
}
