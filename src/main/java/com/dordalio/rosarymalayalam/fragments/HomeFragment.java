/*
 * Shows a seven-row home list in a RecyclerView: a row for the current weekday, then fixed rows.
 * Four arrays of seven entries each (colours, titles, images, subtitles) are built when the
 * fragment object is constructed. After the activity is created, the recycler view is looked up
 * and given a linear layout manager, then a HomeAdapter receives the arrays and the activity.
 */
package com.dordalio.rosarymalayalam.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalio.rosarymalayalam.R;
import com.dordalio.rosarymalayalam.adapters.HomeAdapter;

import java.util.Calendar;

public class HomeFragment extends Fragment {

	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private HomeAdapter mAdapter;
	int[] colorsArray = new int[] { R.color.black, R.color.selected_gray,
			R.color.selected_gray, R.color.selected_gray, R.color.selected_gray,
			R.color.selected_gray, R.color.selected_gray };

	int[] valuesTitle = new int[] { R.string.title_today, R.string.title_joy3,
			R.string.title_sorrow1, R.string.title_glori1,
			R.string.title_light1, R.string.luthiniya_header,
			R.string.karuna_header };

	/**
	 * Field initialisers run during construction, so the weekday is read once when the fragment is
	 * instantiated, and a fragment kept past midnight keeps the earlier day's image and subtitle.
	 */
	int[] imgArr = new int[] { getImageOfTheDay(), R.drawable.joyful_all,
			R.drawable.sorrow_all, R.drawable.glory_all, R.drawable.light_all,
			R.drawable.banner_home, R.drawable.banner_karuna };

	int[] values = new int[] { getMysteryOfTheDay(), R.string.title_joy2,
			R.string.title_sorrow2, R.string.title_glori2,
			R.string.title_light2, R.string.luthiniya_header,
			R.string.karuna_header };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK to a subtitle: title_joy2 on Monday and Saturday, title_sorrow2 on
	 * Tuesday and Friday, title_glori2 on Wednesday and Sunday, title_light2 on Thursday. Calendar
	 * returns one of the seven day constants, so the final 0 is reached only if none matches.
	 */
	private int getMysteryOfTheDay() {
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.MONDAY) {
			return R.string.title_joy2;
		} else if (dayOfWeek == Calendar.TUESDAY) {
			return R.string.title_sorrow2;
		} else if (dayOfWeek == Calendar.WEDNESDAY) {
			return R.string.title_glori2;
		} else if (dayOfWeek == Calendar.THURSDAY) {
			return R.string.title_light2;
		} else if (dayOfWeek == Calendar.FRIDAY) {
			return R.string.title_sorrow2;
		} else if (dayOfWeek == Calendar.SATURDAY) {
			return R.string.title_joy2;
		} else if (dayOfWeek == Calendar.SUNDAY) {
			return R.string.title_glori2;
		}
		return 0;
	}

	/**
	 * Uses the same weekday table as getMysteryOfTheDay so the first image matches the first
	 * subtitle; Friday gives sorrow_all next to title_sorrow2.
	 */
	private int getImageOfTheDay() {
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.MONDAY) {
			return R.drawable.joyful_all;
		} else if (dayOfWeek == Calendar.TUESDAY) {
			return R.drawable.sorrow_all;
		} else if (dayOfWeek == Calendar.WEDNESDAY) {
			return R.drawable.glory_all;
		} else if (dayOfWeek == Calendar.THURSDAY) {
			return R.drawable.light_all;
		} else if (dayOfWeek == Calendar.FRIDAY) {
			return R.drawable.sorrow_all;
		} else if (dayOfWeek == Calendar.SATURDAY) {
			return R.drawable.joyful_all;
		} else if (dayOfWeek == Calendar.SUNDAY) {
			return R.drawable.glory_all;
		}
		return 0;
	}

	/**
	 * initComponents must run first, because populate sets the adapter on mRecyclerView, which
	 * stays null until initComponents assigns it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initComponents();
		populate();
	}

	private void initComponents() {
		mRecyclerView = getActivity().findViewById(
				R.id.my_recycler_view);
		// use this setting to improve performance if you know that changes in
		// content
		// do not change the layout size of the RecyclerView
		mRecyclerView.setHasFixedSize(true);

		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
	}

	private void populate() {
		mAdapter = new HomeAdapter(values, valuesTitle, imgArr, colorsArray,
				getActivity());
		mRecyclerView.setAdapter(mAdapter);
	}
}
