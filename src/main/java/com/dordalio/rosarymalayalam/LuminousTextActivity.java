/*
 * Shows the luminous mysteries as text in an eight-page ViewPager with a sliding tab strip, each
 * page a MysteryListFragment built from its position. onCreate finds the pager and tab strip and
 * attaches the adapter and tab strip. It then replaces the action-bar title with a custom view in
 * the Meera font. A result with code 5 arriving in onActivityResult makes the pager step to the
 * next page half a second later. Back and up both go through onBackPressed, which leaves via
 * AdUtils.finishActivityAfterAd after more than two minutes on screen.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class LuminousTextActivity extends AppCompatActivity {

    ViewPager pager;
    SlidingTabLayout indicator;


    private Fragment mBaseFragment;

    /**
     * Set in onCreate; onBackPressed measures the time on screen from it.
     */
    long startTime = 0 ;


    /**
     * One title per page, in pager order; its eight entries match getCount, so every index
     * getPageTitle can receive, 0 to 7, has a title.
     */
    int[] titlesArray = new int[]{R.string.start, R.string.mystery_1, R.string.mystery_2, R.string.mystery_3,
            R.string.mystery_4, R.string.mystery_5, R.string.luthiniya_header, R.string.end};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystery_text);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        startTime = Calendar.getInstance().getTimeInMillis();

        // initComponents must run first, because setAdapter and setListeners use the pager and tab
        // strip it looks up.
        initComponents();
        setAdapter();
        setListeners();
        setCustomActionbarTitle();


    }

    /**
     * Hides the default title and shows an inflated custom_action_bar view whose text is
     * R.string.title_light2 in the Meera font from assets.
     */
    private void setCustomActionbarTitle() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_action_bar, null);
        Typeface myFont = Typeface.createFromAsset(getResources().getAssets(), "meera_regular.ttf");
        TextView mTitleText = v.findViewById(R.id.titleFragment1);
        mTitleText.setText(getResources().getString(R.string.title_light2));
        mTitleText.setTypeface(myFont);
        getSupportActionBar().setCustomView(v);
    }

    private void initComponents() {
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);

    }

    FragmentPagerAdapter adapter;
    private void setAdapter() {

         adapter = new MysteryVPAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        Log.d("====onActivityResult", "===requestCode" + requestCode + "  resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // a mystery page reported completion: move on to the next page
        if (resultCode == 5) {
            try {
                // After 500 ms the pager moves one page on with a smooth scroll; on the last page,
                // index 7, ViewPager keeps it at 7 because it limits the index to getCount() - 1.
                new Handler().postDelayed(new Runnable() {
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
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            ft.replace(R.id.container_settings, fragment);
            ft.commit();

        }
    }


    class MysteryVPAdapter extends FragmentPagerAdapter{

        public MysteryVPAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }


        @NonNull
        @Override
        public Fragment getItem(int position) {

            // FragmentPagerAdapter calls this only when no fragment exists yet for the position;
            // every page passes 3 as the second argument.
            return MysteryListFragment.newInstance(position, 3);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(titlesArray[position]);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);

        }

        @Override
        public int getCount() {
            return 8;
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        long endTime = Calendar.getInstance().getTimeInMillis() ;
        // There is no zero check here because onCreate always sets startTime. Example: backing out
        // 3 minutes after onCreate gives 180000 ms, over 120000, so AdUtils handles the exit;
        // after 60 s the normal back runs.
        if ((endTime - startTime) > (120 * 1000)) {
            AdUtils.finishActivityAfterAd(LuminousTextActivity.this);
        } else {
            super.onBackPressed();
        }
    }
}
