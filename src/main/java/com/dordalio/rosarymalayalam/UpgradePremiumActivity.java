/*
 * Sells three one-time in-app products through Google Play Billing and records ownership in a
 * stored flag through Funcs. onCreate wires one button per product and starts the billing
 * connection. Once setup succeeds, queryPurChaseStatus fetches the products' details, keeps them
 * for the buy methods, prices the buttons, then reads existing purchases to mark owned or pending
 * ones. A purchase launched by a buy method comes back through onPurchasesUpdated, which passes
 * each purchase to acknowledgePurchase to acknowledge it, set the flag and tell the user.
 */
package com.dordalio.rosarymalayalam;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dordalio.rosarymalayalam.utils.Funcs;

import java.util.ArrayList;
import java.util.List;

public class UpgradePremiumActivity extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    Button btnBuyAddon1,btnBuyAddon2,btnBuyAddon3;

    /**
     * Filled only by the details query; each stays null until that query returns it.
     */
    private SkuDetails mSkuDetail1,mSkuDetail2,mSkuDetail3;
    /**
     * Product ids sent in the details query and matched against returned details and purchases;
     * they must match the products set up for this app in Google Play.
     */
    static final String SKU_ADDON1="premium_addon1";
    static final String SKU_ADDON2="premium_addon2";
    static final String SKU_ADDON3="premium_addon3";

    /**
     * Created in startIAB with this activity as its purchase listener.
     */
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_premium);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Upgrade to Adfree");

        btnBuyAddon1 = findViewById(R.id.btnBuyAddon1);
        btnBuyAddon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyAddOn1();
            }
        });

        btnBuyAddon2 = findViewById(R.id.btnBuyAddon2);
        btnBuyAddon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyAddOn2();
            }
        });

        btnBuyAddon3 = findViewById(R.id.btnBuyAddon3);
        btnBuyAddon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyAddOn3();
            }
        });




        // The buy buttons are wired before the connection and details query finish, and the
        // SkuDetails fields stay null until that query returns.
        startIAB();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Opens the Play purchase sheet for the first product; the returned result only tells whether
     * the sheet launched, and the purchase outcome arrives in onPurchasesUpdated.
     */
    private void buyAddOn1(){

        final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetail1)
                .build();

        BillingResult responseCode = mBillingClient.launchBillingFlow(UpgradePremiumActivity.this, billingFlowParams);
        Log.d("=======","========buyAddOn1=====responseCode"+responseCode.getResponseCode()+responseCode.getDebugMessage());
    }

    /**
     * Same flow as buyAddOn1, for the second product.
     */
    private void buyAddOn2(){

        final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetail2)
                .build();

        BillingResult responseCode = mBillingClient.launchBillingFlow(UpgradePremiumActivity.this, billingFlowParams);
        Log.d("=======","========buyAddOn2=====responseCode"+responseCode.getResponseCode()+responseCode.getDebugMessage());
    }

    /**
     * Same flow as buyAddOn1, for the third product.
     */
    private void buyAddOn3(){

        final BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetail3)
                .build();

        BillingResult responseCode = mBillingClient.launchBillingFlow(UpgradePremiumActivity.this, billingFlowParams);
        Log.d("=======","========buyAddOn3=====responseCode"+responseCode.getResponseCode()+responseCode.getDebugMessage());
    }


    private void startIAB(){
        // The billing library requires enablePendingPurchases before build, and it is what allows
        // PENDING purchases to reach the code below.
        mBillingClient=BillingClient.newBuilder(this).
                setListener(this).enablePendingPurchases().build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup runs the query; any other result leaves the buttons without
                // prices.
                if( billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    Log.d("=====","=========onBillingSetupFinished");
                    queryPurChaseStatus();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("=====","=========onBillingServiceDisconnected");

            }
        });
    }

    private void queryPurChaseStatus(){
        Log.d("===queryPurChaseStatus","=====queryPurChaseStatus");
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_ADDON1);
        skuList.add(SKU_ADDON2);
        skuList.add(SKU_ADDON3);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // INAPP selects one-time products rather than subscriptions.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        &&skuDetailsList!=null) {
                    Log.d("======>>","=====billingResult.getResponseCode(): " +billingResult.getResponseCode()+skuDetailsList.size());
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        Log.d("=====","======sku:"+sku+"==price:"+price);
                        // Each returned detail is matched to its button by id, and ids outside the
                        // three are ignored.
                        if(sku.equals(SKU_ADDON1)){
                            mSkuDetail1=skuDetails;
                            btnBuyAddon1.setText("Buy Now "+price);
                        }else if(sku.equals(SKU_ADDON2)){
                            mSkuDetail2=skuDetails;
                            btnBuyAddon2.setText("Buy Now "+price);
                        }else if(sku.equals(SKU_ADDON3)){
                            mSkuDetail3=skuDetails;
                            btnBuyAddon3.setText("Buy Now "+price);
                        }
                    }

                    // Runs synchronously, only after product details have arrived with an OK
                    // result.
                    Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> queryPurchases = queryPurchase.getPurchasesList();

                    for(Purchase purchase:queryPurchases){
                        Log.d("=====>>","====queryPurchases=purchase.getSku()"+purchase.getSku()+">>"+purchase.getPurchaseState());
                        // Per product: PURCHASED shows an owned label and a thank-you dialog and
                        // sets the flag true; PENDING shows a pending label and sets it false;
                        // other states keep the price label; in every case the text turns gray. If
                        // two products are owned, the dialog appears twice, and the flag ends as
                        // set by the last PURCHASED or PENDING entry matched.
                        if(purchase.getSku().equals(SKU_ADDON1)){
                            if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                                btnBuyAddon1.setText("You Already Purchased This");
                                Funcs.showMessageDialog(UpgradePremiumActivity.this,"Thanks for upgrading App! You won't see any Ads!");
                                Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,true);
                            } else if(purchase.getPurchaseState()==Purchase.PurchaseState.PENDING){
                                btnBuyAddon1.setText("Purchase Pending");
                                Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,false);
                            }
                            btnBuyAddon1.setTextColor(getResources().getColor(R.color.gray));
                        }else if(purchase.getSku().equals(SKU_ADDON2)){
                            if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                                btnBuyAddon2.setText("You Already Purchased This");
                                Funcs.showMessageDialog(UpgradePremiumActivity.this,"Thanks for upgrading App! You won't see any Ads!");
                                Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,true);
                            }else if(purchase.getPurchaseState()==Purchase.PurchaseState.PENDING){
                                btnBuyAddon2.setText("Purchase Pending");
                                Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,false);
                            }
                            btnBuyAddon2.setTextColor(getResources().getColor(R.color.gray));
                        }else if(purchase.getSku().equals(SKU_ADDON3)){
                            if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
                                btnBuyAddon3.setText("You Already Purchased This");
                                Funcs.showMessageDialog(UpgradePremiumActivity.this,"Thanks for upgrading App! You won't see any Ads!");
                                Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,true);
                            }else if( purchase.getPurchaseState()==Purchase.PurchaseState.PENDING){
                                btnBuyAddon3.setText("Purchase Pending");
                                Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,false);
                            }
                            btnBuyAddon3.setTextColor(getResources().getColor(R.color.gray));
                        }
                    }


                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchaseList) {
        // On OK each purchase goes to acknowledgePurchase, which sets the flag by its state;
        // USER_CANCELED writes false, ITEM_ALREADY_OWNED writes true without a new query, and
        // other codes only log.
        if( billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK
                &&purchaseList!=null){
            for(Purchase purchase : purchaseList){
                acknowledgePurchase(purchase);
                Log.d("===onPurchasesUpdated","=====purchased");
            }
        }else if( billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED){
            Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,false);
            Log.d("===onPurchasesUpdated","=====purchase user canceled");
        }else if( billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.d("===onPurchasesUpdated", "=====ITEM_ALREADY_OWNED>");
            Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,true);
        } else {
            Log.d("===onPurchasesUpdated","=====Error"+billingResult.getResponseCode());
        }
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Only PURCHASED purchases are acknowledged; Google Play refunds purchases that stay
        // unacknowledged for three days.
        if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED){
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // The flag is set and the user told at once, without waiting for the acknowledgement
            // result.
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,this);
            Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,true);
            Funcs.showMessageDialog(this, "Congrats! You have upgraded to Adfree!");
        }else if(purchase.getPurchaseState()==Purchase.PurchaseState.PENDING){
            Funcs.showMessageDialog(this, "Sorry! Payment Pending!");
            Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,false);
        }else{
            Funcs.setSPrefIsInappPurchased(UpgradePremiumActivity.this,false);
            Funcs.showMessageDialog(this, "Sorry! Purchase Failed!");
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

    }
}
