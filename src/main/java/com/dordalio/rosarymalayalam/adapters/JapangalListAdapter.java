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
 * Fixed ten-row list. Positions 0, 6 and 8 are title rows and the rest are description rows.
 * String txt_japamN goes to position N-1; for example, position 6 shows txt_japam7.
 */
public class JapangalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;

    public JapangalListAdapter(Context mContext) {
        this.mContext=mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType: 0 inflates the title layout, anything else the
        // description layout.
        if(i==0){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_mystery_title,viewGroup,false);
            return new ViewHolder1(v);
        }
        else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_mystery_description, viewGroup, false);
            return new ViewHolder2(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Font and size are read on every bind, so a changed fontSize shows on rebind. Titles get
        // one sp more than descriptions: 21sp against 20sp at the default.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        Typeface myFont = Typeface.createFromAsset(mContext.getAssets(), "meera_regular.ttf");
        final int textsize=sp.getInt("fontSize",20);

        switch (viewHolder.getItemViewType()){
            case 0:
                ViewHolder1 viewHolder1 = (ViewHolder1) viewHolder;
                // Only positions 0, 6 and 8 reach this case, matching getItemViewType.
                if(i==0) {
                    viewHolder1.txtTitle.setTypeface(myFont);
                    viewHolder1.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+1);
                    viewHolder1.txtTitle.setText(mContext.getResources().getString(R.string.txt_japam1));
                }else if(i==6) {
                    viewHolder1.txtTitle.setTypeface(myFont);
                    viewHolder1.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+1);
                    viewHolder1.txtTitle.setText(mContext.getResources().getString(R.string.txt_japam7));
                }else if(i==8){
                    viewHolder1.txtTitle.setTypeface(myFont);
                    viewHolder1.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize+1);
                    viewHolder1.txtTitle.setText(mContext.getResources().getString(R.string.txt_japam9));
                }
                break;
            case 1:
                ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
                viewHolder2.txtDescription.setTypeface(myFont);
                viewHolder2.txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize);
                if(i==1)
                    viewHolder2.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam2));
                else if(i==2)
                    viewHolder2.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam3));
                else if(i==3)
                    viewHolder2.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam4));
                else if(i==4)
                    viewHolder2.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam5));
                else if(i==5)
                    viewHolder2.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam6));
                else if(i==7)
                    viewHolder2.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam8));
                else if(i==9)
                    viewHolder2.txtDescription.setText(mContext.getResources().getString(R.string.txt_japam10));
                break;
        }


    }

    /**
     * This must agree with the switch in onBindViewHolder. A position typed 0 here without a
     * branch there would keep the text of whatever row the holder showed before.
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
        // Fixed at 10 to match the ten japam strings. Adding a row needs a new string, a branch in
        // onBindViewHolder and, for a title, an entry in getItemViewType.
        return 10;
    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        public TextView txtDescription;


        public ViewHolder2(View itemView) {
            super(itemView);
            txtDescription=itemView.findViewById(R.id.txtDescription);
        }
    }

    public static class ViewHolder1 extends RecyclerView.ViewHolder {
        public TextView txtTitle;

        public ViewHolder1(View itemView) {
            super(itemView);
            txtTitle=itemView.findViewById(R.id.txtTitle);
        }
    }






}
