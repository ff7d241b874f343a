/*
 * Shows eight swipeable text pages under tab titles, each a MysteryListFragment created from its
 * index with the fixed second argument 0, plus a custom action bar title in a font loaded from
 * assets. onCreate stamps the start time and finds the pager and tab indicator. It gives the pager
 * its adapter before binding the indicator, then sets up the title. A child result code of 5
 * advances one page after a short delay. Back or Up after more than two minutes finishes through
 * an ad.
 */
package com.dordalio.rosarymalayalam;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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

public class JoyTextActivity extends AppCompatActivity {

    SlidingTabLayout indicator;
    ViewPager pager;
    private Fragment mBaseFragment;
    FragmentPagerAdapter adapter;

    /**
     * Milliseconds at onCreate; onBackPressed compares against it to choose between an ad and a
     * plain back.
     */
    long startTime=0;
    /**
     * getPageTitle indexes this directly, so its entries must cover every position up to
     * getCount() - 1: eight titles for eight pages.
     */
    int[] titlesArray=new int[]{R.string.start,
            R.string.mystery_1,
            R.string.mystery_2,
            R.string.mystery_3,
            R.string.mystery_4,
            R.string.mystery_5,
            R.string.luthiniya_header,
            R.string.end
    };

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
    private void setCustomActionbarTitle() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Turns off the stock title text so the custom view is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_action_bar, null);
        Typeface  mTypeFace=   Typeface.createFromAsset(getResources().getAssets(),"meera_regular.ttf");
        ((TextView)v.findViewById(R.id.titleFragment1)).setText(getResources().getString(R.string.title_joy2));
        ((TextView)v.findViewById(R.id.titleFragment1)).setTypeface(mTypeFace);

        //assign the view to the actionbar
        this.getSupportActionBar().setCustomView(v);
    }

    private void initComponents(){
        pager=findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);

    }
    private void setAdapter(){
        adapter= new MysteryVPAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The indicator reads pages and titles from the pager, so the adapter is set first.
        indicator.setViewPager(pager);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 moves forward one page 500 ms later, for example from page 2 to page 3. A request
        // past the last page, 7, is clamped by ViewPager.
        if (resultCode == 5){
            try {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(pager.getCurrentItem()+1, true);
                    }
                },500);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void setListeners()
    {


        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {


            }
        });

    }


    private void openFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container_settings, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow reuses onBackPressed and its ad check.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        long currentTime= Calendar.getInstance().getTimeInMillis();
        // Measured against startTime, over 120000 ms means over two minutes. At 150 s AdUtils
        // shows an ad before finishing; at 60 s back works at once.
        if (currentTime-startTime>120000) {
            AdUtils.finishActivityAfterAd(this);
        }else {
            super.onBackPressed();
        }

    }


    class MysteryVPAdapter extends FragmentPagerAdapter {
        public MysteryVPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override   public Fragment getItem(int index) {


            // FragmentPagerAdapter asks for a fragment only when none exists yet for the position.
            // Each is built from its index with second argument 0, where GloryTextActivity passes
            // 2.
            return MysteryListFragment.newInstance(index, 0);


        }


        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(titlesArray[position]);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);


        }

        @Override
        public int getCount() {

            // Eight pages, one for each titlesArray entry.
            return 8;
        }


    }
}
