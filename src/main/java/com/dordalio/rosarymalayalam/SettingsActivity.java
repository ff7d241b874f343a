/*
 * Shows SettingsFragment inside the container_settings view and makes the toolbar up arrow act
 * like back.
 */
package com.dordalio.rosarymalayalam;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dordalio.rosarymalayalam.fragments.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {
    private Fragment mBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the container_settings view that openFragment replaces into.
        setContentView(R.layout.activity_prayer_completion);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mBaseFragment = new SettingsFragment();
        openFragment(mBaseFragment);


    }

    /**
     * A replace swaps out whatever fragment already sits in the container. A null fragment is
     * ignored.
     */
    private void openFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container_settings, fragment);
            transaction.commit();
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
