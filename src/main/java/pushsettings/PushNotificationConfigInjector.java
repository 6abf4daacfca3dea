package pushsettings;

import androidx.lifecycle.o0_2;

import com.mingle.twine.activities.settings.PushNotificationConfigActivity;

public final class PushNotificationConfigInjector {
    public static void setViewModel(PushNotificationConfigActivity instance, o0_2 viewModelFactory) {
        // Writes the activity field directly, replacing any factory already set.
        instance.viewModelProvider = viewModelFactory;
    }
}
