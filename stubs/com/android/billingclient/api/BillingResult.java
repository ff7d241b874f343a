/*
 * Stand-in for the Play Billing library, which is not served to this build. It sells nothing:
 * setup succeeds, every requested product is listed, nothing is owned, and no purchase flow ever
 * completes. See README.md.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
