/*
 * Shows a fixed ten-row list of prayer text in which positions 0, 6 and 8 are headings and the
 * rest are body paragraphs. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it from string resources. Font size comes from
 * default preferences on each bind.
 */
package com.dordalio.rosarymalayalam.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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
 * Uses the base ViewHolder type so two holder classes can share one adapter; onBindViewHolder
 * casts by view type.
 */
public class JapangalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;

    /**
     * The context supplies preferences, assets and strings on each bind.
     */
    public JapangalListAdapter(Context mContext) {
        this.mContext=mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 0 inflates the title layout, anything else the description layout.
        if(viewType==0){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_mystery_title,viewGroup,false);
            return new TitleViewHolder(v);
        }
        else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_mystery_description, viewGroup, false);
            return new DescriptionViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The default size is 20, so headings get 21sp and body text 20sp.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        Typeface myFont = Typeface.createFromAsset(mContext.getAssets(), "meera_regular.ttf");
        final int textsize=sp.getInt("fontSize",20);

        // Switches on the holder's view type, so each cast below matches the layout created for
        // it.
        switch (viewHolder.getItemViewType()){
            case 0:
                TitleViewHolder titleHolder = (TitleViewHolder) viewHolder;
                // Each heading position p shows txt_japam(p+1): 0, 6 and 8 map to txt_japam1, 7
                // and 9.
                if(position==0) {
                    titleHolder.txtTitle.setTypeface(myFont);
                    titleHolder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+1);
                    titleHolder.txtTitle.setText(mContext.getResources().getString(R.string.txt_japam1));
                }else if(position==6) {
                    titleHolder.txtTitle.setTypeface(myFont);
                    titleHolder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+1);
                    titleHolder.txtTitle.setText(mContext.getResources().getString(R.string.txt_japam7));
                }else if(position==8){
                    titleHolder.txtTitle.setTypeface(myFont);
                    titleHolder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+1);
                    titleHolder.txtTitle.setText(mContext.getResources().getString(R.string.txt_japam9));
                }
                break;
            case 1:
                DescriptionViewHolder descriptionHolder = (DescriptionViewHolder) viewHolder;
                descriptionHolder.txtDescription.setTypeface(myFont);
                descriptionHolder.txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize);
                // Body rows follow the same p+1 rule; for example, position 7 shows txt_japam8.
                if(position==1)
                    descriptionHolder.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam2));
                else if(position==2)
                    descriptionHolder.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam3));
                else if(position==3)
                    descriptionHolder.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam4));
                else if(position==4)
                    descriptionHolder.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam5));
                else if(position==5)
                    descriptionHolder.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam6));
                else if(position==7)
                    descriptionHolder.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam8));
                else if(position==9)
                    descriptionHolder.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam10));
                break;
        }


    }

    /**
     * Must list the same heading positions as onBindViewHolder, or a row would be cast to the
     * wrong holder.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0)
            return 0;
        else if(position==6)
            return 0;
        else if(position==8)
            return 0;
        else
            return 1;
    }

    @Override
    public int getItemCount() {
        // Fixed at ten, matching the positions 0–9 handled when binding.
        return 10;
    }

    /**
     * Holds the body text view for type-1 rows.
     */
    public static class DescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDescription;


        public DescriptionViewHolder(View itemView) {
            super(itemView);
            txtDescription=itemView.findViewById(R.id.txtDescription);
        }
    }

    /**
     * Holds the heading text view for type-0 rows.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            txtTitle=itemView.findViewById(R.id.txtTitle);
        }
    }






}
