/*
 * Stand-in for the Google Mobile Ads SDK, which is not served to this build. It shows no real
 * advertisement: it only lets the app's ad gate run. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** How long a load takes before the ad counts as loaded. */
    static final long LOAD_TIME_MS = 1000;

    /** The ad that AdActivity is showing, told when it closes. */
    static InterstitialAd showing;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        if (loading || loaded) {
            return;
        }
        loading = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
            }
        }, LOAD_TIME_MS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Opens AdActivity, which stands for the advertisement; a shown ad is used up. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void onClosed() {
        if (showing == this) {
            showing = null;
        }
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
