/*
 * Creates one notification channel whose id and visible name are both the app name string, at high
 * importance, and wraps the context's notification manager for posting.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.innovate.RussianSocial.R;

/**
 * The app's one notification channel, named and identified by the app name, and the manager that
 * posts to it.
 */
public class NotificationChannelContext {
    private final Context context;

    public NotificationChannelContext(Context context) {
        this.context = context;
    }

    /**
     * Needs API 26 or later, so callers must check the SDK level first; creating it again with the
     * same id does not raise an existing channel's importance.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        String name = context.getString(R.string.tw_app_name);
        NotificationChannel channel = new NotificationChannel(name, name, NotificationManager.IMPORTANCE_HIGH);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public NotificationManagerCompat getNotificationManager() {
        return NotificationManagerCompat.from(context);
    }
}
