/*
 * Lists the home screen's prayer rows and opens the matching prayer screens. Each row shows a
 * heading, an image and two buttons, one for audio and one for text. Tapping a button starts an
 * activity chosen by the row's position. Tapping the row opens a bottom sheet that repeats the
 * same two choices. Row 0 has no fixed target: getMysteryOfTheDay maps today's weekday to rows
 * 1–4. The font size is read from default preferences in onBindViewHolder, stored in a field, and
 * reused when the sheet is built.
 */
package com.dordalio.rosarymalayalam.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dordalio.rosarymalayalam.GloryAudioActivity;
import com.dordalio.rosarymalayalam.GloryTextActivity;
import com.dordalio.rosarymalayalam.JoyAudioActivity;
import com.dordalio.rosarymalayalam.JoyTextActivity;
import com.dordalio.rosarymalayalam.KarunaAudioActivity;
import com.dordalio.rosarymalayalam.KarunaTextActivity;
import com.dordalio.rosarymalayalam.LitanyActivity;
import com.dordalio.rosarymalayalam.LitanySongActivity;
import com.dordalio.rosarymalayalam.LuminousAudioActivity;
import com.dordalio.rosarymalayalam.LuminousTextActivity;
import com.dordalio.rosarymalayalam.R;
import com.dordalio.rosarymalayalam.SorrowTextActivity;
import com.dordalio.rosarymalayalam.SorrowfulAudioActivity;

import java.util.Calendar;

/**
 * Binds rows by position index, so every per-position branch below assumes rows 0–6 hold a fixed
 * order of prayers. Buttons on any later position do nothing.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    /**
     * String resource ids for each row's short name, used in the button labels. Its length sets
     * the item count, so valuesTitle and image must be at least as long.
     */
    private int[] title;
    /**
     * String resource ids for the heading shown on the row and at the top of the sheet.
     */
    private int[] valuesTitle;
    /**
     * Drawable ids shown as the row image and as the sheet banner.
     */
    private int[] image;
    private int[] colors;
    Context mContext;
    /**
     * Overwritten on every bind and read again by showDialogBottom, so the sheet uses the size
     * from the most recent bind.
     */
    int fontSize;
    /**
     * Holds the most recently created sheet.
     */
    BottomSheetDialog mBottomSheetDialog;


    /**
     * Stores the arrays as given. mContext starts every activity, and showDialogBottom casts it to
     * AppCompatActivity, so it must be one.
     */
    public HomeAdapter(int[] title,int[] valuesTitle,int[] image,int[] colors,Context mContext) {
        this.title = title;
        this.valuesTitle = valuesTitle;
        this.image = image;
        this.colors = colors;
        this.mContext= mContext;
    }

    /**
     * Handed to each ViewHolder when it is created.
     */
    OnItemClickListener mItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passes the parent with attachToRoot false: the parent supplies layout params, and
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_row_layout,viewGroup,false);
        return new ViewHolder(v, mItemClickListener);
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,final int position) {
        // Each listener below keeps the position the row was bound at.

        Typeface myFont = Typeface.createFromAsset(mContext.getResources().getAssets(), "meera_regular.ttf");
        // The preference is read on each bind, so a changed size shows as rows are rebound. The
        // default 20 gives 22sp text below.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        fontSize = sp.getInt("fontSize", 20);

        // Row 5 gets Song/Prayer labels because its buttons open the litany song and litany
        // screens rather than audio and text mysteries.
        if(position==5){
            viewHolder.btnAudioPrayer.setText(mContext.getResources().getString(title[position])+" - Song");
            viewHolder.btnTextPrayer.setText(mContext.getResources().getString(title[position])+" - Prayer");
        }else{
            viewHolder.btnAudioPrayer.setText(mContext.getResources().getString(title[position])+" - Audio");
            viewHolder.btnTextPrayer.setText(mContext.getResources().getString(title[position])+" - Text");
        }


        viewHolder.btnTextPrayer.setTypeface(myFont);
        viewHolder.btnTextPrayer.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize+2);
        viewHolder.btnAudioPrayer.setTypeface(myFont);
        viewHolder.btnAudioPrayer.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize+2);
        viewHolder.txtTitle.setText(mContext.getResources().getString(valuesTitle[position]));
        viewHolder.txtTitle.setTypeface(myFont);
        viewHolder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize+2);
        viewHolder.img.setImageResource(image[position]);

        // The separator is shown only under rows 0, 4 and 5. A recycled view must have it reset to
        // GONE elsewhere, which the else branch does.
        if(position==0 || position==4 || position ==5){
            viewHolder.imgSeparator.setVisibility(View.VISIBLE);
        }else
            viewHolder.imgSeparator.setVisibility(View.GONE);

        // Row 0 resolves to today's mystery when tapped rather than at bind time. Rows 1–6 each
        // open one fixed text screen.
        viewHolder.btnTextPrayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(position==0) {
                    // For example, on a Tuesday this returns 2, so SorrowTextActivity opens.
                    int mysteryNo = getMysteryOfTheDay();
                    if (mysteryNo == 1)
                        mContext.startActivity(new Intent(mContext, JoyTextActivity.class));
                    else if (mysteryNo == 2)
                        mContext.startActivity(new Intent(mContext, SorrowTextActivity.class));
                    else if (mysteryNo == 3)
                        mContext.startActivity(new Intent(mContext, GloryTextActivity.class));
                    else if (mysteryNo == 4)
                        mContext.startActivity(new Intent(mContext, LuminousTextActivity.class));
                }else if(position==1){
                    mContext.startActivity(new Intent(mContext, JoyTextActivity.class));
                }else if(position==2){
                    mContext.startActivity(new Intent(mContext, SorrowTextActivity.class));
                }else if(position==3){
                    mContext.startActivity(new Intent(mContext, GloryTextActivity.class));
                }else if(position==4){
                    mContext.startActivity(new Intent(mContext, LuminousTextActivity.class));
                }else if(position==5){
                    mContext.startActivity(new Intent(mContext, LitanyActivity.class));
                }else if(position==6){
                    mContext.startActivity(new Intent(mContext, KarunaTextActivity.class));
                }
            }
        });
        // Mirrors the text button with the audio screens; row 5 opens LitanySongActivity.
        viewHolder.btnAudioPrayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(position==0) {
                    int mysteryNo = getMysteryOfTheDay();
                    if (mysteryNo == 1)
                        mContext.startActivity(new Intent(mContext, JoyAudioActivity.class));
                    else if (mysteryNo == 2)
                        mContext.startActivity(new Intent(mContext, SorrowfulAudioActivity.class));
                    else if (mysteryNo == 3)
                        mContext.startActivity(new Intent(mContext, GloryAudioActivity.class));
                    else if (mysteryNo == 4)
                        mContext.startActivity(new Intent(mContext, LuminousAudioActivity.class));
                }else if(position==1){
                    mContext.startActivity(new Intent(mContext, JoyAudioActivity.class));
                }else if(position==2){
                    mContext.startActivity(new Intent(mContext, SorrowfulAudioActivity.class));
                }else if(position==3){
                    mContext.startActivity(new Intent(mContext, GloryAudioActivity.class));
                }else if(position==4){
                    mContext.startActivity(new Intent(mContext, LuminousAudioActivity.class));
                }else if(position==5){
                    mContext.startActivity(new Intent(mContext, LitanySongActivity.class));
                }else if(position==6){
                    mContext.startActivity(new Intent(mContext, KarunaAudioActivity.class));
                }
            }
        });
        // Replaces the listener the ViewHolder set on itemView in its constructor, so a row tap
        // opens the sheet and does not reach mItemClickListener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(position==0)
                {
                    int mysteryNo = getMysteryOfTheDay();
                    // Row 0 passes its mystery number (1–4) as the position. The sheet then shows
                    // that mystery row's heading, image and labels; on a Thursday, for example, it
                    // shows row 4's.
                    showDialogBottom(mysteryNo);
                }else{
                    showDialogBottom(position);
                }
            }
        });
    }

    /**
     * Builds and shows the sheet for an array index. It sets the heading, labels, font and banner
     * from that index, then wires the close and prayer buttons.
     */
    private void showDialogBottom(final int position){
        String title_m = mContext.getResources().getString(valuesTitle[position]);
        String title_p = mContext.getResources().getString(title[position]);
        // Each call makes a new dialog and overwrites the field. The close and button listeners
        // keep their own sheet, so each dismisses the sheet it belongs to.
        mBottomSheetDialog = new BottomSheetDialog(mContext);
        final BottomSheetDialog sheet = mBottomSheetDialog;
        // Inflated without a parent, because the dialog's content view is set only at the end.
        View sheetView = ((AppCompatActivity)mContext).getLayoutInflater().inflate(R.layout.layout_popup_home, null);
        ((TextView)sheetView.findViewById(R.id.txtTitle)).setText(title_m);
        Button btnAudios = sheetView.findViewById(R.id.btnAudioPrayer);
        Button btnTexts = sheetView.findViewById(R.id.btnTextPrayer);

        // Same label rule as the row buttons, in upper case.
        if(position==5){
            btnAudios.setText(title_p+" - SONG");
            btnTexts.setText(title_p+" - PRAYER");
        }else{
            btnAudios.setText(title_p+" - AUDIO");
            btnTexts.setText(title_p+" - TEXT");
        }


        Typeface myFont = Typeface.createFromAsset(mContext.getResources().getAssets(), "meera_regular.ttf");
        btnTexts.setTypeface(myFont);
        btnAudios.setTypeface(myFont);
        // Uses fontSize left by the last onBindViewHolder call, plus 2sp, matching the row
        // buttons.
        btnTexts.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize+2);
        btnAudios.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize+2);
        ((ImageView)sheetView.findViewById(R.id.imgBanner)).setImageResource(image[position]);


        ImageView imgClose = sheetView.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });

        // Each prayer button starts its activity first and then dismisses its own sheet.
        btnAudios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(position==0) {
                    int mysteryNo = getMysteryOfTheDay();
                    if (mysteryNo == 1)
                        mContext.startActivity(new Intent(mContext, JoyAudioActivity.class));
                    else if (mysteryNo == 2)
                        mContext.startActivity(new Intent(mContext, SorrowfulAudioActivity.class));
                    else if (mysteryNo == 3)
                        mContext.startActivity(new Intent(mContext, GloryAudioActivity.class));
                    else if (mysteryNo == 4)
                        mContext.startActivity(new Intent(mContext, LuminousAudioActivity.class));
                }else if(position==1){
                    mContext.startActivity(new Intent(mContext, JoyAudioActivity.class));
                }else if(position==2){
                    mContext.startActivity(new Intent(mContext, SorrowfulAudioActivity.class));
                }else if(position==3){
                    mContext.startActivity(new Intent(mContext, GloryAudioActivity.class));
                }else if(position==4){
                    mContext.startActivity(new Intent(mContext, LuminousAudioActivity.class));
                }else if(position==5){
                    mContext.startActivity(new Intent(mContext, LitanySongActivity.class));
                }else if(position==6){
                    mContext.startActivity(new Intent(mContext, KarunaAudioActivity.class));
                }
                sheet.dismiss();
            }
        });
        btnTexts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(position==0) {
                    int mysteryNo = getMysteryOfTheDay();
                    if (mysteryNo == 1)
                        mContext.startActivity(new Intent(mContext, JoyTextActivity.class));
                    else if (mysteryNo == 2)
                        mContext.startActivity(new Intent(mContext, SorrowTextActivity.class));
                    else if (mysteryNo == 3)
                        mContext.startActivity(new Intent(mContext, GloryTextActivity.class));
                    else if (mysteryNo == 4)
                        mContext.startActivity(new Intent(mContext, LuminousTextActivity.class));
                }else if(position==1){
                    mContext.startActivity(new Intent(mContext, JoyTextActivity.class));
                }else if(position==2){
                    mContext.startActivity(new Intent(mContext, SorrowTextActivity.class));
                }else if(position==3){
                    mContext.startActivity(new Intent(mContext, GloryTextActivity.class));
                }else if(position==4){
                    mContext.startActivity(new Intent(mContext, LuminousTextActivity.class));
                }else if(position==5){
                    mContext.startActivity(new Intent(mContext, LitanyActivity.class));
                }else if(position==6){
                    mContext.startActivity(new Intent(mContext, KarunaTextActivity.class));
                }
                sheet.dismiss();
            }
        });

        // Content must be set before show so the sheet opens with this layout.
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }
    /**
     * Uses the device's current date in the default time zone. Monday and Saturday give 1, Tuesday
     * and Friday 2, Wednesday and Sunday 3, Thursday 4. All seven days are covered, so the result
     * is always 1–4, and the callers use it as a row index.
     */
    private int getMysteryOfTheDay() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int mysteryNo = 0;
        /**
         * The days of the week are
         Calendar.SUNDAY,
         Calendar.MONDAY,
         Calendar.TUESDAY,
         Calendar.WEDNESDAY,
         Calendar.THURSDAY,
         Calendar.FRIDAY,
         Calendar.SATURDAY.
         */
        if (Calendar.MONDAY == dayOfWeek || Calendar.SATURDAY == dayOfWeek) {
            mysteryNo = 1;
        } else if (Calendar.TUESDAY == dayOfWeek || Calendar.FRIDAY == dayOfWeek) {
            mysteryNo = 2;
        } else if (Calendar.WEDNESDAY == dayOfWeek || Calendar.SUNDAY == dayOfWeek) {
            mysteryNo = 3;
        } else if (Calendar.THURSDAY == dayOfWeek) {
            mysteryNo = 4;
        }
        return mysteryNo;
    }
    @Override
    public int getItemCount() {
        // Row count comes from title alone.
        return title.length;
    }

    /**
     * Looks up the row's views once. It registers itself as the itemView click listener to forward
     * taps with the position, but onBindViewHolder replaces that listener on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button btnAudioPrayer,btnTextPrayer;
        public TextView txtTitle;
        public ImageView img,imgSeparator;
        public OnItemClickListener mItemClickListener;
        /**
         * itemClickListener is stored as given and called on click.
         */
        public ViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            btnAudioPrayer = itemView.findViewById(R.id.btnAudioPrayer);
            btnTextPrayer = itemView.findViewById(R.id.btnTextPrayer);
            txtTitle=itemView.findViewById(R.id.txtTitle);
            img = itemView.findViewById(R.id.img);
            imgSeparator = itemView.findViewById(R.id.imgSeparator);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Call the onItemClick method here in viewholder
            mItemClickListener.onItemClick(v, getPosition());
        }

    }
    /**
     * Callback for row taps, given the tapped view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
