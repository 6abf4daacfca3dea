/*
 * Reaches each settings screen as a signed-in user would. A test signs in, builds MainActivity
 * from the intent the sign-in started, switches to the profile tab, then taps through to
 * AccountSettingsActivity and on to the row under test. The public helpers home, started, tap and
 * shown carry that navigation and are used in this order. started consumes the application's queue
 * of started intents, so each navigation step must read its own intent before the next tap. The
 * tests check pages served under the backend's /info/ path, a saved language, logout and account
 * deletion against the backend's sessions and users, a push setting kept across clearSession, and
 * unblocking. Each test makes its own user, because the backend is shared by the whole class.
 */
package com.mingle.twine.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.idle;
import static testing.AppTest.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.onboarding.SplashScreenActivity;
import com.mingle.twine.models.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.dialog.ActionDialogFragment2;
import app.dialog.DeleteAccountDialog;
import app.dialog.FeedbackOptionsDialogFragment;
import app.dialog.RatingDialog;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.settings.SettingsFragment;
import app.util.LocaleManager;
import backend.Backend;
import io.reactivex.observers.TestObserver;
import testing.AppTest;

/**
 * The settings as a signed-in user reaches them: home screen, profile tab, its settings entry;
 * then each row's screen or dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class SettingsScreensTest {
    private static Backend backend;

    /** The app's addresses point at the replacement before the application starts. */
    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    /** Signs in, opens the home screen as the login starts it, then the profile tab. */
    public static MainActivity home(String email) {
        AppTest.leaveInboxUnbound();
        AppTest.startWorkManager();
        AppTest.signIn(email, "secret123");
        // Kept so that the wait below can tell by identity when the profile tab has replaced the
        // user.
        User signedIn = UserSession.getInstance().getUser2();
        // Built from the MainActivity intent the sign-in started, so the screen gets the same
        // extras a real login gives it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        main.getBottomNavigation().setSelectedItemId(R.id.tab_action_profile);
        // the profile tab reloads the session user; a change made before the reload lands is lost
        waitUntil(() -> UserSession.getInstance().getUser2() != signedIn);
        idle(0);
        return main;
    }

    /** The next screen the app starts of the type (others started before it are passed over). */
    public static Intent started(Class<?> type) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Drains the queue: intents for other screens are taken off and dropped, so a later
            // call cannot find them.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Intents with no component, such as implicit ones, are skipped rather than
                // compared.
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the view and sets up the screen of the type it starts. */
    public static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        // The pause lets the previous screen settle before its view is clicked.
        idle(400);
        from.findViewById(id).performClick();
        idle(0);
        // Waits for the intent the click started and builds the screen from it, so the screen sees
        // that intent's extras.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private static AccountSettingsActivity settings(String email) {
        return tap(home(email), R.id.settings, AccountSettingsActivity.class);
    }

    private static int newUser(String email) {
        return backend.addUser(email, "secret123", "Nina", "female").get("id").getAsInt();
    }

    @Test
    public void eachLegalPageOpensItsPageFromTheServerAndRatingTheStorePage() throws Exception {
        newUser("legal@example.com");
        AccountSettingsActivity settings = settings("legal@example.com");
        // Three parallel arrays: row i opens screen i, whose page must contain title i.
        int[] rows = {R.id.termsConditions, R.id.privacyPolicy, R.id.codeOfConduct, R.id.faq};
        Class<?>[] screens = {TermConditionsActivity.class, PrivacyPolicyActivity.class,
                CodeOfConductActivity.class, FAQActivity.class};
        String[] titles = {"Terms and Conditions", "Privacy Policy", "Code of Conduct", "Frequently Asked Questions"};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity page = tap(settings, rows[i], (Class<? extends Activity>) screens[i]);
            // The page's WebView is taken as the first child of the content view.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith(backend.url() + "/info/"));
            // The loaded address is fetched again over HTTP, to check that the backend answers 200
            // with the expected title.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(titles[i]));
            }
        }
        // rating the app: its store page
        idle(400);
        AppTest.click(settings, R.id.rateApp);
        assertEquals("market://details?id=com.innovate.RussianSocial",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppComesBackInIt() {
        Context app = RuntimeEnvironment.getApplication();
        newUser("lang@example.com");
        try {
            LanguageSettingActivity languages = tap(settings("lang@example.com"), R.id.language, LanguageSettingActivity.class);
            ListView list = (ListView) ((ViewGroup) languages.findViewById(android.R.id.content)).getChildAt(0);
            // The language's index in the supported list is used as its list position, so the two
            // orders must match.
            int german = Arrays.asList(LocaleManager.getSupportedLanguages()).indexOf("de");
            assertEquals("Deutsch", list.getItemAtPosition(german));
            list.performItemClick(list, german, german);

            assertEquals("de", AppPreferences2.getInstance().getLanguageCode(app));
            // Choosing a language restarts the app from its splash screen; the wait fails if that
            // never happens.
            started(SplashScreenActivity.class);
            // A screen built after the choice must pick up the saved locale.
            Activity next = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
            assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            // Puts English back even when an assertion fails, because the language setting
            // outlives the test.
            LocaleManager.setLanguage(app, "en");
        }
    }

    @Test
    public void loggingOutEndsTheSessionAndStartsTheAppAgain() {
        int nina = newUser("out@example.com");
        AccountSettingsActivity screen = settings("out@example.com");

        AppTest.click(screen, R.id.logout);
        // the confirmation's action button
        shown(rows(screen), ActionDialogFragment2.class).findViewById(R.id.btnAction).performClick();
        // the server ends the session, then the app starts again from its splash screen
        AppTest.waitUntil(() -> SplashScreenActivity.class.getName().equals(AppTest.nextStartedClass(screen)));
        // The backend's session values are user ids, so none may still point to this user.
        assertFalse(backend.sessions.containsValue(nina));
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndStartsTheAppAgain() {
        int nina = newUser("delete@example.com");
        AccountSettingsActivity screen = settings("delete@example.com");
        // Looked up once and reused for both dialogs the rows show.
        FragmentManager rows = rows(screen);

        AppTest.click(screen, R.id.deleteAccount);
        shown(rows, DeleteAccountDialog.class).findViewById(R.id.okButton).performClick();
        // the feedback asked after the confirmation; a happy answer also leads to the store
        shown(rows, FeedbackOptionsDialogFragment.class).findViewById(R.id.btnPositive).performClick();
        // The rating dialog is shown by the activity's own manager, unlike the two dialogs before
        // it.
        shown(screen.getSupportFragmentManager(), RatingDialog.class).findViewById(R.id.confirmButton).performClick();

        // The account is gone once the backend no longer holds its id.
        waitUntil(() -> !backend.users.containsKey(nina));
        // then the app starts again from its splash screen
        started(SplashScreenActivity.class);
    }

    @Test
    public void aPushSettingTurnedOffIsSavedOnTheServerAndKeptAfterARestart() {
        int nina = newUser("push@example.com");
        PushNotificationConfigActivity config = tap(settings("push@example.com"), R.id.pushNotifications, PushNotificationConfigActivity.class);
        CompoundButton messages = config.findViewById(R.id.messageCheckBox);
        // Message notifications start on, so one click turns them off.
        assertTrue(messages.isChecked());
        messages.performClick();
        shadowOf(config).clickMenuItem(R.id.action_save);
        waitUntil(config::isFinishing);
        // Only the message setting changes on the backend; the like setting stays on.
        JsonObject setting = backend.users.get(nina).getAsJsonObject("user_setting");
        assertFalse(setting.get("push_notification_new_message_enable").getAsBoolean());
        assertTrue(setting.get("push_notification_new_like_enable").getAsBoolean());

        // the app starts again and signs in: the setting comes back off
        TestObserver<Void> cleared = TwineApplication.getInstance().clearSession().test();
        waitUntil(cleared::isTerminated);
        // Signs in again through home, so the screen shows settings the server sent back.
        config = tap(settings("push@example.com"), R.id.pushNotifications, PushNotificationConfigActivity.class);
        assertFalse(((CompoundButton) config.findViewById(R.id.messageCheckBox)).isChecked());
        assertTrue(((CompoundButton) config.findViewById(R.id.matchCheckBox)).isChecked());
    }

    @Test
    public void unblockingAUserFromTheBlockedListBringsTheUserBack() {
        newUser("blocker@example.com");
        int ivan = backend.addUser("blocked@example.com", "secret123", "Ivan", "male").get("id").getAsInt();
        MainActivity main = home("blocker@example.com");
        // blocked as the home screen blocks a user
        main.openConversationByUser(ivan, 0);
        waitUntil(() -> blocked(ivan));

        idle(400);
        AccountSettingsActivity screen = tap(main, R.id.blockedUsersButton, AccountSettingsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The blocked list loads asynchronously, so the row is awaited before its button is
        // clicked.
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.unblockButton).performClick();

        waitUntil(() -> !blocked(ivan));
        // The backend must also have dropped every block link pointing to that user.
        assertTrue(backend.links.stream().noneMatch(l -> l.kind.equals("block") && l.to == ivan));
        waitUntil(() -> list.getChildCount() == 0);
    }

    /** Where the settings rows show their dialogs. */
    private static FragmentManager rows(AccountSettingsActivity screen) {
        // The settings fragment is found by its simple class name, which serves as its tag.
        return screen.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName()).getChildFragmentManager();
    }

    private static boolean blocked(int id) {
        // Reads the ids of blocked users from the user the session currently holds.
        return Arrays.stream(UserSession.getInstance().getUser2().getBlockedUserIds()).anyMatch(b -> b == id);
    }

    /** The dialog of the type the manager shows, once it is up. */
    static Dialog shown(FragmentManager manager, Class<? extends DialogFragment> type) {
        // Lets pending fragment transactions run, so a dialog just requested is in the manager.
        idle(0);
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                // requireDialog throws if the fragment has no dialog yet.
                return ((DialogFragment) fragment).requireDialog();
            }
        }
        // Fails at once instead of waiting when no fragment of the type is shown.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }
}
