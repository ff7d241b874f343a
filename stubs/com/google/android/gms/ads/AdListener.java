/*
 * Stand-in for the Google Mobile Ads SDK, which is not served to this build. It shows no real
 * advertisement: it only lets the app's ad gate run. See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the user closes a shown interstitial. */
    public void onAdClosed() {
    }
}
