/*
 * Stand-in for the Play Billing library, which is not served to this build. It sells nothing:
 * setup succeeds, every requested product is listed, nothing is owned, and no purchase flow ever
 * completes. See README.md.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
