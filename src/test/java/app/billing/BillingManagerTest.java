/*
 * Checks BillingManager's client-side signature check using the PlayStore fake, with the test
 * class itself as the billing listener. setUp runs RxJava io work inline and registers one monthly
 * subscription product; tearDown restores the store key and the Rx plugins. buy approves a token,
 * queries the product, clears earlier purchases and launches the billing flow, idling the main
 * looper after each step so the callbacks arrive before the asserts.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import config.AppConfig;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest implements BillingManager.BillingListener {
    /**
     * One entry per onPurchasesUpdated2 call, in arrival order, so index 0 is the first purchase
     * attempt.
     */
    private final List<List<Purchase>> updates = new ArrayList<>();
    /**
     * AppConfig.PLAY_PUBLIC_KEY is a static the test overwrites, so its starting value is kept for
     * tearDown to put back for other tests.
     */
    private final String storeKey = AppConfig.PLAY_PUBLIC_KEY;
    private BillingManager manager;

    @Before
    public void setUp() {
        // With io replaced by trampoline, io work runs on the calling thread, so idling the main
        // looper is enough to finish it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        PlayStore.reset();
        // The price is in micros, as the billing library counts it: 14_990_000 is 14.99 USD.
        PlayStore.addProduct("power_account_1_month", BillingClient.ProductType.SUBS, 14_990_000L, "USD");
        manager = new BillingManager((Application) ApplicationProvider.getApplicationContext(), this);
        idle();
    }

    @After
    public void tearDown() {
        AppConfig.PLAY_PUBLIC_KEY = storeKey;
        RxJavaPlugins.reset();
    }

    /** Client-side check: only purchases signed with the configured store key reach the listener. */
    @Test
    public void purchaseSignedWithAnotherKeyIsDropped() throws Exception {
        // A fresh 2048-bit RSA key that PlayStore never signs with, so token-1's signature fails
        // the check and the listener gets an empty list.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        AppConfig.PLAY_PUBLIC_KEY = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        buy("token-1");
        assertEquals(1, updates.size());
        assertTrue(updates.get(0).isEmpty());

        // With the key PlayStore actually signs with, token-2 passes and is the first purchase in
        // the second update.
        AppConfig.PLAY_PUBLIC_KEY = PlayStore.publicKey();
        buy("token-2");
        assertEquals("token-2", updates.get(1).get(0).getPurchaseToken());
    }

    private void buy(String token) {
        PlayStore.approveNextPurchase(token);
        List<ProductDetails> details = new ArrayList<>();
        manager.queryProducts(BillingClient.ProductType.SUBS, Collections.singletonList("power_account_1_month"),
                (result, list) -> details.addAll(list));
        idle();
        manager.clearPurchases();
        // details.get(0) throws unless the product query above has already delivered its result,
        // which the idle before it ensures.
        manager.launchBillingFlow(Robolectric.buildActivity(Activity.class).setup().get(), details.get(0), "account");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onPurchasesUpdated2(int resultCode, List<Purchase> purchases) {
        // The list is copied so later changes to the manager's list cannot alter what was
        // recorded.
        updates.add(new ArrayList<>(purchases));
    }

    @Override
    public void onConsumed(String purchaseToken, BillingResult result) {
    }
}
