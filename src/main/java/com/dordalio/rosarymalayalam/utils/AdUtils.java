/*
 * Decides whether to show an interstitial ad before a navigation step, and runs that step either
 * at once or after the ad closes. Shared static state ties the calls together: one InterstitialAd,
 * a flag set after the first ad is shown, and a counter that lets only every fifth request show an
 * ad once that flag is set. A private preferences file keeps the last show time and the minimum
 * interval in seconds, so the time gate survives restarts. loadInterstitialAgain dereferences the
 * ad directly, so initAndLoadInterstitialAd must have run first; showInterstitialAdWithAction
 * instead creates the ad when it is null.
 */
package com.dordalio.rosarymalayalam.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dordalio.rosarymalayalam.R;

import java.util.Calendar;

public class AdUtils {
    private AdUtils() {
    }

    public static String AD_UNIT_ID_DEBUG = "ca-app-pub-3940256099942544/1033173712";

    public static String AD_UNIT_ID_RELEASE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Shared by all callers and null until initAndLoadInterstitialAd runs; AdListenerWithAction
     * reloads it after each close.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set only after an ad is actually shown; until then the counter never moves, so only the time
     * and load checks gate the first ad.
     */
    public static Boolean isAdShownOnce = false;

    public static final String PREF_AD_TIME = "adTimePreference";
    public static final String PREF_VAL_AD_TIME = "adTime";
    public static final String PREF_VAL_INTERVAL = "adInterval";

    public static int showCountAd = 0;


    /**
     * Loading waits for MobileAds initialization to complete, so the ad is not ready when this
     * returns.
     */
    public static void initAndLoadInterstitialAd(Context cxt, final long adInterval) {
        // The ad lives in a static field, so it gets the application context, not the activity.
        interstitialAd = new InterstitialAd(cxt.getApplicationContext());
        interstitialAd.setAdUnitId(AD_UNIT_ID_RELEASE);
        MobileAds.initialize(cxt, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadAdforFirstTime(cxt, adInterval);
            }
        });

    }

    /**
     * Resets the counter and flag, so the next request is gated only by time, and stores the
     * interval that isAdTimeElapsed reads.
     */
    public static void loadAdforFirstTime(Context context, long adInterval) {

        interstitialAd.loadAd(new AdRequest.Builder().build());
        isAdShownOnce = false;
        showCountAd = 0;
        setSharedPrefAdInterval(context, adInterval);
    }

    public static boolean showInterstitialAdWithAction(Context context, AdListenerWithAction mAdListenerNextActivity) {
        // Counting happens before the checks, so after the first ad the calls take the counter to
        // 1, 2, 3 and 4 (no ad), then 5 (ad if loaded and time elapsed); if the time check fails
        // at 5, the next chance is at 10.
        incrementAdCountIfShownOnce();
        // With no ad object the action is not held back: it runs now, and initialization starts
        // with a 120 second interval.
        if (interstitialAd == null) {
            mAdListenerNextActivity.onNextAction();
            initAndLoadInterstitialAd(context, 2 * 60);// 2 minutes
            return false;
        } else if (isAdCountOk() && isAdTimeElapsed(context) && interstitialAd.isLoaded()) {
            // Returns true without running the action; it runs later from the listener's
            // onAdClosed.
            showAdWithProgress(context, mAdListenerNextActivity);
            return true;
        } else {
            // A load starts only when none is in progress or finished, so repeated calls do not
            // stack requests.
            if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
                loadInterstitialAgain();
            }
            mAdListenerNextActivity.onNextAction();
            return false;
        }
    }

    public static void showAdWithProgress(final Context mContext, final AdListenerWithAction mAdListenerNextActivity) {
        // The context must be an AppCompatActivity; any other context fails this cast.
        final AppCompatActivity activity = (AppCompatActivity) mContext;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setView(activity.getLayoutInflater().inflate(R.layout.break_window, null, false));
        builder.setCancelable(false);
        final AlertDialog mDialog = builder.create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // If the activity is already finishing, the dialog is skipped, but the ad still shows
        // after the delay.
        if (!activity.isFinishing()) {
            mDialog.show();
        }

        // This Handler binds to the calling thread's Looper, so the method must run on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    try {
                        // Dismiss can throw IllegalArgumentException when the dialog's window is
                        // no longer attached; it is ignored so the ad still shows.
                        mDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // ignore
                    }
                }
                interstitialAd.show();
                interstitialAd.setAdListener(mAdListenerNextActivity);
                isAdShownOnce = true;
                // Storing the show time restarts the interval counted by isAdTimeElapsed.
                setSharedPrefAdTime(mContext);
            }
        }, 2500);

        Log.d("====", "=====finishActivityAfterAd==>>mDialog.show()");
    }

    public static void loadInterstitialAgain() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void openActivityWithAd(final Context mContext, final Intent mIntent) {
        // With the purchase flag set, no ad logic runs, so neither the counter nor the stored time
        // changes.
        if (!Funcs.getSPrefIsInappPurchased(mContext)) {
            showInterstitialAdWithAction(mContext, new AdListenerWithAction() {
                @Override
                public void onNextAction() {
                    mContext.startActivity(mIntent);
                }
            });
        } else {
            mContext.startActivity(mIntent);
        }
    }

    /**
     * Works like openActivityWithAd, but starts the activity for a result with request code 1 and
     * needs an AppCompatActivity context.
     */
    public static void openActivityWithAdSplash(final Context mContext, final Intent mIntent) {
        if (!Funcs.getSPrefIsInappPurchased(mContext)) {
            showInterstitialAdWithAction(mContext, new AdListenerWithAction() {
                @Override
                public void onNextAction() {
                    ((AppCompatActivity) mContext).startActivityForResult(mIntent, 1);
                }
            });
        } else {
            ((AppCompatActivity) mContext).startActivityForResult(mIntent, 1);
        }
    }

    public static void finishActivityAfterAd(final Context mContext) {

        if (!Funcs.getSPrefIsInappPurchased(mContext)) {
            showInterstitialAdWithAction(mContext, new AdListenerWithAction() {
                @Override
                public void onNextAction() {
                    ((AppCompatActivity) mContext).finish();
                }
            });
        } else {
            ((AppCompatActivity) mContext).finish();
        }

    }

    public static boolean isAdTimeElapsed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_AD_TIME, Context.MODE_PRIVATE);
        // With nothing stored, the defaults of 0 and 120 make the elapsed time the whole epoch
        // time, so the check passes.
        long setAdTime = prefs.getLong(PREF_VAL_AD_TIME, 0);
        long adIntervalInSec = prefs.getLong(PREF_VAL_INTERVAL, 120);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long diff = currentTime - setAdTime;
        // Strictly greater: with a 120 s interval, an ad shown at time T is allowed again only
        // once more than 120000 ms have passed.
        return diff > (adIntervalInSec * 1000);
    }

    public static void setSharedPrefAdTime(Context context) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_AD_TIME, Context.MODE_PRIVATE).edit();
        editor.putLong(PREF_VAL_AD_TIME, currentTime);
        editor.commit();
    }

    public static void setSharedPrefAdInterval(Context context, long intervalInSeconds) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_AD_TIME, Context.MODE_PRIVATE).edit();
        editor.putLong(PREF_VAL_INTERVAL, intervalInSeconds);
        editor.commit();
    }

    public static Boolean isAdCountOk() {
        // True at 0, 5, 10 and so on; 0 covers every request before the first ad.
        return (showCountAd % 5) == 0;
    }

    public static void incrementAdCountIfShownOnce() {
        if (isAdShownOnce) {
            showCountAd++;
        }

    }

    /**
     * A user action can move the counter without letting the next request show an ad: from 3 it
     * goes to 4, but at 4 it stays, so the next show request raises it to 5 and allows one.
     */
    public static void incrementAdCountOnUserAction() {
        if (isAdShownOnce) {
            // never advance the count onto a value that would allow the next ad
            if ((showCountAd + 1) % 5 != 0) {
                showCountAd++;
            }
        }

    }
}
