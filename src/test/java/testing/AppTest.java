/*
 * Holds the helpers and shared state the app tests use. One lazily started backend replacement is
 * created, and AppConfig's addresses are rewritten to point at it. Realtime events are fed into
 * the Pusher client at most once. The helpers drive Robolectric's main looper in small steps with
 * real sleeps, because the app's network calls answer on other threads. Other helpers read views
 * and dialogs, sign in through LoginActivity, install WorkManager, send taps and write
 * screenshots.
 */
package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.Backend;
import config.AppConfig;

/**
 * What the screen tests share: one backend replacement on 127.0.0.1 that the app's addresses
 * point at (set before the application starts), and waiting for the app's background calls.
 */
public final class AppTest {
    private static Backend backend;

    private AppTest() {
    }

    /**
     * synchronized with a null check, so every test class in the JVM shares one backend that is
     * started once. The AppConfig fields are rewritten only then, which must happen before code
     * that reads them. A start failure becomes an IllegalStateException in the caller.
     */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = new Backend();
            try {
                backend.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            AppConfig.BASE_URL = backend.url() + "/";
            AppConfig.BaseUrl = backend.url();
            AppConfig.INBOX_URL = backend.url() + "/";
            AppConfig.GIPHY_URL = backend.url() + "/";
            // The version check also points at a path on the replacement. BaseUrl, unlike the
            // other fields, carries no trailing slash.
            AppConfig.VERSION_URL = backend.url() + "/builds-staging/version/app_version.jsh";
        }
        return backend;
    }

    /**
     * The chat service a signed-in screen binds stays unconnected: its connection is the inbox
     * tests' business.
     */
    public static void leaveInboxUnbound() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Robolectric then refuses bindService for InboxService, so a signed-in screen's bind
        // returns false and no connection is made.
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.mingle.inbox.services.InboxService.class));
    }

    /** Runs the main looper until the condition holds; the app's calls answer on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time. Each round advances the main looper by 50 ms and then
        // sleeps 20 ms; fail throws an AssertionError.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the screens' debounced checks run. */
    public static void idle(long millis) {
        // With 0, only tasks already due run, and the looper's clock does not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Work that the click listener posts for immediate running is run before the helper
        // returns.
        idle(0);
    }

    /**
     * The message of the message dialog shown last that still shows, or null while none shows; a
     * later dialog without a message (such as the meet tutorial) does not hide it.
     */
    public static String dialogMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first. Dialogs that no longer show, or that have no android.R.id.message
        // view, are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).isShowing() ? shown.get(i).findViewById(android.R.id.message) : null;
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    /** Whether a text of exactly these words shows, with a size, in root. */
    public static boolean showsWords(View root, String words) {
        View text = first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(words));
        // Only the first exact match is checked, so a hidden first match gives false even if a
        // later copy shows. A height of 0 means the view was never laid out with a size.
        return text != null && text.isShown() && text.getHeight() > 0;
    }

    /** The first view, depth first from root (itself included), that passes the test; null if none. */
    public static View first(View root, Predicate<View> test) {
        // A pre-order, depth-first search: the parent is tested before its children, and children
        // are searched in index order.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String nextStartedClass(Activity activity) {
        // Consumes the intent, so a second call gives the activity started after it, or null.
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Signs in through the login screen as a returning user does, and waits until the session holds the user. */
    public static void signIn(String email, String password) {
        com.mingle.twine.activities.onboarding.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.mingle.twine.activities.onboarding.LoginActivity.class).setup().get();
        type(login, com.innovate.RussianSocial.R.id.etEmail, email);
        type(login, com.innovate.RussianSocial.R.id.etPassword, password);
        // 700 ms of looper time lets the screen's debounced input checks run before the button is
        // pressed.
        idle(700);
        click(login, com.innovate.RussianSocial.R.id.btnSave);
        // Returns only once the login flow has finished the activity; otherwise it fails after
        // waitUntil's timeout.
        waitUntil(login::isFinishing);
    }

    private static boolean realtimeFed;

    /** The realtime service: the backend's events reach the app's subscribed realtime clients. */
    public static synchronized void feedRealtime() {
        // The flag keeps repeated calls from adding further listeners, which would publish each
        // event more than once.
        if (!realtimeFed) {
            backend().addEventListener(e -> com.pusher.client.Pusher.publish(e.channel, e.name, e.data));
            realtimeFed = true;
        }
    }

    /** The realtime client as the app starts it once the chat service is connected. */
    public static void startRealtime() {
        com.mingle.twine.TwineApplication twine = com.mingle.twine.TwineApplication.getInstance();
        // The realtime manager is created from the application and its inbox manager, then
        // connected and subscribed to the user's channel in that order.
        app.push.PusherEventManager realtime = app.push.PusherEventManager.getInstance(twine, twine.getInboxManager());
        realtime.connect();
        realtime.reconnect();
        realtime.subscribeUserChannel();
    }

    /**
     * WorkManager as the manifest's start-up entry sets it up when the app starts (Robolectric
     * runs no content providers), for this test's application.
     */
    public static void startWorkManager() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // the app runs in its main process, named after the package as on a device
        org.robolectric.shadows.ShadowApplication.setProcessName(app.getPackageName());
        androidx.work.Configuration configuration = new androidx.work.Configuration.Builder()
                .setDefaultProcessName(app.getPackageName()).build();
        // setDelegate replaces WorkManager's instance, so WorkManager.getInstance in app code
        // returns this one.
        androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(app, configuration,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** A finger's tap on the middle of the view: what the screen draws on top there takes it. */
    public static void tap(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is in window coordinates, for example a 100x40 view at (20, 300) gives (70,
        // 320). Both events go to the root, so the topmost view at that point gets them.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A PNG of what the view draws, in target/screenshots. */
    public static void screenshot(android.view.View root, String name) throws IOException {
        // The bitmap takes the view's laid-out size. A view that was never laid out has width 0,
        // and createBitmap throws.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        java.io.File out = new java.io.File("target/screenshots/" + name + ".png");
        // The folder is created relative to the working directory. An existing file with the same
        // name is overwritten.
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream stream = new java.io.FileOutputStream(out)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
