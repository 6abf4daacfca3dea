package app.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppTest.waitUntil;

import com.google.gson.JsonObject;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.SpendCreditRule;
import com.mingle.twine.models.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import app.api.ApiManager;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.viewmodel.MyFansViewModel;
import app.viewmodel.PeopleILikedViewModel;
import app.viewmodel.ViewedMeViewModel;
import backend.Backend;
import io.reactivex.observers.TestObserver;
import testing.AppTest;

/**
 * My fans, who viewed me and people I liked, as their screens' view models load and unlock them
 * for a signed-in user without a Power Account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class FansTest {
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
    static User signIn(String name) {
        int id = backend.addUser("fans" + (++count) + "@example.com", "secret123", name, "female").get("id").getAsInt();
        TwineApplication app = TwineApplication.getInstance();
        AppPreferences2.getInstance().setAuthToken(app, backend.login(id));
        TestObserver<User> loaded = ApiManager.getInstance().reloadUserInfo(id, new HashMap<>()).test();
        waitUntil(() -> loaded.valueCount() + loaded.errorCount() > 0);
        User user = loaded.values().get(0);
        UserSession.getInstance().setUser(user);
        return user;
    }

    static int other(String name) {
        return backend.addUser("other" + (++count) + "@example.com", "secret123", name, "male").get("id").getAsInt();
    }

    /** Coins on the server and in the signed-in user the app holds. */
    private static void giveCoins(User me, int coins) {
        backend.users.get(me.getId()).addProperty("credits", coins);
        me.setCredits(coins);
    }

    private static JsonObject server(User me) {
        return backend.users.get(me.getId());
    }

    @Test
    public void myFansShowsWhoLikedMeLockedUntilCoinsUnlockIt() {
        User me = signIn("Olga");
        int ivan = other("Ivan");
        backend.addLike(ivan, me.getId());

        MyFansViewModel fans = new MyFansViewModel(TwineApplication.getInstance());
        fans.refreshFans(true);
        waitUntil(() -> fans.getFans().getValue() != null && fans.getRefreshing().getValue() == Boolean.FALSE);
        List<FeedUser> list = fans.getFans().getValue();
        assertEquals(1, list.size());
        assertEquals("Ivan", list.get(0).getName());
        // a free account sees its fans blurred
        assertFalse(list.get(0).isUnlockFanVisible());
        assertEquals(Boolean.TRUE, fans.getHasLockedFans().getValue());

        SpendCreditRule day = fans.getSpendCreditRules().get(0);
        fans.spendCreditsToUnlock(day, "1 day");
        assertEquals(Boolean.TRUE, fans.getInsufficientCredits().getValue());

        giveCoins(me, 25);
        fans.spendCreditsToUnlock(day, "1 day");
        waitUntil(() -> fans.getUnlockResult().getValue() != null);
        assertEquals("1 day", fans.getUnlockResult().getValue().getFirst());
        assertEquals(15, me.getCredits());
        assertEquals(15, server(me).get("credits").getAsInt());
        assertEquals(Boolean.FALSE, fans.getHasLockedFans().getValue());

        fans.refreshFans(true);
        waitUntil(() -> fans.getRefreshing().getValue() == Boolean.FALSE && fans.getFans().getValue().get(0).isUnlockFanVisible());
    }

    @Test
    public void whoViewedMeUnlocksAViewerWithCoinsAndNotWithout() {
        User me = signIn("Vera");
        int petr = other("Petr");
        backend.addView(petr, me.getId());

        ViewedMeViewModel viewedMe = new ViewedMeViewModel(TwineApplication.getInstance());
        viewedMe.startLoading();
        waitUntil(() -> viewedMe.getFeedUsers().getValue() != null);
        FeedUser viewer = viewedMe.getFeedUsers().getValue().get(0);
        assertEquals("Petr", viewer.getName());
        assertFalse(viewer.isUnlockViewedMeVisible());

        // too few coins: the server refuses and the screen is told why
        viewedMe.unlockViewedMe(petr, "coin");
        waitUntil(() -> viewedMe.getUnlockResult().getValue() != null);
        assertFalse(viewedMe.getUnlockResult().getValue().getFirst());
        assertEquals("You don't have enough coins.", TwineApplication.getInstance().getErrorParser()
                .getMessage(viewedMe.getUnlockResult().getValue().getSecond()));

        giveCoins(me, 25);
        viewedMe.unlockViewedMe(petr, "coin");
        waitUntil(() -> viewedMe.getUnlockResult().getValue().getFirst());
        assertTrue(viewer.isUnlockViewedMeVisible());
        assertEquals(15, me.getCredits());
        assertEquals(15, server(me).get("credits").getAsInt());
    }

    @Test
    public void peopleILikedListsWhomILiked() {
        User me = signIn("Anna");
        int oleg = other("Oleg");
        other("Boris");
        backend.addLike(me.getId(), oleg);

        PeopleILikedViewModel liked = new PeopleILikedViewModel(TwineApplication.getInstance());
        liked.refresh(false);
        waitUntil(() -> liked.getFeedsLiveData().getValue() != null);
        List<FeedUser> list = liked.getFeedsLiveData().getValue().getData();
        assertEquals(1, list.size());
        assertNotNull(list.get(0));
        assertEquals("Oleg", list.get(0).getName());
    }
}
