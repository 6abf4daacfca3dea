/*
 * Walks the real app from the manifest's launcher activity through at most five screens. Each
 * screen runs until it starts another activity or 8 seconds pass. The replacement backend's events
 * are published through the Pusher client, so realtime subscriptions inside the app receive them.
 * A user can optionally be set up first as already signed in. For every screen, the visible texts,
 * including those of a showing dialog, are printed and the activity's window is drawn to a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pusher.client.Pusher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.session.AppPreferences2;
import backend.Backend;
import testing.AppTest;

/**
 * The start (README "## Start"): the manifest's Application, then its launcher activity, with the
 * backend replacement on 127.0.0.1; each screen the app opens is started in turn, its texts printed
 * and a PNG written to target/screenshots/. With -Dstart.user=EMAIL the replacement first holds
 * that user, signed in on this device as an earlier login leaves it. Run alone:
 * mvn -B -ntp test -Dtest=StartApp [-Dstart.user=anna@example.com]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static Backend backend;

    /** Before the Application is made: its API clients take the replacement's address. */
    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
        // Each backend event is republished by channel, event name and data. Realtime clients the
        // app has subscribed therefore receive it.
        backend.addEventListener(e -> Pusher.publish(e.channel, e.name, e.data));
        System.out.println("backend replacement on " + backend.url());
    }

    @Test
    public void start() throws Exception {
        // An empty default means no user is prepared, and the app starts signed out.
        String email = System.getProperty("start.user", "");
        if (!email.isEmpty()) {
            JsonObject user = backend.addUser(email, "secret123", "Anna", "female");
            // The token from backend.login is stored as the saved auth token. The app then finds
            // an existing session instead of showing login.
            AppPreferences2.getInstance().setAuthToken(RuntimeEnvironment.getApplication(), backend.login(user.get("id").getAsInt()));
            System.out.println("signed in on this device as " + email + " (password secret123)");
            // the chat service's connection is the inbox's (its own tests)
            AppTest.leaveInboxUnbound();
        }
        // The launch intent comes from the manifest's launcher entry. If there is none it is null,
        // and the loop below never runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The loop ends after the fifth screen, or earlier when a screen starts no further
        // activity.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume until it is visible.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // until it opens the next screen, or for a few seconds when it stays
            long end = System.currentTimeMillis() + 8_000;
            // peek does not consume the started intent. It is consumed at the end of the loop to
            // become the next screen's intent.
            while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                run(100);
            }
            // The name is the screen's number followed by the activity class, for example 2- plus
            // the simple name. It is used for both the printout and the PNG file.
            show(activity, screen + "-" + type.getSimpleName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the main looper and the app's other threads run for a while. */
    private static void run(long millis) throws InterruptedException {
        // Two rounds of 50 ms of looper time, each followed by 20 ms of real sleep so the app's
        // own threads can progress.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Prints the screen's texts (and a dialog's) and writes its PNG. */
    private static void show(Activity activity, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        // Only a dialog that is still showing adds its texts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("screen " + name + ": " + texts);
        // Only the activity's decor view is drawn, so a dialog's texts are printed but do not
        // appear in the PNG.
        AppTest.screenshot(root, name);
        System.out.println("  -> target/screenshots/" + name + ".png");
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their non-empty texts are collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
