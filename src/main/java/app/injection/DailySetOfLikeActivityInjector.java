/*
 * Injects a ViewModelProvider by assigning it directly to the activity's viewModelProvider field.
 */
package app.injection;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.activities.feedusers.DailySetOfLikeActivity;

public final class DailySetOfLikeActivityInjector{public static void inject(DailySetOfLikeActivity target,ViewModelProvider modelProvider) {target.viewModelProvider=modelProvider;}
}
