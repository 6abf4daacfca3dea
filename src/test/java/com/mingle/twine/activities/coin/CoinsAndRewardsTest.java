/*
 * Robolectric tests that sign a new user in against one shared Backend and drive the coin purchase
 * dialog, the daily login bonus and the random reward screen. The backend is fetched once per
 * class, and some tests change its fields. tearDown therefore puts the bonus, the reward percent
 * and the Play public key back after every test. Each test resets PlayStore and adds its products
 * before the screen is built.
 */
package com.mingle.twine.activities.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppTest.waitUntil;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.inbox.RandomRewardActivity;
import com.mingle.twine.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dialog.LoginBonusDialog;
import app.session.UserSession;
import app.util.PendingNavigator;
import backend.Backend;
import config.AppConfig;
import testing.AppTest;

/** Coins and rewards as a signed-in user meets them: coin packages and buying one, the login bonus, a random reward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class CoinsAndRewardsTest {
    /**
     * Shared by every test in the class and set once in startBackend; any field a test changes on
     * it must be undone in tearDown.
     */
    private static Backend backend;
    /**
     * Read when each test instance is created, before a test can replace the key, so tearDown can
     * restore the value the app started with.
     */
    private final String storeKey = AppConfig.PLAY_PUBLIC_KEY;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
    }

    @Before
    public void setUp() {
        AppTest.leaveInboxUnbound();
        AppTest.startWorkManager();
        PlayStore.reset();
    }

    @After
    public void tearDown() {
        // Back to zero so a sign-in in any later test gets no bonus credits and no reward from
        // these settings.
        backend.loginBonusCredits = 0;
        backend.randomRewardPercent = 0;
        AppConfig.PLAY_PUBLIC_KEY = storeKey;
    }

    @Test
    public void theCoinsScreenListsTheCoinPackagesAndItsCancelClosesIt() {
        // Prices are in micros: 4_990_000 divided by 1_000_000 is 4.99, which the first row must
        // show as "$4.99".
        PlayStore.addProduct("coins_100", BillingClient.ProductType.INAPP, 4_990_000L, "USD");
        PlayStore.addProduct("coins_500", BillingClient.ProductType.INAPP, 19_990_000L, "USD");
        signIn();
        GetCoinsActivity screen = Robolectric.buildActivity(GetCoinsActivity.class,
                GetCoinsActivity.createIntent(TwineApplication.getInstance(), "meet")).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup packages = dialog.findViewById(R.id.coinPackagesContainer);
        // The rows arrive after the products load, so the count is polled before any child is
        // read; reading earlier could return a null child.
        waitUntil(() -> packages.getChildCount() == 2);
        assertEquals("100", text(packages.getChildAt(0), R.id.coinAmountText));
        assertEquals("$4.99", text(packages.getChildAt(0), R.id.priceText));
        assertEquals("500", text(packages.getChildAt(1), R.id.coinAmountText));

        dialog.findViewById(R.id.cancelButton).performClick();
        AppTest.idle(0);
        assertTrue(screen.isFinishing());
    }

    /** The test's own paid purchase: the server credits its coins, the session holds them, and the dialog closes. */
    @Test
    public void aPaidCoinPackageIsCreditedAndClosesTheDialog() {
        PlayStore.addProduct("coins_100", BillingClient.ProductType.INAPP, 4_990_000L, "USD");
        // Points the app at PlayStore's own public key for this purchase; tearDown restores the
        // original from storeKey.
        AppConfig.PLAY_PUBLIC_KEY = PlayStore.publicKey();
        PlayStore.approveNextPurchase("token-coins");
        // The token the store approves and the token the backend knows must be the same string, so
        // the server can tie the purchase to coins_100 and credit it.
        backend.addPurchase("token-coins", "coins_100");
        signIn();
        // the server's "credit" notification reaches the session through the realtime client
        AppTest.feedRealtime();
        AppTest.startRealtime();
        Robolectric.buildActivity(GetCoinsActivity.class, GetCoinsActivity.createIntent(TwineApplication.getInstance(), "meet")).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup packages = dialog.findViewById(R.id.coinPackagesContainer);
        waitUntil(() -> packages.getChildCount() == 2);
        packages.getChildAt(0).performClick();
        // Credits are read from the session's user, so this passes only once the server's credit
        // has reached the session, not merely when the purchase finished.
        waitUntil(() -> UserSession.getInstance().getUser2().getCredits() == 100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theLoginBonusIsCreditedAndShownAndARandomRewardIsShown() {
        // Both values apply at the sign-in below; a new user is expected to hold exactly the 5
        // bonus credits, so credits and the daily bonus both read 5.
        backend.loginBonusCredits = 5;
        backend.randomRewardPercent = 30;
        signIn();
        User user = UserSession.getInstance().getUser2();
        assertEquals(5, user.getCredits());
        assertEquals(5, user.getDailyCoinsLoginBonus());

        RandomRewardActivity screen = Robolectric.buildActivity(RandomRewardActivity.class,
                RandomRewardActivity.createIntent(TwineApplication.getInstance(), "inbox")).setup().get();
        // The reward text is filled in later, so the test waits until it carries the 30 set above
        // before checking how it begins.
        waitUntil(() -> text(screen.getWindow().getDecorView(), R.id.rewardText).contains("30%"));
        // addressed to the signed-in user, who got the reward
        assertTrue(text(screen.getWindow().getDecorView(), R.id.rewardText).startsWith("Anna, you got 30% off"));

        // as the meet screen queues it on the screen in front
        LoginBonusDialog bonus = LoginBonusDialog.newInstance(user.getDailyCoinsLoginBonus());
        AtomicBoolean dismissed = new AtomicBoolean();
        bonus.setOnDismissed(() -> dismissed.set(true));
        PendingNavigator.getInstance().enqueue(bonus);
        // the meet screen behind may queue its own bonus dialog too; this test answers its own
        waitUntil(() -> bonus.getDialog() != null && bonus.getDialog().isShowing());
        Dialog shown = bonus.getDialog();
        assertTrue(text(shown.getWindow().getDecorView(), R.id.tvDescription).startsWith("You got 5 coins"));
        shown.findViewById(R.id.btnOk).performClick();
        AppTest.idle(0);
        assertTrue(dismissed.get());
    }

    private static void signIn() {
        // System.nanoTime makes the address different on each call, so repeated sign-ups in the
        // shared backend never hit an existing account.
        String email = "coins" + System.nanoTime() + "@example.com";
        backend.addUser(email, "secret123", "Anna", "female");
        AppTest.signIn(email, "secret123");
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
