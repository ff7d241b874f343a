/*
 * Shows eight swipeable pages, each a MysteryListFragment built from its page index and the
 * constant 1, with tab titles taken from titlesArray. The time at creation is recorded, and back
 * goes through AdUtils once more than two minutes have passed. A returned result code of 5 moves
 * the pager forward one page after a short delay.
 */
package com.dordalio.rosarymalayalam;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dordalio.rosarymalayalam.fragments.MysteryListFragment;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.SlidingTabLayout;

import java.util.Calendar;

public class SorrowTextActivity extends AppCompatActivity {
    ViewPager pager;
    SlidingTabLayout indicator;
    FragmentPagerAdapter adapter;
    private Fragment mBaseFragment;
    /**
     * Has eight entries; getPageTitle indexes it by page position, so it must stay the same length
     * as the count returned by getCount.
     */
    int[] titlesArray={R.string.start,R.string.mystery_1,R.string.mystery_2,R.string.mystery_3,R.string.mystery_4,R.string.mystery_5,R.string.luthiniya_header,R.string.end};
    /**
     * Set in onCreate, in epoch milliseconds, and compared against in onBackPressed.
     */
    long startTime=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystery_text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        startTime= Calendar.getInstance().getTimeInMillis();
        initComponents();
        setAdapter();
        setListeners();
        setCustomActionbarTitle();
    }
    /**
     * Hides the default title and shows an inflated view instead, with its text in a font loaded
     * from the app's assets.
     */
    private void setCustomActionbarTitle(){
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        Typeface meeraFont = Typeface.createFromAsset(getResources().getAssets(), "meera_regular.ttf");
        ((TextView)v.findViewById(R.id.titleFragment1)).setText(getResources().getString(R.string.title_sorrow2));
        ((TextView)v.findViewById(R.id.titleFragment1)).setTypeface(meeraFont);
        getSupportActionBar().setCustomView(v);
    }
    private void initComponents(){
        pager=findViewById(R.id.pager);
        indicator=findViewById(R.id.indicator);
    }
    /**
     * The adapter is set on the pager before the tab strip is linked to that pager.
     */
    private void setAdapter(){
        adapter=new MysteryVPAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {// Result code 5 moves the pager to the next page
        Log.d("====onActivityResult","===requestCode"+requestCode+"  resultCode:"+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so any child screen returning 5 advances the pager. On the
        // last page ViewPager clamps the index, so nothing moves.
        if (resultCode==5)
            try{
                // The Handler binds to the calling thread's looper, so the page change runs on the
                // UI thread 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(pager.getCurrentItem()+1,true);
                    }
                },500);

            }catch (Exception e){
                e.printStackTrace();

            }

    }

    private void setListeners() {
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void openFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_settings, fragment);
            transaction.commit();
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // 120000 ms is two minutes. Pressing back 90 s after opening takes the normal path, while
        // 150 s takes the ad path. The toolbar up arrow also ends up here.
        if (Calendar.getInstance().getTimeInMillis()-startTime>120000L){//Checking if few minutes passed before poping up the ad
            AdUtils.finishActivityAfterAd(this);
        }else{
            super.onBackPressed();

        }
    }


    /**
     * A FragmentPagerAdapter keeps the page fragments it creates in the FragmentManager, so
     * getItem is only called for pages not yet created.
     */
    class MysteryVPAdapter extends FragmentPagerAdapter {

        public MysteryVPAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment built from its position and the constant 1.
            return MysteryListFragment.newInstance(position,1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return SorrowTextActivity.this.getResources().getString(titlesArray[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // The count is fixed at eight, matching titlesArray; raising it without adding titles
            // would make getPageTitle run past the end of the array.
            return 8;
        }
    }
}
