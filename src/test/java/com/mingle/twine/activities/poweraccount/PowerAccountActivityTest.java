/*
 * Tests the Power Account offer for a free user, with PlayStore seeded with two monthly
 * subscription products whose prices are given in micros. Before each test, a fresh user with a
 * unique e-mail is signed in, the screen is opened, and the test waits for both package rows to
 * exist. Purchases go through PlayStore approvals and the swapped store key; verification then
 * happens in a WorkManager job tagged with its worker's class name, and the tests watch that job
 * and the backend's stored user. tearDown restores the global key and the shared backend's reward
 * percentage after every test.
 */
package com.mingle.twine.activities.poweraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTest.waitUntil;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.google.gson.JsonObject;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.inbox.RandomRewardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.session.UserSession;
import backend.Backend;
import config.AppConfig;
import testing.AppTest;

/** The Power Account offer as a free user meets it: packages and prices, and what buying does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class PowerAccountActivityTest {
    private static Backend backend;
    /**
     * JUnit builds a new instance for each test, so this holds the key as it was before the test
     * changed it.
     */
    private final String storeKey = AppConfig.PLAY_PUBLIC_KEY;
    private PowerAccountActivity screen;
    private JsonObject user;

    @BeforeClass
    public static void startBackend() {
        backend = AppTest.backend();
        // Called once per class, before any screen is opened.
        AppTest.feedRealtime();
    }

    @Before
    public void setUp() {
        AppTest.leaveInboxUnbound();
        AppTest.startWorkManager();
        // Clears products and approvals left by the previous test before seeding this one.
        PlayStore.reset();
        // Prices are in micros: 14_990_000 is 14.99 USD, shown below as "$15"; likewise 29_990_000
        // is shown as "$30".
        PlayStore.addProduct("power_account_1_month", BillingClient.ProductType.SUBS, 14_990_000L, "USD");
        PlayStore.addProduct("power_account_3_months", BillingClient.ProductType.SUBS, 29_990_000L, "USD");
        // nanoTime keeps each user's e-mail unique, because the backend's users outlive each test.
        String email = "pa" + System.nanoTime() + "@example.com";
        user = backend.addUser(email, "secret123", "Irina", "female");
        AppTest.signIn(email, "secret123");
        screen = Robolectric.buildActivity(PowerAccountActivity.class,
                PowerAccountActivity.createIntent(TwineApplication.getInstance(), "meet")).setup().get();
        // The package rows appear only after the products are loaded, so every test starts with
        // both rows present.
        waitUntil(() -> packages().getChildCount() == 2);
    }

    @After
    public void tearDown() {
        AppConfig.PLAY_PUBLIC_KEY = storeKey;
        backend.randomRewardPercent = 0;
    }

    @Test
    public void listsThePackagesWithPricesAndACancelledPurchaseLeavesTheAccountFree() {
        assertEquals("$15", price(0));
        assertEquals("$30", price(1));

        // No purchase is approved in this test, so buying ends without one.
        buyFirstPackage();
        AppTest.idle(500);
        assertTrue(UserSession.getInstance().getUser2().isPowerAccountExpired());
        // The backend's own record for the user, looked up by id, must not have gained an expiry.
        assertFalse(backend.users.get(user.get("id").getAsInt()).has("power_account_active_until"));
    }

    @Test
    public void aPurchaseTheServerKnowsIsVerifiedAndTurnsTheAccountPremium() {
        // the test's own purchase: the store approves it and the server has its receipt
        AppConfig.PLAY_PUBLIC_KEY = PlayStore.publicKey();
        PlayStore.approveNextPurchase("token-bought");
        // Links the token to the monthly product on the backend, so the backend accepts the
        // receipt.
        backend.addPurchase("token-bought", "power_account_1_month");
        AppTest.startRealtime();

        buyFirstPackage();
        // The backend is checked first, then the signed-in user the app holds, which can update
        // later.
        waitUntil(() -> backend.users.get(user.get("id").getAsInt()).has("power_account_active_until"));
        waitUntil(() -> !UserSession.getInstance().getUser2().isPowerAccountExpired());
    }

    @Test
    public void aReceiptTheServerRejectsIsNotRetriedAndTheAccountStaysFree() {
        AppConfig.PLAY_PUBLIC_KEY = PlayStore.publicKey();
        // The token is approved by the store but never added to the backend, so the backend does
        // not know the receipt.
        PlayStore.approveNextPurchase("token-unknown");

        buyFirstPackage();
        // Any finished state counts, so the wait also ends if the job fails; the assertions below
        // then tell the states apart.
        waitUntil(() -> iapJobs().stream().anyMatch(info -> info.getState().isFinished()));
        // one job for the one purchase; it ends as done after its one run: the rejection is
        // logged, never retried
        List<WorkInfo> jobs = iapJobs();
        assertEquals(1, jobs.size());
        assertEquals(WorkInfo.State.SUCCEEDED, jobs.get(0).getState());
        // A single run attempt shows the job was not retried.
        assertEquals(1, jobs.get(0).getRunAttemptCount());
        assertTrue(UserSession.getInstance().getUser2().isPowerAccountExpired());
        // the rejection goes to the crash log (through CrashlyticsLogger) with the purchase's token
        waitUntil(() -> ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(log -> log.throwable != null
                && String.valueOf(log.throwable.getMessage()).contains("product_token: token-unknown")));
    }

    @Test
    public void aSaleShowsTheTimeLeftAndItsFeatures() {
        // The end date lies far ahead, so the countdown is positive and matches the pattern below.
        JsonObject campaign = new JsonObject();
        campaign.addProperty("color", "#E91E63");
        campaign.addProperty("end_date", "2099-01-01T00:00:00Z");
        user.add("campaign", campaign);
        // Signing in again loads the user object that now carries the campaign.
        AppTest.signIn(user.get("email").getAsString(), "secret123");
        PowerAccountActivity sale = Robolectric.buildActivity(PowerAccountActivity.class,
                PowerAccountActivity.createIntent(TwineApplication.getInstance(), "meet")).setup().get();
        // Looks anywhere in the window for a countdown such as "Sale ends in 3d 04:05:06": days,
        // then two-digit hours, minutes and seconds.
        waitUntil(() -> AppTest.first(sale.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().matches("Sale ends in \\d+d \\d\\d:\\d\\d:\\d\\d")) != null);
        androidx.recyclerview.widget.RecyclerView features = sale.findViewById(R.id.rvFeatures);
        waitUntil(() -> features.getChildCount() > 0);
    }

    @Test
    public void aRandomRewardsGetPowerAccountShowsTheDiscountedPriceBelowTheStruckOriginal() {
        // The discounted products: 10_490_000 micros is 10.49 USD, shown as "$10".
        PlayStore.addProduct("power_account_1_month_30_off", BillingClient.ProductType.SUBS, 10_490_000L, "USD");
        PlayStore.addProduct("power_account_3_months_30_off", BillingClient.ProductType.SUBS, 20_990_000L, "USD");
        backend.randomRewardPercent = 30;
        RandomRewardActivity reward = Robolectric.buildActivity(RandomRewardActivity.class,
                RandomRewardActivity.createIntent(TwineApplication.getInstance(), "inbox")).setup().get();
        // The reward screen's button is tapped only once the signed-in user reports the discount
        // as unused.
        waitUntil(() -> !UserSession.getInstance().getUser2().hasUsedDiscount());
        reward.findViewById(R.id.useRewardButton).performClick();
        // Replaces the field so that packages() and price() read the screen the reward opened.
        screen = Robolectric.buildActivity(PowerAccountActivity.class, shadowOf(reward).getNextStartedActivity()).setup().get();
        waitUntil(() -> packages().getChildCount() == 2);
        assertEquals("$10", price(0));
        TextView original = packages().getChildAt(0).findViewById(R.id.perMonthView);
        assertEquals("$15", original.getText().toString());
        // Exactly one strikethrough span must cover the three characters of "$15".
        assertEquals(1, ((Spanned) original.getText()).getSpans(0, 3, StrikethroughSpan.class).length);
    }

    private static List<WorkInfo> iapJobs() {
        try {
            // get() waits for WorkManager's answer; its checked exceptions are wrapped for the
            // callers' lambdas.
            return WorkManager.getInstance(TwineApplication.getInstance()).getWorkInfosByTag(IapJobTag.NAME).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request's tag WorkManager gives it: the worker's class name. */
    private static final class IapJobTag {
        /**
         * Matched against the tag WorkManager adds, so it must equal the worker's fully qualified
         * name.
         */
        static final String NAME = "com.mingle.twine.net.jobs.IapProcessJob";
    }

    private void buyFirstPackage() {
        // a tap selects the package (unless the screen preselected it); the continue button buys it
        android.view.View first = packages().getChildAt(0).findViewById(R.id.container);
        // Tapped only while unselected, so the first row is selected whichever way the screen
        // opened.
        if (!first.isSelected()) {
            first.performClick();
        }
        screen.findViewById(R.id.tvContinue).performClick();
        // Runs the work the button queued on the main looper before the caller goes on.
        AppTest.idle(0);
    }

    private ViewGroup packages() {
        return screen.findViewById(R.id.layoutPurchaseItems);
    }

    private String price(int index) {
        // The row's primary price text, for example "$15" for the 14.99 USD product.
        return ((TextView) packages().getChildAt(index).findViewById(R.id.primaryPriceView)).getText().toString();
    }
}
