package com.mingle.twine.views.adapters.viewholder.meetcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.feedusers.DailySetOfLikeActivity;
import com.mingle.twine.activities.poweraccount.PowerAccountActivity;
import com.mingle.twine.models.FeedUser;

import app.dialog.MatchDialog;
import app.dialog.SingleButtonDialogFragment;
import app.session.UserSession;
import backend.Backend;

import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

/** The meet tab from the start (likes, passes, a match, rewind, today's likes), and the upgrade card leading to the premium offer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeetCardStackTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Test
    public void upgradeCardOpensThePremiumOfferAndGivesWayToTheNextCard() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SwipePlaceHolderView stack = new SwipePlaceHolderView(activity);
        activity.setContentView(stack);
        List<Object> tops = new ArrayList<>();
        MeetCardCallback callback = tops::add;
        MeetCardUpgradeAccount first = new MeetCardUpgradeAccount(stack, callback);
        MeetCardUpgradeAccount second = new MeetCardUpgradeAccount(stack, callback);
        stack.addView(first).addView(second);
        assertEquals(1, tops.size());
        assertEquals(2, stack.getChildCount());

        first.btnCool.performClick();
        assertEquals(PowerAccountActivity.class.getName(), AppTest.nextStartedClass(activity));
        // the card leaves half a second later, and the next one reaches the top
        AppTest.idle(1000);
        assertEquals(1, stack.getChildCount());
        assertEquals(2, tops.size());
        assertSame(second, stack.getAllResolvers().get(0));
        second.btnLater.performClick();
        AppTest.idle(1000);
        assertEquals(0, stack.getChildCount());
    }

    /** The reward, upgrade and sale cards hide the Close and Like hints they don't use, and no word of them stays on the card. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void promoCardsLeaveNoWordOfTheHintsTheyHide() throws Exception {
        String end = java.time.Instant.now().plus(java.time.Duration.ofDays(2)).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        com.mingle.twine.models.SaleEventCampaign sale = new com.google.gson.Gson().fromJson(
                "{\"id\": 1, \"color\": \"#E91E63\", \"end_date\": \"" + end + "\"}", com.mingle.twine.models.SaleEventCampaign.class);
        MeetCardCallback callback = top -> { };
        for (String name : List.of("reward", "upgrade", "sale")) {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            SwipePlaceHolderView stack = new SwipePlaceHolderView(activity);
            activity.setContentView(stack);
            stack.addView(name.equals("reward") ? new MeetCardRewardVideo(stack, 5, callback)
                    : name.equals("upgrade") ? new MeetCardUpgradeAccount(stack, callback)
                    : new MeetCardSaleEventCampaign(stack, sale, callback));
            AppTest.idle(500);
            View card = stack.getChildAt(stack.getChildCount() - 1);
            AppTest.screenshot(card, "meet-promo-card-" + name);
            assertEquals(name, View.GONE, card.findViewById(R.id.btnClose).getVisibility());
            assertEquals(name, View.GONE, card.findViewById(R.id.btnLike).getVisibility());
            assertNull(name, AppTest.first(card, v -> v instanceof TextView && v.isShown()
                    && List.of("Close", "Like").contains(((TextView) v).getText().toString())));
            if (name.equals("sale")) {
                // its Get it now shows the campaign's colour, not the theme's
                View get = card.findViewById(R.id.btn_get_now);
                android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(get.getWidth(), get.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                get.draw(new android.graphics.Canvas(drawn));
                assertEquals(0xFFE91E63, drawn.getPixel(get.getWidth() / 8, get.getHeight() / 2));
            }
        }
    }

    /** A card's page marks, resized twice (as when the screen turns): one mark shows, on the page shown. */
    @Test
    public void theCardsPageMarkStaysOneAndOnItsPageWhenResized() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View card = android.view.LayoutInflater.from(host).inflate(R.layout.layout_meet_card_feed_user, null);
        host.setContentView(card);
        com.mingle.twine.views.customviews.MeetCardPageIndicator marks = card.findViewById(R.id.pageIndicator);
        marks.setPageInfo(0, 3);
        marks.setCurrentItem(2);
        for (int width : new int[] {300, 600}) {
            marks.getLayoutParams().width = width;
            marks.requestLayout();
            AppTest.idle(0);
        }
        assertEquals(1, marks.getChildCount());
        View mark = marks.getChildAt(0);
        assertEquals(600 - mark.getWidth(), mark.getX(), 3);
    }

    @Before
    public void setUp() {
        AppTest.leaveInboxUnbound();
    }

    /**
     * From the start: today's set of likes opens, the meet tab shows the first user's card, each user
     * once; right likes, left passes, rewind offers the Power Account, a like returned shows the
     * match dialog; a new start leaves out whom I liked or passed; say hi costs coins.
     */
    @Test
    public void theMeetTabLikesPassesMatchesAndOffersTodaysLikes() throws Exception {
        // only this test's users are in the feeds
        backend.users.values().forEach(u -> u.addProperty("feed_search_hidden", true));
        // and no promo cards (a reward video, the upgrade) for accounts younger than a day
        backend.changeChannelSetting("reward_upgrade_ad_hours_after_registration", new JsonPrimitive(24));
        int me = backend.addUser("meet-me@example.com", "secret123", "Mila", "female").get("id").getAsInt();
        int ivan = backend.addUser("meet-ivan@example.com", "secret123", "Ivan", "male").get("id").getAsInt();
        backend.addPhoto(ivan, new byte[] {1, 2, 3});
        int oleg = backend.addUser("meet-oleg@example.com", "secret123", "Oleg", "male").get("id").getAsInt();
        int petr = backend.addUser("meet-petr@example.com", "secret123", "Petr", "male").get("id").getAsInt();
        backend.addLike(petr, me);
        AppTest.startWorkManager();
        AppTest.feedRealtime();
        AppTest.signIn("meet-me@example.com", "secret123");
        AppTest.startRealtime();
        TwineApplication app = TwineApplication.getInstance();

        ActivityController<MainActivity> started;
        synchronized (backend) {
            started = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
            // while the first page loads, its indicator shows where the cards will be, not under the stack
            AppTest.idle(1000);
            View loading = started.get().findViewById(R.id.loadingView);
            assertTrue(loading.isShown() && loading.getBottom() <= started.get().findViewById(R.id.swipePlaceHolderView).getTop());
        }
        MainActivity activity = started.get();
        AppTest.idle(2500);
        Intent daily = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailySetOfLikeActivity.class.getName(), daily.getComponent().getClassName());
        // the meet tip: its column is wide enough for its message and its OK
        AppTest.waitUntil(() -> tip(activity) != null);
        android.app.Dialog tip = tip(activity);
        View ok = tip.findViewById(R.id.btn_ok);
        assertTrue(ok.getHeight() > 0 && ok.getWidth() >= 280 * activity.getResources().getDisplayMetrics().density);
        ok.performClick();
        SwipePlaceHolderView stack = activity.findViewById(R.id.swipePlaceHolderView);
        AppTest.waitUntil(() -> top(stack) != null && top(stack).getName().equals("Ivan"));
        // Ivan's card draws, its photo filling the card behind his name and controls
        AppTest.screenshot(stack, "meet-card-stack");
        assertTrue(stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.video_thumbnail).getHeight() > 500);

        drag(stack, 600);
        AppTest.waitUntil(() -> backend.links.stream().anyMatch(l -> l.kind.equals("like") && l.from == me && l.to == ivan));
        assertEquals("Oleg", top(stack).getName());
        drag(stack, -600);
        assertEquals("Petr", top(stack).getName());
        stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.btnRewind).performClick();
        AppTest.idle(0);
        assertEquals(PowerAccountActivity.class.getName(), AppTest.nextStartedClass(activity));
        drag(stack, 600);
        AppTest.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(MatchDialog.class.getSimpleName()) != null);
        // it names Petr from the profile LoadUserProfileJob stores; "send message" opens the chat with him
        View match = ((MatchDialog) activity.getSupportFragmentManager().findFragmentByTag(MatchDialog.class.getSimpleName())).requireView();
        AppTest.waitUntil(() -> ((TextView) match.findViewById(R.id.descriptionText)).getText().toString().equals("You and Petr like each other."));
        match.findViewById(R.id.sendMessageButton).performClick();
        AppTest.idle(0);
        assertEquals(com.mingle.twine.activities.inbox.InboxConversationActivity.class.getName(), AppTest.nextStartedClass(activity));
        // each user came once: the next page held no one again
        assertNull(top(stack));

        // the empty stack says so
        TextView empty = activity.findViewById(R.id.emptyView);
        AppTest.waitUntil(empty::isShown);
        assertTrue(empty.getHeight() > 0);
        assertEquals(activity.getString(R.string.tw_meet_empty), empty.getText().toString());

        // a new start: the cards kept on the device leave out those liked or passed; Oleg comes
        // again from the server, which hears of likes only
        int boris = backend.addUser("meet-boris@example.com", "secret123", "Boris", "male").get("id").getAsInt();
        started.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        SwipePlaceHolderView restarted = again.findViewById(R.id.swipePlaceHolderView);
        AppTest.waitUntil(() -> names(restarted).contains("Boris"));
        assertEquals(List.of("Oleg", "Boris"), names(restarted));

        // the card's info opens the profile sheet: its More shows its word and offers the user's options
        restarted.getChildAt(restarted.getChildCount() - 1).findViewById(R.id.ivInfo).performClick();
        AppTest.waitUntil(() -> again.findViewById(R.id.moreButton) != null && again.findViewById(R.id.moreButton).getHeight() > 0);
        View more = again.findViewById(R.id.moreButton);
        assertEquals("More", ((TextView) ((android.view.ViewGroup) more.getParent()).getChildAt(1)).getText().toString());
        more.performClick();
        AppTest.idle(0);
        ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("ReportBlockDialogFragment")).dismiss();

        // say hi: too few coins offer more; with enough the charm goes for its coins
        View hi = restarted.getChildAt(restarted.getChildCount() - 1).findViewById(R.id.btnHi);
        hi.performClick();
        AppTest.idle(0);
        ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("OutOfCoinDialog")).dismiss();
        backend.grantCredits(me, 10);
        AppTest.waitUntil(() -> UserSession.getInstance().getUser().getCredits() == 10);
        hi.performClick();
        AppTest.idle(0);
        ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("SayHiConfirmDialogFragment")).requireView()
                .findViewById(R.id.btnConfirm).performClick();
        AppTest.waitUntil(() -> UserSession.getInstance().getUser().getCredits() == 0);
        assertTrue(backend.charms.stream().anyMatch(c -> c.get("user_id").getAsInt() == me && c.get("receiver_id").getAsInt() == oleg));

        // today's set: the users not liked yet; the chosen one is liked
        DailySetOfLikeActivity set = Robolectric.buildActivity(DailySetOfLikeActivity.class, daily).setup().get();
        RecyclerView list = set.findViewById(R.id.dailyLikesList);
        AppTest.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Boris", ((TextView) list.getChildAt(1).findViewById(R.id.dailyLikeName)).getText().toString());
        list.getChildAt(1).performClick();
        set.findViewById(R.id.dailyLikesLikeButton).performClick();
        AppTest.waitUntil(set::isFinishing);
        assertTrue(backend.links.stream().anyMatch(l -> l.kind.equals("like") && l.from == me && l.to == boris));
    }

    private static List<String> names(SwipePlaceHolderView stack) {
        List<String> names = new ArrayList<>();
        for (Object card : stack.getAllResolvers()) {
            if (card instanceof MeetCardFeedUser) {
                names.add(((MeetCardFeedUser) card).getFeedUser().getName());
            }
        }
        return names;
    }

    private static android.app.Dialog tip(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SingleButtonDialogFragment)
                .map(f -> ((DialogFragment) f).getDialog()).findFirst().orElse(null);
    }

    private static FeedUser top(SwipePlaceHolderView stack) {
        for (Object card : stack.getAllResolvers()) {
            if (card instanceof MeetCardFeedUser) {
                return ((MeetCardFeedUser) card).getFeedUser();
            }
        }
        return null;
    }

    /** Drags the top card sideways by dx and lets it go. */
    private static void drag(SwipePlaceHolderView stack, float dx) {
        View card = stack.getChildAt(stack.getChildCount() - 1);
        long down = SystemClock.uptimeMillis();
        float x = 360;
        float y = 600;
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x + dx / 4, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppTest.idle(1000);
    }
}
