/*
 * Walks the user through eleven swipeable bead pages and returns result code 5 to the caller when
 * the user finishes. onCreate reads the saved font size into a static field. It then builds an
 * eleven-page adapter whose page at index i holds a fragment for section i + 1, and binds the
 * pager to a step indicator. A page-change listener copies the selected index into the static
 * beadPosition, which the arrow buttons read to move one page back or forward. The same listener
 * shows or hides the arrows and the finish button for the first and last pages. Each fragment
 * picks its text from its section number and sizes it from the shared font size.
 */
package com.dordalio.rosarymalayalam;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordalio.rosarymalayalam.utils.StepperIndicator;

public class BeadCounterActivity extends AppCompatActivity {

    /**
     * The {@link FragmentPagerAdapter} that provides a fragment for each
     * bead. It keeps every loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Static so the static fragment class can read it. It is set in onCreate before any page is
     * built and defaults to 20 when no preference is saved. Fragments draw text one sp above it,
     * so the default gives 21 sp.
     */
    private static int fontSize;
    ImageView imgLeftArrow,imgRightArrow;
    Button btnFinish;
    /**
     * Zero-based index of the selected page (0..10). onPageSelected keeps it in step with the
     * pager, and the arrow click handlers read it to pick the next target.
     */
    public static int beadPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bead_counter);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        fontSize = sharedPref.getInt("fontSize", 20);

        // Create the adapter that will return a fragment for each bead.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // A static field outlives the activity, so without this reset a second visit would start
        // with the page index left by the previous one.
        beadPosition=0;

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        imgLeftArrow=findViewById(R.id.imgLeftArrow);
        imgRightArrow=findViewById(R.id.imgRightArrow);
        btnFinish=findViewById(R.id.btnFinish);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        StepperIndicator indicator = findViewById(R.id.indicator);
        // Binds the step indicator to the pager so the indicator tracks the current page.
        indicator.setViewPager(mViewPager, true);

        ActionBar ab = getSupportActionBar();

        // Title for the first page; onPageSelected is only called when the page changes, not for
        // the initial page.
        ab.setTitle("Rosary Bead Count : " + 1);
        ab.setDisplayHomeAsUpEnabled(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                beadPosition=position;
                // Only indices 0..9 update the title, as Count : 1 through Count : 10. On the last
                // page (index 10) the title keeps the previous count.
                if (position<10) {
                    getSupportActionBar().setTitle("Count : " + (position + 1));
                }
                // Page 0 hides the back arrow, and page 10 swaps the forward arrow for the finish
                // button. For example, swiping from 9 to 10 hides the forward arrow and shows
                // finish.
                if (position==0){
                    imgLeftArrow.setVisibility(View.GONE);
                }else{
                    imgLeftArrow.setVisibility(View.VISIBLE);
                }
                if (position==10){
                    imgRightArrow.setVisibility(View.GONE);
                    btnFinish.setVisibility(View.VISIBLE);
                }else{
                    imgRightArrow.setVisibility(View.VISIBLE);
                    btnFinish.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imgLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target is taken from beadPosition, not from the pager. The left arrow is
                // hidden on page 0, so a visible arrow targets an index of 0 or more.
                mViewPager.setCurrentItem(beadPosition-1);
            }
        });

        imgRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the target at or below the last index, 10, of the 11 pages.
                if (beadPosition<10) {
                    mViewPager.setCurrentItem(beadPosition + 1);
                }
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 5 goes back to the starting activity; the close button on section 11
                // sends the same code.
                setResult(5);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow enabled in onCreate is routed to the normal back behaviour.
        // Other items go to the superclass and its result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Holds the 1-based section number (1..11). onCreateView reads it back from the arguments
         * bundle, so a fragment that the system recreates keeps its page.
         */
        private int pos = 0;

        /**
         * The empty public constructor lets the framework recreate the fragment; its state comes
         * only from the arguments bundle.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            // pos is also set directly here, but onCreateView overwrites it from the bundle before
            // using it.
            fragment.pos = sectionNumber;
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            pos = getArguments().getInt(ARG_SECTION_NUMBER);
            View rootView = inflater.inflate(R.layout.fragment_bead_counter, container, false);
            final TextView textView = rootView.findViewById(R.id.section_label);
            final Button btnClose = rootView.findViewById(R.id.closeCounter);
            // The close button is only made visible on section 11, where it returns result 5 and
            // finishes the hosting activity.
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().setResult(5);
                    getActivity().finish();
                }
            });
            // The text uses the meera_regular.ttf asset font, which is loaded again each time a
            // page view is built.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "meera_regular.ttf");
            textView.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize +1 );

            // Section 1 shows desc1_common followed by hail_mary, and section 10 appends
            // father_sun to hail_mary. Section 11 shows desc4_common with the close button, and
            // sections 2 to 9 show hail_mary alone.
            if (pos == 1) {
                textView.setText(getString(R.string.desc1_common)
                        + "\n\n \t " + getString(R.string.hail_mary));
                btnClose.setVisibility(View.GONE);
            }
            else if (pos == 10) {
                textView.setText(getString(R.string.hail_mary) +"\n\n " +
                        "\t\t " + getString(R.string.father_sun));
                btnClose.setVisibility(View.GONE);
            }else if (pos == 11) {
                textView.setText(getString(R.string.desc4_common));
                btnClose.setVisibility(View.VISIBLE);
            }
            else {
                textView.setText(getString(R.string.hail_mary));
                btnClose.setVisibility(View.GONE);
            }

            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Return a PlaceholderFragment (defined as a static inner class).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Show 11 total pages.
            return 11;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indices 0..9 map to SECTION 1..SECTION 10 and index 10 maps to DONE!; any other
            // index returns null.
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
                case 3:
                    return "SECTION 4";
                case 4:
                    return "SECTION 5";
                case 5:
                    return "SECTION 6";
                case 6:
                    return "SECTION 7";
                case 7:
                    return "SECTION 8";
                case 8:
                    return "SECTION 9";
                case 9:
                    return "SECTION 10";
                case 10:
                    return "DONE!";
            }
            return null;
        }
    }
}
