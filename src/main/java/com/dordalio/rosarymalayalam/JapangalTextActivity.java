/*
 * Shows one scrolling list, backed by JapangalListAdapter in a vertical RecyclerView, under a
 * custom action bar title drawn in a font loaded from assets. onCreate sets the layout and the Up
 * arrow, then builds the title, then the list.
 */
package com.dordalio.rosarymalayalam;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalio.rosarymalayalam.adapters.JapangalListAdapter;

public class JapangalTextActivity extends AppCompatActivity {


    RecyclerView mRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_japangal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setCustomActionbarTitle();
        initRecycler();
    }

    private void setCustomActionbarTitle() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_action_bar, null);
        Typeface mTypeFace = Typeface.createFromAsset(getResources().getAssets(), "meera_regular.ttf");
        ((TextView) v.findViewById(R.id.titleFragment1)).setText(getResources().getString(R.string.title_japangal));
        ((TextView) v.findViewById(R.id.titleFragment1)).setTypeface(mTypeFace);
        // Replaces the stock title with the inflated view; the stock title was switched off above
        // so only this view shows.
        this.getSupportActionBar().setCustomView(v);
    }


    private void initRecycler() {


        mRecycler = findViewById(R.id.mRecycler);

        // The list's own size does not depend on its items, so RecyclerView can skip relaying
        // itself out when the adapter contents change.
        mRecycler.setHasFixedSize(true);

        // A default LinearLayoutManager stacks items vertically, one per row.
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);

        mRecycler.setLayoutManager(linearlayoutManager);


        mRecycler.setAdapter(new JapangalListAdapter(this));


    }

    @Override
    public boolean onSupportNavigateUp() {
        // With no back override here, the Up arrow runs the default back behaviour and leaves this
        // screen.
        onBackPressed();
        return true;
    }
}
