/*
 * Shows eight swipeable text pages under tab titles, each page a MysteryListFragment built from
 * its index and the fixed second argument 2, with an action bar whose custom title uses a font
 * loaded from assets. onCreate records the start time and finds the pager and tab indicator. It
 * then gives the pager its adapter, binds the indicator to it, and sets the title, in that order.
 * A result code of 5 from a launched activity moves the pager one page ahead after a short delay.
 * Leaving by back or Up after more than two minutes goes through an ad before finishing.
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

public class GloryTextActivity extends AppCompatActivity {

    SlidingTabLayout indicator;
    ViewPager pager;
    private Fragment mBaseFragment;
    FragmentPagerAdapter adapter;
    /**
     * Wall-clock milliseconds taken in onCreate; onBackPressed measures against it to decide
     * whether an ad is shown.
     */
    long startTime = 0;


    /**
     * Tab titles by page position. getPageTitle indexes this directly, so it needs an entry for
     * every position below getCount(), which is eight here, one each.
     */
    int[] titlesArray = new int[]{R.string.start,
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

        startTime = Calendar.getInstance().getTimeInMillis();

        initComponents();
        // Must follow initComponents, because it uses the pager and indicator found there.
        setAdapter();
        setListeners();
        setCustomActionbarTitle();
    }

    private void setCustomActionbarTitle() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Hides the stock title text so the inflated custom view is the only title in the bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_action_bar, null);
        Typeface mTypeFace = Typeface.createFromAsset(getResources().getAssets(), "meera_regular.ttf");
        ((TextView) v.findViewById(R.id.titleFragment1)).setText(getResources().getString(R.string.title_glori2));
        ((TextView) v.findViewById(R.id.titleFragment1)).setTypeface(mTypeFace);

        //assign the view to the actionbar
        this.getSupportActionBar().setCustomView(v);
    }

    private void initComponents() {
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);

    }

    private void setAdapter() {
        adapter = new MysteryVPAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The indicator takes its tabs and titles from the pager, so the adapter has to be set
        // before this call.
        indicator.setViewPager(pager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("====onActivityResult", "===requestCode" + requestCode + "  resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 scrolls one page forward 500 ms later, for example from page 3 to page 4.
        // On the last page, 7, ViewPager clamps the request, so the pager stays where it is.
        if (resultCode == 5) {
            try {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private void setListeners() {


        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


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
        // Sends the Up arrow through onBackPressed so it follows the same ad timing as the back
        // key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // 120000 ms is two minutes. A back press 90 s after onCreate leaves normally, while one at
        // 150 s lets AdUtils finish the activity after an ad.
        if (currentTime - startTime > 120000) {
            AdUtils.finishActivityAfterAd(this);
        } else {
            super.onBackPressed();
        }

    }


    class MysteryVPAdapter extends FragmentPagerAdapter {
        public MysteryVPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {


            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
            // Each page is created from its index with the fixed second argument 2.
            return MysteryListFragment.newInstance(index, 2);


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

            // Fixed at eight pages, matching the eight entries of titlesArray.
            return 8;
        }


    }
}
