/*
 * Renders one page of a prayer sequence as a ListView of mixed rows, picking content by
 * fragmentPosition and, on mystery pages, by instance. Page 0 is an introduction, pages 6 and 7
 * are closing pages, and any other page is built from the set arrays indexed by instance. Both
 * values come from newInstance, are saved in onSaveInstanceState and read back in onCreate before
 * onCreateView builds the list. The inner adapter fixes the row count per page and inflates each
 * row, applying the meera_regular.ttf asset font and the stored font size.
 */
package com.dordalio.rosarymalayalam.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dordalio.rosarymalayalam.BeadCounterActivity;
import com.dordalio.rosarymalayalam.JapangalTextActivity;
import com.dordalio.rosarymalayalam.R;
import com.dordalio.rosarymalayalam.utils.AdUtils;
import com.dordalio.rosarymalayalam.utils.Funcs;

public class MysteryListFragment extends Fragment {

	private static final String KEY_TITLE = "MysteryListFragment:Title";
	private static final String KEY_POSITION = "MysteryListFragment:Position";
	private static final String KEY_INSTANCE = "MysteryListFragment:Instance";
	private String mTitle = "";

	/**
	 * Fills the end of page 0: rows 6 to 13 map to indices 0 to 7, so its eight entries cover the
	 * last eight of the fourteen rows.
	 */
	private final int[] INTRO = new int[] { R.string.desc1_common,
			R.string.pray_intro1, R.string.hail_mary, R.string.pray_intro2,
			R.string.hail_mary, R.string.pray_intro3, R.string.hail_mary,
			R.string.father_sun };
	/**
	 * Page 7 shows these as rows 0 to 4, one per entry, before the promo row at position 5.
	 */
	private final int[] END = new int[] { R.string.end1, R.string.end2,
			R.string.end3, R.string.end4, R.string.end5 };
	private final int[] JOY_HEADER = new int[] { R.string.joy1_title,
			R.string.joy2_title, R.string.joy3_title, R.string.joy4_title,
			R.string.joy5_title };

	private final int[] SORROW_HEADER = new int[] { R.string.sorrow1_title,
			R.string.sorrow2_title, R.string.sorrow3_title,
			R.string.sorrow4_title, R.string.sorrow5_title };

	private final int[] GLORY_HEADER = new int[] { R.string.glory1_title,
			R.string.glory2_title, R.string.glory3_title,
			R.string.glory4_title, R.string.glory5_title };

	private final int[] LUMINOUS_HEADER = new int[] { R.string.luminous1_title,
			R.string.luminous2_title, R.string.luminous3_title,
			R.string.luminous4_title, R.string.luminous5_title };

	private final int[] JOY_IMAGES = new int[] { R.drawable.joy1,
			R.drawable.joy2, R.drawable.joy3, R.drawable.joy4, R.drawable.joy5 };

	private final int[] SORROW_IMAGES = new int[] { R.drawable.sorrow1,
			R.drawable.sorrow2, R.drawable.sorrow3, R.drawable.sorrow4,
			R.drawable.sorrow5 };

	private final int[] GLORY_IMAGES = new int[] { R.drawable.glori1,
			R.drawable.glori2, R.drawable.glori3, R.drawable.glori4,
			R.drawable.glori5 };

	private final int[] LUMINOUS_IMAGES = new int[] { R.drawable.lite1,
			R.drawable.lite2, R.drawable.lite3, R.drawable.lite4,
			R.drawable.lite5 };

	private final int[] JOY_MALAYALAM = new int[] { R.string.joy1_desc,
			R.string.joy2_desc, R.string.joy3_desc, R.string.joy4_desc,
			R.string.joy5_desc };

	private final int[] SORROW_MALAYALAM = new int[] { R.string.sorrow1_desc,
			R.string.sorrow2_desc, R.string.sorrow3_desc, R.string.sorrow4_desc,
			R.string.sorrow5_desc };

	private final int[] GLORY_MALAYALAM = new int[] { R.string.glory1_desc,
			R.string.glory2_desc, R.string.glory3_desc, R.string.glory4_desc,
			R.string.glory5_desc };

	private final int[] LUMINOUS_MALAYALAM = new int[] {
			R.string.luminous1_desc, R.string.luminous2_desc,
			R.string.luminous3_desc, R.string.luminous4_desc,
			R.string.luminous5_desc };

	private final int[] DESCRIPTION = new int[] { R.string.desc1_common,
			R.string.desc1_common, R.string.hail_mary, R.string.ten_times,
			R.string.father_sun, R.string.desc4_common };

	/**
	 * HEADER, IMAGES and MALAYALAM are indexed by instance (0 joy, 1 sorrow, 2 glory, 3 luminous,
	 * in this order) and then by fragmentPosition - 1, so instance must be 0 to 3 and mystery
	 * pages 1 to 5 reach the five entries of a set.
	 */
	private final int[][] HEADER = new int[][] { JOY_HEADER, SORROW_HEADER,
			GLORY_HEADER, LUMINOUS_HEADER };

	private final int[][] IMAGES = new int[][] { JOY_IMAGES, SORROW_IMAGES,
			GLORY_IMAGES, LUMINOUS_IMAGES };

	private final int[][] MALAYALAM = new int[][] { JOY_MALAYALAM,
			SORROW_MALAYALAM, GLORY_MALAYALAM, LUMINOUS_MALAYALAM };

	/**
	 * 0 selects the introduction page, 6 and 7 the closing pages; any other value is rendered as a
	 * mystery page.
	 */
	private int fragmentPosition = 0;
	/**
	 * Selects the set row in HEADER, IMAGES and MALAYALAM; read only on mystery pages.
	 */
	int instance = 0;
	int fontSize;

	/**
	 * Both values are kept in the saved state, so a recreated fragment shows the same page of the
	 * same set.
	 */
	public static MysteryListFragment newInstance(int fragmentPosition, int instance) {
		MysteryListFragment f = new MysteryListFragment();
		f.fragmentPosition = fragmentPosition;
		f.instance = instance;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// KEY_TITLE is always written by onSaveInstanceState, so its presence marks a bundle from
		// this class; on first creation the bundle is null and the newInstance values stand.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_TITLE)) {
			mTitle = savedInstanceState.getString(KEY_TITLE);
			fragmentPosition = savedInstanceState.getInt(KEY_POSITION);
			instance = savedInstanceState.getInt(KEY_INSTANCE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Read on every view creation, so a changed preference shows once the page's view is
		// rebuilt.
		fontSize = sp.getInt("fontSize", 20);

		View v = inflater.inflate(R.layout.mystery_list_fragment, null);
		ListView ls = v.findViewById(R.id.listMystery);
		// The adapter is built with no backing items; its overridden getCount and getView supply
		// every row.
		ls.setAdapter(new WayOfCrossListArrayAdapter(getActivity()));
		// Tags the root with the position, e.g. "view3" for page 3, so the page's view can be
		// found by tag.
		v.setTag("view" + fragmentPosition);

		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_TITLE, mTitle);
		outState.putInt(KEY_POSITION, fragmentPosition);
		outState.putInt(KEY_INSTANCE, instance);
	}

	/**
	 * Reads fragmentPosition and instance from the enclosing fragment; getCount and getView must
	 * agree on each page's rows, since getView indexes fixed-length arrays by row id.
	 */
	public class WayOfCrossListArrayAdapter extends ArrayAdapter<String> {
		private final Context context;

		public WayOfCrossListArrayAdapter(Context context) {
			super(context, R.layout.list_row_mystery_title);
			this.context = context;
		}

		/**
		 * Rows per page: 14 for the introduction (6 fixed rows plus 8 INTRO entries), 2 for page
		 * 6, 6 for page 7 (5 END entries plus the promo row), and 9 for mystery pages (header,
		 * image, meditation, bead button and 5 DESCRIPTION rows). Changing an array's length means
		 * changing its count here.
		 */
		@Override
		public int getCount() {
			if (fragmentPosition == 0) {
				return 14;
			} else if (fragmentPosition == 6) {
				return 2;
			} else if (fragmentPosition == 7) {
				return 6;
			} else {
				return 9;
			}
		}

		@Override
		public View getView(int id, View reusableView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			Typeface typeface = Typeface.createFromAsset(getActivity()
					.getAssets(), "meera_regular.ttf");
			View rowView;
			// Introduction page: row 0 opens JapangalTextActivity, rows 1, 3 and 5 are titles,
			// rows 2 and 4 are descriptions, and rows 6 to 13 come from INTRO.
			if (fragmentPosition == 0) {
				if (id == 0) {
					rowView = inflater.inflate(R.layout.list_row_bead_counter,
							parent, false);
					Button btn = rowView.findViewById(R.id.btnBead);
					btn.setText(getResources().getString(R.string.btn_intro));
					btn.setTypeface(typeface);
					btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context,
									JapangalTextActivity.class);
							startActivity(i);
						}
					});

				} else if (id == 1) {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_title, parent, false);
					TextView tv = rowView
							.findViewById(R.id.txtTitle);
					tv.setTypeface(typeface);
					// Titles are one sp larger than body text, e.g. 21 with the default 20.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize + 1));
					tv.setText(getResources().getString(R.string.title1_prayer));

				} else if (id == 2) {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_description, parent,
							false);
					TextView tv = rowView
							.findViewById(R.id.txtDescription);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					tv.setText(getResources().getString(R.string.desc1_prayer));

				} else if (id == 3) {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_title, parent, false);
					TextView tv = rowView
							.findViewById(R.id.txtTitle);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize + 1));
					tv.setText(getResources().getString(R.string.title2_prayer));

				} else if (id == 4) {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_description, parent,
							false);
					TextView tv = rowView
							.findViewById(R.id.txtDescription);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					tv.setText(getResources().getString(R.string.desc2_prayer));

				} else if (id == 5) {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_title, parent, false);
					TextView tv = rowView
							.findViewById(R.id.txtTitle);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize + 1));
					tv.setText(getResources().getString(R.string.title1_common));

				} else {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_description, parent,
							false);
					TextView tv = rowView
							.findViewById(R.id.txtDescription);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					// Reached for ids 6 to 13; id 9, for example, shows INTRO[3].
					tv.setText(getResources().getString(INTRO[id - 6]));
				}
			} else if (fragmentPosition == 6) {
				// Page 6 has exactly two rows: desc1_end, then desc2_end.
				if (id == 0) {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_description, parent,
							false);
					TextView tv = rowView
							.findViewById(R.id.txtDescription);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					tv.setText(getResources().getString(R.string.desc1_end));
				} else {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_description, parent,
							false);
					TextView tv = rowView
							.findViewById(R.id.txtDescription);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					tv.setText(getResources().getString(R.string.desc2_end));
				}
			} else if (fragmentPosition == 7) {
				// Row 5 is the promo row with feedback, rating and finish buttons; rows 0 to 4
				// read END[id] directly.
				if (id == 5) {
					rowView = inflater.inflate(R.layout.list_row_promo, parent,
							false);
					Button btnFeedback = rowView
							.findViewById(R.id.btnFeedback);
					btnFeedback.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Funcs.feedback(context);
						}
					});

					Button rateApp = rowView.findViewById(R.id.rateApp);
					rateApp.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Funcs.rateApp(context);
						}
					});

					Button btnFinish = rowView
							.findViewById(R.id.finishPray);
					btnFinish.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AdUtils.finishActivityAfterAd(context);
						}
					});
				} else {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_description, parent,
							false);
					TextView tv = rowView
							.findViewById(R.id.txtDescription);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					tv.setText(getResources().getString(END[id]));
				}
			} else {
				// Mystery page: header, image and meditation rows read [instance][fragmentPosition
				// - 1]; e.g. instance 1 on page 2 reads SORROW_HEADER[1], SORROW_IMAGES[1] and
				// SORROW_MALAYALAM[1].
				if (id == 0) {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_header, parent, false);
					TextView tv = rowView
							.findViewById(R.id.txtTitle);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (fontSize + 1));
					tv.setText(getResources().getString(
							HEADER[instance][(fragmentPosition - 1)]));
				} else if (id == 1) {
					rowView = inflater.inflate(R.layout.list_row_mystery_image,
							parent, false);
					ImageView img = rowView.findViewById(R.id.img);
					Glide
							.with(context)
							.load(IMAGES[instance][(fragmentPosition - 1)])
							.into(img);
				} else if (id == 3) {
					rowView = inflater.inflate(R.layout.list_row_bead_counter,
							parent, false);
					Button btn = rowView.findViewById(R.id.btnBead);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(context,
									BeadCounterActivity.class);
							// Started through the fragment with request code 3, so a result is
							// delivered to this fragment's onActivityResult.
							startActivityForResult(i, 3);
						}
					});
				} else {
					rowView = inflater.inflate(
							R.layout.list_row_mystery_description, parent,
							false);
					TextView tv = rowView
							.findViewById(R.id.txtDescription);
					tv.setTypeface(typeface);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					if (id == 2) {
						tv.setText(getResources().getString(
								MALAYALAM[instance][(fragmentPosition - 1)]));
					} else {
						// Rows 4 to 8 land here; id 4 reads DESCRIPTION[1] and id 8 reads
						// DESCRIPTION[5].
						tv.setText(getResources().getString(DESCRIPTION[id - 3]));
					}
				}
			}
			return rowView;
		}
	}
}
