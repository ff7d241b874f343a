/*
 * Stores and reads three purchase flags in a private preferences file, each defaulting to false,
 * and reports whether any of them is set.
 */
package com.dordalio.rosarymalayalam.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BillingUtils {

    /**
     * These keys are separate from the purchase flag that Funcs keeps, which is the one AdUtils
     * checks to skip ads.
     */
    public static final String USER_BILLING_PREFS_NAME = "BillingPreferences";
    public static final String PREFS_VAL_ADDON1 = "addon1";
    public static final String PREFS_VAL_ADDON2 = "addon2";
    public static final String PREFS_VAL_ADDON3 = "addon3";

    /**
     * Eagerly created single instance; every other member is static, so the instance holds no
     * state.
     */
    private static final BillingUtils ourInstance = new BillingUtils();

    public static BillingUtils getInstance() {
        return ourInstance;
    }

    private BillingUtils() {
    }

    public static void setPurchasedAddOn1(Context context, Boolean val) {

        SharedPreferences.Editor editor = context.getSharedPreferences(USER_BILLING_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // val is unboxed for putBoolean, so passing null throws NullPointerException.
        editor.putBoolean(PREFS_VAL_ADDON1, val);
        // apply writes to disk in the background, but a read in the same process right after still
        // sees the new value through the in-memory preferences.
        editor.apply();
    }

    public static Boolean isPurchasedAddOn1(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_BILLING_PREFS_NAME, Context.MODE_PRIVATE);
        Boolean addOn1 = prefs.getBoolean(PREFS_VAL_ADDON1, false);
        return addOn1;
    }

    public static void setPurchasedAddOn2(Context context, Boolean val) {

        SharedPreferences.Editor editor = context.getSharedPreferences(USER_BILLING_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREFS_VAL_ADDON2, val);
        editor.apply();
    }

    public static Boolean isPurchasedAddOn2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_BILLING_PREFS_NAME, Context.MODE_PRIVATE);
        Boolean addOn2 = prefs.getBoolean(PREFS_VAL_ADDON2, false);
        return addOn2;
    }


    public static void setPurchasedAddOn3(Context context, Boolean val) {

        SharedPreferences.Editor editor = context.getSharedPreferences(USER_BILLING_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREFS_VAL_ADDON3, val);
        editor.apply();
    }

    public static Boolean isPurchasedAddOn3(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_BILLING_PREFS_NAME, Context.MODE_PRIVATE);
        Boolean addOn3 = prefs.getBoolean(PREFS_VAL_ADDON3, false);
        return addOn3;
    }



    /**
     * Reads all three keys from one preferences instance; returns true when at least one is set
     * and false when none is stored.
     */
    public static Boolean isPurchasedAnyAddOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(USER_BILLING_PREFS_NAME, Context.MODE_PRIVATE);
        Boolean addOn1 = prefs.getBoolean(PREFS_VAL_ADDON1, false);
        Boolean addOn2 = prefs.getBoolean(PREFS_VAL_ADDON2, false);
        Boolean addOn3 = prefs.getBoolean(PREFS_VAL_ADDON3, false);
        return addOn1||addOn2||addOn3;
    }


}
