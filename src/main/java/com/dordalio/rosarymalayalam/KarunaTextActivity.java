/*
 * Shows the mercy rosary text as six swipeable tabs, an introduction plus five decades, each page
 * a KarunaListFragment for its position, under a custom action bar title in the Meera font.
 * onCreate wires the ViewPager to the SlidingTabLayout, and an activity result code of 6 moves one
 * page forward after half a second, stopping at the last page. Leaving more than four minutes
 * after onCreate finishes the activity through an ad.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordalio.rosarymalayalam.fragments.KarunaListFragment;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.SlidingTabLayout;

import java.util.Calendar;

public class KarunaTextActivity extends AppCompatActivity {


	String[] titlesArray;
	FragmentPagerAdapter adapter;
	ViewPager pager;
	SlidingTabLayout indicator;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Titles are indexed by page position, so the array length must stay equal to the count of
		// 6 in MysteryVPAdapter.
		titlesArray = new String[] {"Introduction", "Decade - 1", "Decade - 2","Decade - 3","Decade - 4","Decade - 5"};
		setContentView(R.layout.activity_mystery_text);

		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		startTime = Calendar.getInstance().getTimeInMillis();
		initComponents();
		setAdapter();
		setListeners();
		setCustomActionbarTitle();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 6 advances the pager; any other result leaves the current page
		// unchanged.
		if(resultCode==6){
			//go to next screen
			try {
				// The move runs 500 ms later on a Handler for the current thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Index 5 is the last page: from page 4 it moves to 5, and on page 5
						// nothing happens.
						if(pager.getCurrentItem()<5)
							pager.setCurrentItem(pager.getCurrentItem()+1,true);

					}
				}, 500);

			}catch(Exception ex){ex.printStackTrace(); }
		}
	}

	private void setCustomActionbarTitle() {
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.custom_action_bar, null);
		Typeface font = Typeface.createFromAsset(getResources().getAssets(),
				"meera_regular.ttf");
		((TextView)v.findViewById(R.id.titleFragment1)).setText(getResources().getString(R.string.title1_intro_mercy));
		((TextView)v.findViewById(R.id.titleFragment1)).setTypeface(font);
		getSupportActionBar().setCustomView(v);
	}

	long startTime=0;
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		long timeNow = Calendar.getInstance().getTimeInMillis();
		// 4*60*1000 is 240000 ms; a back press 300000 ms after onCreate goes through the ad, one
		// at 60000 ms finishes normally.
		if(timeNow - startTime > 4*60*1000){//if more than 4 mins then show ad on back-nav
			AdUtils.finishActivityAfterAd(this);
		}else {
			super.onBackPressed();
		}
	}

	private void initComponents() {
		pager = findViewById(R.id.pager);
		indicator = findViewById(R.id.indicator);
	}

	private void setAdapter() {
		adapter = new MysteryVPAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// The tab strip is given the pager after the adapter is set, so it can read the six page
		// titles.
		indicator.setViewPager(pager);
	}

	private void setListeners() {
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
				
			}
		});
	}

//normal adapter class
	class MysteryVPAdapter extends FragmentPagerAdapter {
		
		public MysteryVPAdapter(FragmentManager fm) {
			super(fm);
			
		}


		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for a new fragment only when it holds none for that
			// position; the page index selects the content.
			return KarunaListFragment.newInstance(position, 0);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titlesArray[position];
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			// Fixed at six pages to match titlesArray and the last-page check in onActivityResult.
			return 6;
		}

	}
	
	
}
