/*
 * Drives the rating flow that AppUtils.showRatingDialog starts on the language settings screen.
 * The helper shown idles, then returns the first fragment of the wanted type in the activity's
 * fragment manager, or throws an AssertionError naming the type. A positive answer must lead to
 * RatingDialog, whose confirm button starts a VIEW intent to the store page for the app's package.
 * A negative answer to the same prompt must lead to BadFeedbackDialogFragment.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.idle;
import static testing.AppTest.tap;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.settings.LanguageSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.AppUtils;
import testing.AppTest;

/** The satisfaction prompt: a happy answer leads to the store's rating page, an unhappy one to the feedback form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class RatingTest {

    /** The app's addresses point at the replacement before the application starts. */
    @BeforeClass
    public static void startBackend() {
        // Runs once before the Application starts, so its addresses point at the replacement.
        AppTest.backend();
    }

    /**
     * Idles first so pending fragment transactions are committed before the search; only fragments
     * directly in the activity's manager are looked at.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        idle(0);
        // The first match wins, so if two fragments of the type were shown, the earlier one in the
        // list is returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void aHighRatingOpensTheStoreAndALowOneTheFeedbackForm() throws Exception {
        AppTest.backend();
        FragmentActivity screen = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();

        AppUtils.showRatingDialog(screen);
        FeedbackOptionsDialogFragment question = shown(screen, FeedbackOptionsDialogFragment.class);
        AppTest.screenshot(question.requireDialog().getWindow().getDecorView(), "dialog-rating-question");
        tap(question.requireView().findViewById(R.id.btnPositive));
        RatingDialog rating = shown(screen, RatingDialog.class);
        assertEquals("Would you rate us?", ((android.widget.TextView) rating.requireView().findViewById(R.id.messageText)).getText().toString());
        AppTest.screenshot(rating.requireDialog().getWindow().getDecorView(), "dialog-rating");
        rating.requireView().findViewById(R.id.confirmButton).performClick();
        // The application's shadow records started intents, so this is the one the confirm button
        // started.
        Intent store = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.innovate.RussianSocial", store.getDataString());

        // The prompt is shown again on the same screen, and the negative button is tapped this
        // time.
        AppUtils.showRatingDialog(screen);
        tap(shown(screen, FeedbackOptionsDialogFragment.class).requireView().findViewById(R.id.btnNegative));
        assertTrue(shown(screen, BadFeedbackDialogFragment.class).isAdded());
    }
}
