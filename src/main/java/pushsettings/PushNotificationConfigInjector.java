/*
 * Assigns the given ViewModelProvider to the activity's viewModelProvider field from outside the
 * activity.
 */
package pushsettings;

import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.activities.settings.PushNotificationConfigActivity;

public final class PushNotificationConfigInjector {
    public static void setViewModel(PushNotificationConfigActivity instance, ViewModelProvider viewModelFactory) {
        instance.viewModelProvider = viewModelFactory;
    }
}
