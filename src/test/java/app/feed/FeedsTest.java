package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppTest.dialogMessage;
import static testing.AppTest.waitUntil;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.fragments.dialog.report.ReportDialog;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.ApiManager;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.viewmodel.WhoOnlineViewModel;
import backend.Backend;
import io.reactivex.observers.TestObserver;
import testing.AppTest;

/** Who's online, page by page, and reporting another user, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class FeedsTest {
    private static Backend backend;
    private static int count;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Before
    public void setUp() {
        AppTest.leaveInboxUnbound();
    }

    /** A new user signed in as the login screen keeps it: its token and the user it loads. */
    private static User signIn(String name) {
        int id = user(name);
        TwineApplication app = TwineApplication.getInstance();
        AppPreferences2.getInstance().setAuthToken(app, backend.login(id));
        TestObserver<User> loaded = ApiManager.getInstance().reloadUserInfo(id, new HashMap<>()).test();
        waitUntil(() -> loaded.valueCount() + loaded.errorCount() > 0);
        User user = loaded.values().get(0);
        UserSession.getInstance().setUser(user);
        return user;
    }

    private static int user(String name) {
        return backend.addUser("feeds" + (++count) + "@example.com", "secret123", name, "male").get("id").getAsInt();
    }

    private static List<String> names(List<FeedUser> users) {
        List<String> names = new ArrayList<>();
        for (FeedUser user : users) {
            names.add(user.getName());
        }
        return names;
    }

    @Test
    public void whoIsOnlineListsOnlineUsersAndTheNextPageOnRequest() {
        signIn("Mila");
        List<String> online = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            online.add("Online " + i);
            backend.lastSeen.put(user("Online " + i), System.currentTimeMillis());
        }
        user("Away");

        WhoOnlineViewModel viewModel = new WhoOnlineViewModel(TwineApplication.getInstance());
        viewModel.loadFirstPageIfEmpty();
        waitUntil(() -> viewModel.getFeedsLiveData().getValue() != null);
        assertEquals(20, viewModel.getFeedsLiveData().getValue().getData().size());

        viewModel.loadNextPage();
        waitUntil(() -> viewModel.getFeedsLiveData().getValue().getData().size() > 20);
        List<String> shown = names(viewModel.getFeedsLiveData().getValue().getData());
        assertTrue(shown.containsAll(online));
        assertFalse(shown.contains("Away"));
    }

    /** Picks the option with this text in the report dialog's current step. */
    private static void choose(DialogFragment dialog, String text) {
        ViewGroup options = dialog.requireView().findViewById(R.id.layoutReasons);
        for (int i = 0; i < options.getChildCount(); i++) {
            Button option = (Button) options.getChildAt(i);
            if (option.getText().toString().equals(text)) {
                option.performClick();
                AppTest.idle(0);
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private static DialogFragment report(MainActivity activity, int userId) {
        JsonObject user = backend.users.get(userId);
        ReportDialog.show(activity, userId, user.get("inbox_user_id").getAsInt(), user.get("name").getAsString());
        AppTest.idle(0);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ReportDialog.class.getSimpleName());
    }

    @Test
    public void aReportWithAReasonReachesTheServerAndAGoneUserGetsItsMessage() {
        User me = signIn("Lida");
        int spammer = user("Spammer");
        int gone = user("Gone");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        DialogFragment dialog = report(activity, spammer);
        choose(dialog, "Inappropriate content");
        choose(dialog, "Other");
        EditText text = dialog.requireView().findViewById(R.id.edtReportText);
        text.setText("Sends links to a paid site");
        dialog.requireView().findViewById(R.id.btnSendReport).performClick();
        waitUntil(() -> !backend.reports.isEmpty());
        JsonObject sent = backend.reports.get(backend.reports.size() - 1);
        assertEquals(me.getId(), sent.get("reporter_id").getAsInt());
        assertEquals(spammer, sent.get("reported_user_id").getAsInt());
        assertEquals("Inappropriate content", sent.get("layer1_reason").getAsString());
        assertEquals("Other", sent.get("layer2_reason").getAsString());
        assertEquals("Sends links to a paid site", sent.get("layer3_reason").getAsString());
        waitUntil(() -> activity.getString(R.string.tw_report_sent).equals(dialogMessage()));

        dialog = report(activity, gone);
        backend.users.remove(gone);
        choose(dialog, "Inappropriate content");
        choose(dialog, "Nudity");
        waitUntil(() -> "This account no longer exists.".equals(dialogMessage()));
    }

    @Test
    public void aProfileShowsThePhotosAndBlockingTheUserClosesItAndDropsThemFromTheFeeds() {
        User me = signIn("Rita");
        int ivan = user("Ivan");
        backend.addPhoto(ivan, new byte[] {1, 2, 3});
        backend.addPhoto(ivan, new byte[] {4, 5, 6});
        backend.lastSeen.put(ivan, System.currentTimeMillis());

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), FeedProfileActivity.class)
                .putExtra("EXTRA_USER_ID", ivan).putExtra("EXTRA_SOURCE", "online");
        FeedProfileActivity profile = Robolectric.buildActivity(FeedProfileActivity.class, intent).setup().get();
        waitUntil(() -> profile.findViewById(R.id.pager) != null
                && ((ViewPager2) profile.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(2, ((ViewPager2) profile.findViewById(R.id.pager)).getAdapter().getItemCount());
        assertTrue(backend.users.get(ivan).get("who_viewed_me_count").getAsInt() > 0);

        profile.findViewById(R.id.btnMore).performClick();
        AppTest.idle(0);
        DialogFragment sheet = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("ReportBlockDialogFragment");
        sheet.requireView().findViewById(R.id.layoutBlock).performClick();
        waitUntil(profile::isFinishing);
        assertTrue(backend.links.stream().anyMatch(l -> l.kind.equals("block") && l.from == me.getId() && l.to == ivan));

        WhoOnlineViewModel online = new WhoOnlineViewModel(TwineApplication.getInstance());
        online.loadFirstPageIfEmpty();
        waitUntil(() -> online.getFeedsLiveData().getValue() != null);
        assertFalse(names(online.getFeedsLiveData().getValue().getData()).contains("Ivan"));
    }
}
