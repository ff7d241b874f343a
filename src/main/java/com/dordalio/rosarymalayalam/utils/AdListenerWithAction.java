/*
 * When an interstitial closes, runs the overridable next action, then reloads the shared ad.
 */
package com.dordalio.rosarymalayalam.utils;

import com.google.android.gms.ads.AdListener;

public class AdListenerWithAction extends AdListener {

    @Override
    public void onAdClosed() {
        onNextAction();
        AdUtils.loadInterstitialAgain();
    }

    public void onNextAction() {
    }
}
