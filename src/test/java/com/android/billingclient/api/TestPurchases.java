package com.android.billingclient.api;

/** Test code only: puts a purchase into the billing stand-in's account, which never holds one by itself. */
public final class TestPurchases {

    private TestPurchases() {
    }

    public static void own(String sku, int purchaseState) {
        BillingClient.ownedPurchases.add(new Purchase(sku, purchaseState, "token-" + sku));
    }

    public static void clear() {
        BillingClient.ownedPurchases.clear();
    }
}
