package com.mingle.twine.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ListView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.onboarding.SplashScreenActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.session.AppPreferences2;
import app.util.LocaleManager;
import backend.Backend;
import testing.AppTest;

/** The settings' own screens: the legal and help pages and the language picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class SettingsScreensTest {

    /** The app's addresses point at the replacement before the application starts. */
    @BeforeClass
    public static void startBackend() {
        AppTest.backend();
    }

    @Test
    public void eachLegalPageOpensItsPageFromTheServer() throws Exception {
        Backend backend = AppTest.backend();
        Class<?>[] screens = {TermConditionsActivity.class, PrivacyPolicyActivity.class,
                CodeOfConductActivity.class, FAQActivity.class};
        String[] titles = {"Terms and Conditions", "Privacy Policy", "Code of Conduct", "Frequently Asked Questions"};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
            WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith(backend.url() + "/info/"));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(titles[i]));
            }
        }
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppComesBackInIt() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            LanguageSettingActivity languages = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
            ListView list = (ListView) ((android.view.ViewGroup) languages.findViewById(android.R.id.content)).getChildAt(0);
            int german = Arrays.asList(LocaleManager.getSupportedLanguages()).indexOf("de");
            assertEquals("Deutsch", list.getItemAtPosition(german));
            list.performItemClick(list, german, german);

            assertEquals("de", AppPreferences2.getInstance().getLanguageCode(app));
            assertEquals(SplashScreenActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            Activity next = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
            assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            LocaleManager.setLanguage(app, "en");
        }
    }

    @Test
    public void loggingOutEndsTheSessionAndStartsTheAppAgain() {
        AppTest.leaveInboxUnbound();
        AppTest.startWorkManager();
        int nina = AppTest.backend().addUser("out@example.com", "secret123", "Nina", "female").get("id").getAsInt();
        AppTest.signIn("out@example.com", "secret123");
        AccountSettingsActivity screen = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();

        AppTest.click(screen, R.id.logout);
        // the confirmation's action button
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        // the server ends the session, then the app starts again from its splash screen
        AppTest.waitUntil(() -> SplashScreenActivity.class.getName().equals(AppTest.nextStartedClass(screen)));
        assertFalse(AppTest.backend().sessions.containsValue(nina));
    }
}
