/*
 * Exercises the rosary text screens under Robolectric, checking what each one shows and where its
 * buttons lead. Each test builds an activity through setup() and reads its action bar, tab strip
 * and ViewPager pages. It then clicks views and inspects the started intent, result code or
 * finishing flag through the TestSupport helpers. After every page change the main looper is idled
 * so the pager can attach the page before it is looked up by its "view" + position tag.
 */
package com.dordalio.rosarymalayalam;

import static com.dordalio.rosarymalayalam.TestSupport.idle;
import static com.dordalio.rosarymalayalam.TestSupport.row;
import static com.dordalio.rosarymalayalam.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordalio.rosarymalayalam.utils.StepperIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TextPrayerTest {

    /**
     * Runs before every test so that ad counts left by an earlier test cannot change what a click
     * does.
     */
    @Before
    public void resetAds() {
        TestSupport.resetAdGate();
    }

    /**
     * Casts without checking, so a lookup that lands on a non-TextView fails the test with a
     * ClassCastException rather than an assertion.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The title sits in a custom action-bar view, so getSupportActionBar().getTitle() would not
     * return it on these screens.
     */
    private static String actionBarTitle(AppCompatActivity activity) {
        return text(activity.getSupportActionBar().getCustomView().findViewById(R.id.titleFragment1));
    }

    /**
     * The tab views are children of the indicator's first child; the tests expect tab index i to
     * match pager page i.
     */
    private static ViewGroup tabs(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
    }

    /** Shows page position and returns the view of row in its list. */
    private static View pageRow(Activity activity, int position, int row) {
        // Pages are found by the tag "view" + position, so the page must be attached before the
        // lookup or findViewWithTag returns null.
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        // Idling for zero time only runs the queued main-looper tasks, which lets the pager build
        // the page it has just switched to.
        idle(0);
        ListView list = pager.findViewWithTag("view" + position);
        ListAdapter adapter = list.getAdapter();
        // Passing a null convertView makes the adapter inflate a fresh row rather than reuse one.
        return adapter.getView(row, null, list);
    }

    @Test
    public void eachMysteryScreenShowsItsOwnSetInEightTabs() {
        // Each entry holds the activity class, the action-bar title, the first mystery's title and
        // the first mystery's description.
        Object[][] screens = {
                {JoyTextActivity.class, R.string.title_joy2, R.string.joy1_title, R.string.joy1_desc},
                {SorrowTextActivity.class, R.string.title_sorrow2, R.string.sorrow1_title, R.string.sorrow1_desc},
                {GloryTextActivity.class, R.string.title_glori2, R.string.glory1_title, R.string.glory1_desc},
                {LuminousTextActivity.class, R.string.title_light2, R.string.luminous1_title, R.string.luminous1_desc}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            AppCompatActivity activity = Robolectric.buildActivity((Class<AppCompatActivity>) screen[0]).setup().get();
            assertEquals(activity.getString((int) screen[1]), actionBarTitle(activity));
            ViewGroup tabs = tabs(activity);
            // Eight tabs: Start at 0, mysteries 1 to 5, Litany at 6 and End at 7.
            assertEquals(8, tabs.getChildCount());
            assertEquals("Start", text(tabs.getChildAt(0)));
            assertEquals("Mystery 1", text(tabs.getChildAt(1)));
            assertEquals("Litany", text(tabs.getChildAt(6)));
            assertEquals("End", text(tabs.getChildAt(7)));

            // A mystery page's rows are title (0), image (1), description (2) and the bead button
            // (3).
            assertEquals(activity.getString((int) screen[2]), text(pageRow(activity, 1, 0).findViewById(R.id.txtTitle)));
            assertTrue(pageRow(activity, 1, 1) instanceof ImageView);
            assertEquals(activity.getString((int) screen[3]), text(pageRow(activity, 1, 2).findViewById(R.id.txtDescription)));
            // pageRow moved the pager to page 1, so the matching tab must follow it.
            assertTrue(tabs.getChildAt(1).isSelected());
            pageRow(activity, 1, 3).findViewById(R.id.btnBead).performClick();
            assertEquals(BeadCounterActivity.class.getName(), startedClass(activity));
        }
    }

    @Test
    public void tabTapShowsItsPageAndIntroButtonOpensOpeningPrayers() {
        JoyTextActivity activity = Robolectric.buildActivity(JoyTextActivity.class).setup().get();
        // Clicking tab 3 must move the pager to page 3 and mark that tab selected.
        tabs(activity).getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs(activity).getChildAt(3).isSelected());

        Button intro = pageRow(activity, 0, 0).findViewById(R.id.btnBead);
        assertEquals("Opening Prayers", intro.getText().toString());
        intro.performClick();
        assertEquals(JapangalTextActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void beadCounterStepsToFinishAndTheTextScreenMovesOn() {
        BeadCounterActivity counter = Robolectric.buildActivity(BeadCounterActivity.class).setup().get();
        ViewPager pager = counter.findViewById(R.id.container);
        StepperIndicator indicator = counter.findViewById(R.id.indicator);
        // The step count and current step are private, so they are read by reflection.
        assertEquals(10, (int) ReflectionHelpers.getField(indicator, "mStepCount"));
        // The title counts from 1 while mCurrentStep counts from 0: one click forward gives "Count
        // : 2" and step 1.
        counter.findViewById(R.id.imgRightArrow).performClick();
        assertEquals("Count : 2", counter.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, counter.findViewById(R.id.imgLeftArrow).getVisibility());
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "mCurrentStep"));
        counter.findViewById(R.id.imgLeftArrow).performClick();
        assertEquals("Count : 1", counter.getSupportActionBar().getTitle().toString());

        // On page 10 the right arrow is replaced by btnFinish.
        pager.setCurrentItem(10);
        assertEquals(View.VISIBLE, counter.findViewById(R.id.btnFinish).getVisibility());
        assertEquals(View.GONE, counter.findViewById(R.id.imgRightArrow).getVisibility());
        counter.findViewById(R.id.btnFinish).performClick();
        // Finishing returns result code 5, which the text screen then uses to advance a page.
        assertEquals(5, shadowOf(counter).getResultCode());
        assertTrue(counter.isFinishing());

        JoyTextActivity text = Robolectric.buildActivity(JoyTextActivity.class).setup().get();
        // The bead button on page 2 starts the counter for a result, so the result can be fed
        // straight back.
        pageRow(text, 2, 3).findViewById(R.id.btnBead).performClick();
        ShadowActivity.IntentForResult started = shadowOf(text).getNextStartedActivityForResult();
        shadowOf(text).receiveResult(started.intent, 5, null);
        // Waiting 600 ms lets the page change that follows result 5 run; afterwards the pager has
        // moved from page 2 to page 3.
        idle(600);
        assertEquals(3, ((ViewPager) text.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void recreatedScreensKeepEachPageInPlace() {
        ActivityController<BeadCounterActivity> counter = Robolectric.buildActivity(BeadCounterActivity.class).setup();
        ((ViewPager) counter.get().findViewById(R.id.container)).setCurrentItem(10);
        // recreate() destroys the activity and rebuilds it, so these checks run against restored
        // state.
        counter.recreate();
        idle(0);
        // "android:switcher:<container id>:<position>" is the tag FragmentPagerAdapter gives its
        // page fragments, which reaches page 10 of the rebuilt counter directly.
        View last = counter.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":10").getView();
        assertEquals(counter.get().getString(R.string.desc4_common), text(last.findViewById(R.id.section_label)));
        assertEquals(View.VISIBLE, last.findViewById(R.id.closeCounter).getVisibility());

        ActivityController<SorrowTextActivity> sorrow = Robolectric.buildActivity(SorrowTextActivity.class).setup();
        ((ViewPager) sorrow.get().findViewById(R.id.pager)).setCurrentItem(2);
        sorrow.recreate();
        idle(0);
        assertEquals(sorrow.get().getString(R.string.sorrow2_title), text(pageRow(sorrow.get(), 2, 0).findViewById(R.id.txtTitle)));

        ActivityController<KarunaTextActivity> mercy = Robolectric.buildActivity(KarunaTextActivity.class).setup();
        ((ViewPager) mercy.get().findViewById(R.id.pager)).setCurrentItem(1);
        mercy.recreate();
        idle(0);
        // Divine Mercy pages hold a RecyclerView, whose rows exist only after layout, so row() is
        // used instead of pageRow.
        RecyclerView decade = mercy.get().findViewById(R.id.pager).findViewWithTag("view1").findViewById(R.id.listMystery);
        assertEquals(mercy.get().getString(R.string.title_decade), text(row(decade, 0)));
    }

    @Test
    public void openingPrayersListTenRowsWithTitlesAtZeroSixAndEight() {
        JapangalTextActivity activity = Robolectric.buildActivity(JapangalTextActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecycler);
        // Rows are 0-based while the string names are 1-based: row 6 shows txt_japam7 and row 7
        // shows txt_japam8.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.txt_japam7), text(row(list, 6).findViewById(R.id.txtTitle)));
        assertEquals(activity.getString(R.string.txt_japam8), text(row(list, 7).findViewById(R.id.txtDescription)));
        assertEquals(activity.getString(R.string.title_japangal), actionBarTitle(activity));
    }

    @Test
    public void endPageButtonsAct() {
        JoyTextActivity activity = Robolectric.buildActivity(JoyTextActivity.class).setup().get();
        // Page 7 is the End page; its row 5 carries the feedback, rate and finish buttons.
        View promo = pageRow(activity, 7, 5);
        promo.findViewById(R.id.btnFeedback).performClick();
        // Feedback and rating start implicit intents, so startedClass returns their actions rather
        // than a class name.
        assertEquals(Intent.ACTION_SEND, startedClass(activity));
        promo.findViewById(R.id.rateApp).performClick();
        assertEquals(Intent.ACTION_VIEW, startedClass(activity));
        promo.findViewById(R.id.finishPray).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void divineMercyTextHasAnIntroductionAndFiveDecades() {
        KarunaTextActivity activity = Robolectric.buildActivity(KarunaTextActivity.class).setup().get();
        ViewGroup tabs = tabs(activity);
        // Six tabs: an introduction followed by five decades.
        assertEquals(6, tabs.getChildCount());
        assertEquals("Introduction", text(tabs.getChildAt(0)));
        assertEquals("Decade - 5", text(tabs.getChildAt(5)));

        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 0 is attached during setup(), so no idle is needed before this lookup.
        RecyclerView intro = pager.findViewWithTag("view0").findViewById(R.id.listMystery);
        assertEquals(8, intro.getAdapter().getItemCount());
        // The intro rows are plain TextViews, so the row view itself holds the text.
        assertEquals(activity.getString(R.string.desc4_intro_mercy), text(row(intro, 7)));

        pager.setCurrentItem(1);
        idle(0);
        RecyclerView decade = pager.findViewWithTag("view1").findViewById(R.id.listMystery);
        // A decade page has 10 rows, with headings at rows 0, 2 and 8.
        assertEquals(10, decade.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.title_decade), text(row(decade, 0)));
        assertEquals(activity.getString(R.string.title_decade_repeating), text(row(decade, 2)));
        assertEquals(activity.getString(R.string.title_decade_ending3), text(row(decade, 8)));
    }
}
