/*
 * Shows one page of a list in a RecyclerView whose rows come from MercyListAdapter, chosen by
 * fragmentPosition. The position is set by newInstance, written in onSaveInstanceState and read
 * back in onCreate, after which onCreateView reads the font size preference and builds the list.
 */
package com.dordalio.rosarymalayalam.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalio.rosarymalayalam.R;
import com.dordalio.rosarymalayalam.adapters.MercyListAdapter;

public class KarunaListFragment extends Fragment {

	private static final String KEY_TITLE = "MysteryListFragment:Title";
	private static final String KEY_POSITION = "KarunaListFragment:Position";
	private String mTitle = "";
	private int fragmentPosition = 0;
	int instance = 0;
	int fontSize;

	/**
	 * fragmentPosition is kept in the saved state, so a fragment that the system recreates shows
	 * the same page.
	 */
	public static KarunaListFragment newInstance(int fragmentPosition, int instance) {
		KarunaListFragment f = new KarunaListFragment();
		f.fragmentPosition = fragmentPosition;
		f.instance = instance;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onSaveInstanceState always writes KEY_TITLE, so a bundle saved here brings back the
		// position; instance is not saved, so a recreated fragment has 0 there.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_TITLE)) {
			mTitle = savedInstanceState.getString(KEY_TITLE);
			fragmentPosition = savedInstanceState.getInt(KEY_POSITION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		fontSize = sp.getInt("fontSize", 20);

		View v = inflater.inflate(R.layout.mercy_list_fragment, null);
		RecyclerView ls = v.findViewById(R.id.listMystery);
		ls.setHasFixedSize(true);
		// use a linear layout manager
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		ls.setLayoutManager(mLayoutManager);
		// The adapter gets the position when the view is created, so the value restored in
		// onCreate is the one used.
		ls.setAdapter(new MercyListAdapter(getActivity(), fragmentPosition));
		// Tags the root with the position, e.g. page 3 gets "view3", so the page's view can be
		// located by tag.
		v.setTag("view" + fragmentPosition);

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_TITLE, mTitle);
		outState.putInt(KEY_POSITION, fragmentPosition);
	}

}
