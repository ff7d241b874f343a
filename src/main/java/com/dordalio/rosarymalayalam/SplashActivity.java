/*
 * Shows a full-screen splash with two animations, then after 4000 ms opens MainActivity through
 * AdUtils with a fade. An interstitial ad is set up only when the stored in-app purchase flag is
 * false. The static active flag, set in onStart and onResume and cleared in onStop, makes the
 * delayed task skip navigation when the splash is no longer visible.
 */
package com.dordalio.rosarymalayalam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds; the 3500 ms title animation ends just before it.
     */
    private static int SPLASH_TIME_OUT=4000;
    static boolean active = false;
    TextView txtTitle;
    ImageView imgSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        txtTitle=findViewById(R.id.txtTitle);
        imgSplash=findViewById(R.id.imgSplash) ;

        if(!Funcs.getSPrefIsInappPurchased(SplashActivity.this)) {
            AdUtils.initAndLoadInterstitialAd(SplashActivity.this,120);
        }

        try{
            showImage();
            showTitletext();
        }catch(Exception e){
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                // If the user left during the delay nothing opens, and since the task is posted
                // only in onCreate, returning later does not schedule it again.
                if(active) {
                    Intent iHome= new Intent(getApplicationContext(), MainActivity.class);
                    AdUtils.openActivityWithAdSplash(SplashActivity.this,iHome);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 answered with result code 2 closes the splash; any other pair leaves it
        // open.
        if (requestCode==1 && resultCode==2) finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    private void showTitletext(){
        txtTitle.animate().translationY(250).setDuration(3500).setListener(null);
    }

    private void showImage() {
        // Made visible but fully transparent so the animation fades it in from alpha 0 to 1.
        imgSplash.setVisibility(View.GONE);
        imgSplash.setVisibility(View.VISIBLE);
        imgSplash.setAlpha(0f);
        imgSplash.animate().translationY(imgSplash.getHeight()).alpha(1f)
                .setDuration(2000)
                .setListener(null);
    }

}
