/*
 * Shows the closing screen with four buttons: finish after an ad, rate, share and feedback, each
 * passing the host activity to AdUtils or Funcs. The buttons are found in onCreateView and get
 * their listeners later in onActivityCreated.
 */
package com.dordalio.rosarymalayalam.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dordalio.rosarymalayalam.R;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

public class PrayerEndFragment extends Fragment {
	Button btnFinish;
	Button btnRate;
	Button btnShare;
	Button btnFeedback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View  v = inflater.inflate(R.layout.fragment_prayer_end, container, false);
		
		btnFinish = v.findViewById(R.id.btnFinish);
		btnRate = v.findViewById(R.id.btnRate);
		btnShare = v.findViewById(R.id.btnShare);
		btnFeedback = v.findViewById(R.id.btnFeedback);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onCreateView has already assigned the four button fields by this point, so setListeners
		// can use them directly.
		setListeners();
	}

	private void setListeners() {
		btnFinish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getActivity() is read at click time, so the activity hosting the fragment then
				// is the one passed.
				AdUtils.finishActivityAfterAd(getActivity());
			}
		});

		btnRate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Funcs.rateApp(getActivity());
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Funcs.shareApp(getActivity());
			}
		});

		btnFeedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Funcs.feedback(getActivity());
			}
		});

	}
}
