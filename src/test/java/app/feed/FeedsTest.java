/*
 * Drives the who's-online feed end to end under Robolectric against the shared Backend. The user
 * helper seeds accounts whose lastSeen stamps fix their order. The one test signs in, opens the
 * second page of the home tabs and pages through the list. It then opens profiles from the top
 * card to like, say hi, message, block and report. The helpers share the static Backend and
 * counter: names reads the adapter's filled cards, dragUp scrolls to fetch the next page,
 * openProfile builds the screen a card tap asks for, and options, report and choose walk the
 * more-button dialogs in that order, each idling the main looper so the next tag lookup finds its
 * fragment.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppTest.dialogMessage;
import static testing.AppTest.waitUntil;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.activities.inbox.InboxConversationActivity;
import com.mingle.twine.fragments.dialog.report.ReportDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.adapters.FeedAdapter;
import app.base.HomeTabsFragment;
import backend.Backend;
import testing.AppTest;

/**
 * Who's online from the start, page by page, and another user's profile opened from it: its
 * details and photos, like, say hi and message, a report, a block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FeedsTest {
    private static Backend backend;
    /**
     * Grows by one on each user() call and is never reset, so every seeded e-mail is unique and
     * each lastSeen stamp is a whole second apart from the next.
     */
    private static int count;
    /**
     * Read once when the class loads, so every seeded lastSeen is measured from the same instant
     * and the feed order cannot drift while users are being added.
     */
    private static final long NOW = System.currentTimeMillis();

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    /**
     * Adds a male user with a numbered e-mail and returns the id the Backend assigned; only online
     * users get a lastSeen stamp, and offline ones have no entry at all.
     */
    private static int user(String name, boolean online) {
        int id = backend.addUser("feeds" + (++count) + "@example.com", "secret123", name, "male").get("id").getAsInt();
        if (online) {
            // the earlier added, the more recently seen
            backend.lastSeen.put(id, NOW - count * 1000L);
        }
        return id;
    }

    /**
     * Seeds 25 online users (Ivan, Spammer, Gone and 22 numbered ones) and one offline user, so
     * the first page must stop at 20 cards and the second must bring the other 5 without Away.
     */
    @Test
    public void whoIsOnlineListsPageByPageAndOpensProfilesToReportAndBlock() {
        // only this test's users are in the feeds
        backend.users.values().forEach(u -> u.addProperty("feed_search_hidden", true));
        // Rita is added directly rather than through user(), so she has no lastSeen entry and the
        // counter keeps numbering only the seeded feed users.
        int me = backend.addUser("feeds-me@example.com", "secret123", "Rita", "female").get("id").getAsInt();
        int ivan = user("Ivan", true);
        // Two photos make the profile pager's item count 2, which is asserted further down.
        backend.addPhoto(ivan, new byte[] {1, 2, 3});
        backend.addPhoto(ivan, new byte[] {4, 5, 6});
        // These two properties are what the profile's location and about texts are compared
        // against.
        backend.users.get(ivan).addProperty("location", "Moscow");
        backend.users.get(ivan).addProperty("about_you", "I like long walks");
        int spammer = user("Spammer", true);
        int gone = user("Gone", true);
        // With these 22, the online total is 25: 20 on the first page and 5 on the second.
        for (int i = 0; i < 22; i++) {
            user("Online " + i, true);
        }
        // Added last and without a lastSeen stamp, so it is the one seeded user the online feed
        // must never list.
        user("Away", false);
        // All users are in the Backend before sign-in, so the first feed request already sees the
        // full set.
        AppTest.leaveInboxUnbound();
        AppTest.startWorkManager();
        AppTest.signIn("feeds-me@example.com", "secret123");

        // setup() runs create, start and resume, so the home tab fragments exist before the lookup
        // below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(TwineApplication.getInstance(), MainActivity.class)).setup().get();
        AppTest.idle(0);
        // Tab fragments are tagged "tab_" followed by the bottom-bar item id, which is how the
        // home tab is found here.
        HomeTabsFragment home = (HomeTabsFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.tab_action_home);
        // Index 1 of the home tabs is the who's-online page.
        home.onTabSelected(1);
        RecyclerView list = home.getCurrentFragment().requireView().findViewById(R.id.list);
        // Waits for exactly 20 filled cards, the first page; names skips wrappers without content,
        // so placeholder entries do not count.
        waitUntil(() -> names(list).size() == 20);
        // The one-second lastSeen spacing puts the three named users first, most recently seen on
        // top.
        assertEquals(List.of("Ivan", "Spammer", "Gone"), names(list).subList(0, 3));
        // each card's like, say hi and message, and the header's refresh, show their words
        for (String word : List.of("Like", "Hi", "Message")) {
            assertTrue(word, AppTest.showsWords(list.getChildAt(0), word));
        }
        assertTrue(AppTest.showsWords(home.requireView().findViewById(R.id.header), "Refresh"));
        // scrolling to the end brings the next page
        waitUntil(() -> dragUp(list) && names(list).size() == 25);
        // Away has no lastSeen stamp, so it is absent even after both pages have loaded.
        assertFalse(names(list).contains("Away"));

        // Position 0 is Ivan, the most recently seen user.
        FeedProfileActivity profile = openProfile(activity, list, 0);
        // The pager's adapter is attached only after the profile has loaded, so its item count is
        // read only once the adapter exists.
        waitUntil(() -> profile.findViewById(R.id.pager) != null
                && ((ViewPager2) profile.findViewById(R.id.pager)).getAdapter() != null);
        // One pager item per photo added for Ivan.
        assertEquals(2, ((ViewPager2) profile.findViewById(R.id.pager)).getAdapter().getItemCount());
        // name and age, city and about; like, say hi (no coins: the offer of more) and message act as on the meet card
        assertEquals("Ivan, 25", ((TextView) profile.findViewById(R.id.textNameAndAge)).getText().toString());
        assertEquals("Moscow", ((TextView) profile.findViewById(R.id.locationText)).getText().toString());
        assertEquals("I like long walks", ((TextView) profile.findViewById(R.id.aboutText)).getText().toString());
        profile.findViewById(R.id.btnLike).performClick();
        // The like is checked on the Backend's link list, as a "like" link from Rita to Ivan,
        // rather than in the UI.
        waitUntil(() -> backend.links.stream().anyMatch(l -> l.kind.equals("like") && l.from == me && l.to == ivan));
        profile.findViewById(R.id.btnHi).performClick();
        AppTest.idle(0);
        // With no coins, say hi leaves the profile open and adds the dialog tagged
        // "OutOfCoinDialog"; the idle lets that transaction commit first.
        assertNotNull(profile.getSupportFragmentManager().findFragmentByTag("OutOfCoinDialog"));
        profile.findViewById(R.id.btnMessage).performClick();
        // Message is checked by the class of the next activity the profile asked to start.
        assertEquals(InboxConversationActivity.class.getName(), AppTest.nextStartedClass(profile));
        // The block row sits in the more-options dialog; blocking finishes the profile and records
        // a "block" link from Rita to Ivan.
        options(profile).requireView().findViewById(R.id.layoutBlock).performClick();
        waitUntil(profile::isFinishing);
        assertTrue(backend.links.stream().anyMatch(l -> l.kind.equals("block") && l.from == me && l.to == ivan));
        // The feed list stays open behind the profile and must drop Ivan, which moves Spammer to
        // position 0.
        waitUntil(() -> !names(list).contains("Ivan"));

        // With Ivan gone, position 0 is now Spammer.
        FeedProfileActivity spammerProfile = openProfile(activity, list, 0);
        DialogFragment report = report(spammerProfile);
        // The report steps through layers: a first reason opens a second list, and "Other" there
        // opens the free-text field.
        choose(report, "Inappropriate content");
        choose(report, "Other");
        ((EditText) report.requireView().findViewById(R.id.edtReportText)).setText("Sends links to a paid site");
        report.requireView().findViewById(R.id.btnSendReport).performClick();
        // Success is detected as the shown dialog message equal to the report-sent string.
        waitUntil(() -> spammerProfile.getString(R.string.tw_report_sent).equals(dialogMessage()));
        // The newest report is the last one in the Backend's list; its three layers hold the two
        // picked reasons and the typed text.
        JsonObject sent = backend.reports.get(backend.reports.size() - 1);
        assertEquals(me, sent.get("reporter_id").getAsInt());
        assertEquals(spammer, sent.get("reported_user_id").getAsInt());
        assertEquals("Inappropriate content", sent.get("layer1_reason").getAsString());
        assertEquals("Other", sent.get("layer2_reason").getAsString());
        assertEquals("Sends links to a paid site", sent.get("layer3_reason").getAsString());
        // A reported user also leaves the feed, which moves Gone to position 0.
        waitUntil(() -> !names(list).contains("Spammer"));

        // a user whose account went away meanwhile: the server's answer is shown
        FeedProfileActivity goneProfile = openProfile(activity, list, 0);
        report = report(goneProfile);
        // Removed after the report dialog is open but before the reasons are picked, so the
        // request made from the dialog meets a missing account.
        backend.users.remove(gone);
        choose(report, "Inappropriate content");
        // No send tap follows: picking "Nudity" as the second reason is enough for the request to
        // go out.
        choose(report, "Nudity");
        waitUntil(() -> "This account no longer exists.".equals(dialogMessage()));
    }

    /**
     * Collects names in adapter order, skipping wrappers without item content; a null adapter
     * gives an empty list, so callers' waits just retry.
     */
    private static List<String> names(RecyclerView list) {
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getWrapper(i).hasItemContent()) {
                names.add(adapter.getWrapper(i).getItemContent().getName());
            }
        }
        return names;
    }

    /** A finger pushes the list up; always true. */
    private static boolean dragUp(RecyclerView list) {
        // Worked gesture: touch down 10 px above the bottom edge, five moves of 100 px up at 10 ms
        // steps, then lift 500 px above the start at 60 ms.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        }
        // The lift must land where the last move ended, at 500 px up, or the list would see the
        // finger jump.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 500, 0));
        return true;
    }

    /** Taps the user's card at this place and opens the screen it starts. */
    private static FeedProfileActivity openProfile(MainActivity activity, RecyclerView list, int position) {
        // A view holder is found only once it is laid out, so the list scrolls there and the
        // looper idles before the tap.
        list.scrollToPosition(position);
        AppTest.idle(0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Under Robolectric the tap only records an Intent; the profile screen is then built from
        // that Intent by hand.
        Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        FeedProfileActivity profile = Robolectric.buildActivity(FeedProfileActivity.class, intent).setup().get();
        // Only the pager's presence is awaited here; callers wait for its adapter themselves when
        // they need it.
        waitUntil(() -> profile.findViewById(R.id.pager) != null);
        return profile;
    }

    private static DialogFragment options(FeedProfileActivity profile) {
        profile.findViewById(R.id.btnMore).performClick();
        // Idling lets the dialog's show transaction commit before it is looked up by its tag.
        AppTest.idle(0);
        return (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("ReportBlockDialogFragment");
    }

    private static DialogFragment report(FeedProfileActivity profile) {
        // A report is reached through the options dialog's flag row; the report dialog is tagged
        // with its class's simple name.
        options(profile).requireView().findViewById(R.id.layoutFlag).performClick();
        AppTest.idle(0);
        return (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(ReportDialog.class.getSimpleName());
    }

    /** Picks the option with this text in the report dialog's current step. */
    private static void choose(DialogFragment dialog, String text) {
        // Options are the children of the reasons layout for the current step only, so each call
        // sees just that step's buttons.
        ViewGroup options = dialog.requireView().findViewById(R.id.layoutReasons);
        for (int i = 0; i < options.getChildCount(); i++) {
            Button option = (Button) options.getChildAt(i);
            if (option.getText().toString().equals(text)) {
                // Buttons are matched by exact text; if no button matches, the loop ends in an
                // AssertionError that names the text instead of silently clicking nothing.
                option.performClick();
                // The idle lets the next step's buttons replace these before the following choose
                // call reads them.
                AppTest.idle(0);
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }
}
