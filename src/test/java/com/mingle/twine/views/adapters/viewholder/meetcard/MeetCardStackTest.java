package com.mingle.twine.views.adapters.viewholder.meetcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.poweraccount.PowerAccountActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;

import app.api.ApiManager;
import app.session.AppPreferences2;
import app.session.UserSession;
import backend.Backend;
import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppTest;

/** The meet stack's cards: the card on top tells the screen, and the upgrade card leads to the premium offer. */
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

    @Before
    public void setUp() {
        AppTest.leaveInboxUnbound();
    }

    /** The card swiped right by hand tells the screen to like its user, left to pass; the next user's card comes up. */
    @Test
    public void userCardsSwipedByHandAskForALikeOrAPass() {
        int me = backend.addUser("meet-me@example.com", "secret123", "Mila", "female").get("id").getAsInt();
        int ivan = backend.addUser("meet-ivan@example.com", "secret123", "Ivan", "male").get("id").getAsInt();
        int oleg = backend.addUser("meet-oleg@example.com", "secret123", "Oleg", "male").get("id").getAsInt();
        AppPreferences2.getInstance().setAuthToken(TwineApplication.getInstance(), backend.login(me));
        TestObserver<User> loaded = ApiManager.getInstance().reloadUserInfo(me, new HashMap<>()).test();
        AppTest.waitUntil(() -> loaded.valueCount() + loaded.errorCount() > 0);
        UserSession.getInstance().setUser(loaded.values().get(0));
        // the shared replacement holds the other tests' users too: the pages are read until both show
        List<FeedUser> users = new ArrayList<>();
        for (int page = 1; users.size() < 2 && page <= 10; page++) {
            TestObserver<ArrayList<FeedUser>> feed = ApiManager.getInstance().getFeeds(page, Collections.emptyList()).test();
            AppTest.waitUntil(() -> feed.valueCount() + feed.errorCount() > 0);
            for (FeedUser user : feed.values().get(0)) {
                if (user.getId() == ivan || user.getId() == oleg) {
                    users.add(user);
                }
            }
        }
        assertEquals(2, users.size());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SwipePlaceHolderView stack = new SwipePlaceHolderView(activity);
        activity.setContentView(stack);
        List<Object> tops = new ArrayList<>();
        for (FeedUser user : users) {
            stack.addView(new MeetCardFeedUser(stack, user, tops::add));
        }
        AppTest.idle(100);
        assertEquals(Collections.singletonList(users.get(0)), tops);
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            drag(stack, 600);
            assertEquals(MeetCardFeedUser.MeetCardInteractEvent.ACTION.SWIPED_IN, recorder.events.get(0).action);
            assertSame(users.get(0), recorder.events.get(0).getFeedUser());
            assertEquals(users, tops);
            drag(stack, -600);
            assertEquals(MeetCardFeedUser.MeetCardInteractEvent.ACTION.SWIPED_OUT, recorder.events.get(1).action);
            assertSame(users.get(1), recorder.events.get(1).getFeedUser());
            assertEquals(0, stack.getChildCount());
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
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

    public static class Recorder {
        final List<MeetCardFeedUser.MeetCardInteractEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(MeetCardFeedUser.MeetCardInteractEvent event) {
            events.add(event);
        }
    }
}
