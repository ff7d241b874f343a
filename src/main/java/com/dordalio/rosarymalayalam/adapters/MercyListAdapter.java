/*
 * Feeds a RecyclerView from one of two fixed tables of string ids. The constructor picks the
 * table, and each row is a single TextView. Its layout, size and text depend only on whether the
 * row's position is even or odd. Because the decade table is shared, every decade page shows the
 * same text.
 */
package com.dordalio.rosarymalayalam.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalio.rosarymalayalam.R;

/**
 * One page of the Divine Mercy chaplet text. Rows alternate: even positions are titles, odd ones
 * the text under them. Page 0 is the introduction, pages 1 to 5 a decade each, in the order that
 * MusicLibraryMercy plays them.
 */
public class MercyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int[] INTRO = new int[]{
            R.string.title1_intro_mercy, R.string.desc1_intro_mercy,
            R.string.title2_intro_mercy, R.string.desc2_intro_mercy,
            R.string.title3_intro_mercy, R.string.desc3_intro_mercy,
            R.string.title4_intro_mercy, R.string.desc4_intro_mercy};

    /**
     * The three ending rows reuse desc_decade_ending under three different titles, so the same
     * description appears three times on a page.
     */
    private static final int[] DECADE = new int[]{
            R.string.title_decade, R.string.desc_decade,
            R.string.title_decade_repeating, R.string.desc_decade_repeating,
            R.string.title_decade_ending1, R.string.desc_decade_ending,
            R.string.title_decade_ending2, R.string.desc_decade_ending,
            R.string.title_decade_ending3, R.string.desc_decade_ending};

    Context mContext;
    private final int[] rows;

    public MercyListAdapter(Context mContext, int fragmentPosition) {
        this.mContext = mContext;
        // Any position other than 0, including a negative one or one past 5, gets the decade rows.
        this.rows = fragmentPosition == 0 ? INTRO : DECADE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType, so 0 means an even, title position. The
        // anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        int layout = i == 0 ? R.layout.list_row_mystery_title : R.layout.list_row_mystery_description;
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Same sizes as the other text lists: titles one sp above the stored size.
        int textsize = PreferenceManager.getDefaultSharedPreferences(mContext).getInt("fontSize", 20);
        TextView tv = (TextView) viewHolder.itemView;
        tv.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "meera_regular.ttf"));
        // The size is read from preferences on every bind, so a new size shows as rows rebind.
        // With the default of 20, titles get 21 sp and text 20 sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getItemViewType(i) == 0 ? textsize + 1 : textsize);
        tv.setText(mContext.getResources().getString(rows[i]));
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on each table holding title and description pairs in that order: positions 0, 2
        // and 4 take the title layout, and 1, 3 and 5 the description layout.
        return position % 2;
    }

    @Override
    public int getItemCount() {
        // The introduction has 8 rows and a decade page 10.
        return rows.length;
    }
}
