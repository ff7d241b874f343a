/*
 * Exercises the interstitial ad gate in AdUtils and the premium upgrade screen under Robolectric,
 * using a freshly built PrayerCompletionActivity as the screen that launches others. Ad tests load
 * an ad and zero the stored time of the last show so the interval check passes. They then request
 * SettingsActivity through AdUtils.openActivityWithAd and check whether an AdActivity starts
 * first; finishing that AdActivity releases the waiting screen. Upgrade tests seed the billing
 * account through TestPurchases before building UpgradePremiumActivity. The ad gate is reset
 * before each test and the account is emptied after it, because both keep their state in static
 * fields.
 */
package com.dordalio.rosarymalayalam;

import static com.dordalio.rosarymalayalam.TestSupport.idle;
import static com.dordalio.rosarymalayalam.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestPurchases;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;
import com.google.android.gms.ads.AdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdAndUpgradeTest {

    private PrayerCompletionActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetAdGate();
        // setup() runs create, start and resume, so the activity can start others and the shadow
        // records each started intent.
        activity = Robolectric.buildActivity(PrayerCompletionActivity.class).setup().get();
    }

    @After
    public void clearPurchases() {
        // Purchases live in a static list on BillingClient, so an add-on owned in one test would
        // otherwise set the premium flag in the next.
        TestPurchases.clear();
    }

    private void openSettingsWithAd() {
        AdUtils.openActivityWithAd(activity, new Intent(activity, SettingsActivity.class));
    }

    /** Loads an ad and lets the interval since the last show allow it. */
    private void loadAd() {
        AdUtils.initAndLoadInterstitialAd(activity, 120);
        // 1500 ms of looper time lets the load finish before any request asks whether an ad is
        // loaded.
        idle(1500);
        // Zeroing the stored time makes the last show look long past, so only the show count can
        // hold the ad back.
        forgetLastShow();
    }

    private void forgetLastShow() {
        // commit writes synchronously, so the zero is stored before the next request reads it.
        activity.getSharedPreferences(AdUtils.PREF_AD_TIME, Context.MODE_PRIVATE).edit()
                .putLong(AdUtils.PREF_VAL_AD_TIME, 0).commit();
    }

    private void showAndCloseAd() {
        // 2500 ms lets the pause dialog's wait run out so the gate starts the AdActivity.
        idle(2500);
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // Finishing the AdActivity runs the ad's close path, which dismisses the pause and starts
        // the waiting screen.
        Robolectric.buildActivity(AdActivity.class, ad).setup().get().finish();
    }

    @Test
    public void withNoAdLoadedTheScreenOpensAtOnce() {
        openSettingsWithAd();
        assertEquals(SettingsActivity.class.getName(), startedClass(activity));
        // The ad object still exists after a request with nothing loaded.
        assertTrue(AdUtils.interstitialAd != null);
    }

    @Test
    public void loadedAdShowsAfterTheBreakAndTheScreenOpensWhenItCloses() {
        loadAd();
        openSettingsWithAd();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        // While the pause dialog is up nothing has started: the screen waits for the ad.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        showAndCloseAd();
        assertFalse(pause.isShowing());
        assertEquals(SettingsActivity.class.getName(), startedClass(activity));
        // Closing the ad already starts loading its replacement for the next request.
        assertTrue(AdUtils.interstitialAd.isLoading());
    }

    @Test
    public void countAndIntervalHoldAdsBack() {
        loadAd();
        openSettingsWithAd();
        showAndCloseAd();
        startedClass(activity);
        // Lets the replacement ad load, then clears the show time so only the count limits the
        // requests below.
        idle(1500);
        forgetLastShow();
        // After a show, requests one to four go straight through; the fifth may show again.
        for (int i = 1; i <= 4; i++) {
            openSettingsWithAd();
            assertEquals(SettingsActivity.class.getName(), startedClass(activity));
        }
        openSettingsWithAd();
        showAndCloseAd();
        assertEquals(SettingsActivity.class.getName(), startedClass(activity));

        // The count allows it again, but the last show is less than 120 s ago.
        AdUtils.showCountAd = 9;
        // The show just above was not cleared from the stored time, so even with a loaded ad and a
        // count of 9 the interval alone sends the request straight through.
        idle(1500);
        assertTrue(AdUtils.interstitialAd.isLoaded());
        openSettingsWithAd();
        assertEquals(SettingsActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void aPurchaseSkipsAds() {
        // Setting the purchase flag before the splash runs makes the splash skip creating an ad,
        // as the null check shows.
        Funcs.setSPrefIsInappPurchased(activity, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(AdUtils.interstitialAd);
        loadAd();
        // Even with an ad loaded afterwards, a purchased user goes straight to the screen, and
        // finishActivityAfterAd finishes at once.
        openSettingsWithAd();
        assertEquals(SettingsActivity.class.getName(), startedClass(activity));
        AdUtils.finishActivityAfterAd(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upgradeIsUnpaidByDefaultAndBuyingCompletesNothing() {
        // The billing account holds nothing, so each buy button shows a price label starting "Buy
        // Now ".
        UpgradePremiumActivity upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class).setup().get();
        idle(0);
        Button buy = upgrade.findViewById(R.id.btnBuyAddon1);
        assertTrue(buy.getText().toString().startsWith("Buy Now "));
        // Clicking buy completes nothing here: the premium flag stays false and no alert dialog
        // appears.
        buy.performClick();
        idle(0);
        assertFalse(Funcs.getSPrefIsInappPurchased(upgrade));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ownedAddOnMarksItsButtonAndPendingOneClearsTheFlag() {
        // A single owned add-on relabels its own button, sets the stored premium flag and raises
        // an alert dialog.
        TestPurchases.own("premium_addon2", Purchase.PurchaseState.PURCHASED);
        UpgradePremiumActivity upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class).setup().get();
        idle(0);
        assertEquals("You Already Purchased This", ((Button) upgrade.findViewById(R.id.btnBuyAddon2)).getText().toString());
        assertTrue(Funcs.getSPrefIsInappPurchased(upgrade));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The flag is still true from the screen above; a pending purchase only marks its button
        // and clears that stored flag.
        TestPurchases.clear();
        TestPurchases.own("premium_addon3", Purchase.PurchaseState.PENDING);
        upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class).setup().get();
        idle(0);
        assertEquals("Purchase Pending", ((Button) upgrade.findViewById(R.id.btnBuyAddon3)).getText().toString());
        assertFalse(Funcs.getSPrefIsInappPurchased(upgrade));
    }
}
