/*
 * Settings screen where the user picks a reading font size with a seek bar; it also shows the app
 * name and version. Once the host activity exists, it looks up the views, loads the saved size,
 * attaches the seek bar listener and replaces the action bar title with a custom view. The
 * fontSize field is shared state: populate seeds it from preferences, the listener updates it
 * while the user drags, and onPause writes it back under "fontSize". The chosen size is therefore
 * stored only when the fragment pauses.
 */
package com.dordalio.rosarymalayalam.fragments;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dordalio.rosarymalayalam.R;

public class SettingsFragment extends Fragment {

    TextView txtFontSizeSample,app_version;
    private SeekBar fontSizeSeekBar = null;
    /**
     * Current sample size in sp, which is the value onPause saves.
     */
    int fontSize;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: populate and setListeners use the view fields that initComponents
        // fills, so calling them first would dereference null views.
        initComponents();
        populate();
        setListeners();
        setCustomActionbarTitle();
    }

    // Change Activity Title
    private void setCustomActionbarTitle()
    {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_action_bar, null);

        TextView title = view.findViewById(R.id.titleFragment1);
        title.setText(getResources().getString(R.string.settings));
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(view);
    }

    // Initialize all Layouts and Widgets
    private void initComponents() {
        app_version = getActivity().findViewById(R.id.app_version);
        txtFontSizeSample = getActivity().findViewById(R.id.txtFontSizeSample);
        // The sample text uses the same typeface the font size applies to, so each size change is
        // previewed in that font.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "meera_regular.ttf");
        txtFontSizeSample.setTypeface(tf);
        fontSizeSeekBar = getActivity().findViewById(R.id.fontSizeSeekBar);
    }

    private void populate() {

        fontSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("fontSize", 20);
        // Inverse of the listener's mapping: a stored size of 24 gives progress 40, and progress
        // 40 maps back to 24.
        fontSizeSeekBar.setProgress((fontSize - 20) * 10);
        txtFontSizeSample.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        PackageInfo pInfo = null;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        app_version.setText(getResources().getString(R.string.app_name) + " \nVersion " + version);
    }

    private void setListeners (){

        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                progressChanged = progress;
                if (progress == 0){
                    fontSize = 20;
                } else {
                    // Integer division gives one sp per ten progress steps, so progress 45 becomes
                    // 4 + 20 = 24 sp. Progress 0 would also give 20 here, so both branches agree.
                    fontSize = progress / 10 + 20;
                }
                txtFontSizeSample.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only reports the chosen size; saving happens in onPause.
                Toast.makeText(getActivity(), "Font Size :" + fontSize, Toast.LENGTH_SHORT).show();

            }
        });


    }

    @Override
    public void onPause() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor prefEditorGo = sp.edit();
        // commit writes synchronously before pausing continues, so populate reads the new value
        // the next time the screen opens.
        prefEditorGo.putInt("fontSize", fontSize);
        prefEditorGo.commit();

        super.onPause();
    }

}
