/*
 * Groups static helpers for the app: a network check, intents for rating, feedback email and
 * sharing, simple dialogs that trigger those intents, and get/set pairs that persist rating, audio
 * position, completion and purchase flags in preferences. Each pair reads and writes the same file
 * and key, and each preference getter returns false or 0 when nothing is stored. The purchase flag
 * kept here is the one AdUtils reads to skip ads. The mystery position is held only in a static
 * field and is not persisted.
 */
package com.dordalio.rosarymalayalam.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.dordalio.rosarymalayalam.R;

import java.util.List;

public class Funcs {

    public static final String AUDIO_PREFS_NAME = "AudioPreferences";
    public static final String PREFS_VAL_TRACK_ID = "trackPos";
    public static final String PREFS_VAL_AUDIO_LIST_ID = "listItem";
    /**
     * Kept in memory only, so it returns to 0 whenever the process starts again.
     */
    public static int audioMysteryPos = 0;

    public static boolean hasNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    public static int getAudioMysteryPos() {
        return audioMysteryPos;
    }

    public static void setAudioMysteryPos(int pos) {
        audioMysteryPos = pos;
    }

    public static void rateApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme opens the Play Store app; if no app handles it, the
            // ActivityNotFoundException sends the same package page to the web URL instead.
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void feedback(Context context) {
        // Any exception, such as a failed package lookup or no app that can send, is swallowed, so
        // the method then does nothing visible.
        try {
            PackageManager manager=context.getPackageManager();
            // Looks up this package's version name to put at the start of the message body.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.email_address_developer)});
            i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.email_subject_feedback) + " " + context.getResources().getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT, "Version:" + version + "\n\t" + context.getResources().getString(R.string.email_message_feedback));
            i.setType("text/plain");
            // Lists every activity that accepts a plain-text send, so one of them can be targeted
            // directly.
            List<ResolveInfo> activities = manager.queryIntentActivities(i, 0);
            ResolveInfo best = null;
            // prefer a Gmail client when one is installed
            for (ResolveInfo info2 : activities){
                // The loop does not stop at a match, so when several activities match, the last
                // one listed wins.
                if (info2.activityInfo.packageName.endsWith(".gm") || info2.activityInfo.name.toLowerCase().contains("gmail")){best = info2;}
            }

            // With no match, the intent stays implicit and the system picks the handling app or
            // asks the user.
            if (best != null) {
                i.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            }
            context.startActivity(i);
        } catch (Exception e) {
        }
    }

    public static void shareApp(Context context) {
        // The body holds the app name, fixed text and the Play Store web link built from this
        // package name.
        String shareBody = context.getResources().getString(R.string.app_name) + " Android App is available on Play Store. Download Link: ";
        shareBody += " https://play.google.com/store/apps/details?id=" +context.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + " Android App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // createChooser makes the system show the app picker even when only one app could handle
        // the intent.
        context.startActivity(Intent.createChooser(sharingIntent, "Share " + context.getResources().getString(R.string.app_name) + " with:"));
    }




    /**
     * Cancel only closes the dialog.
     */
    public static void showFeedbackDialog(final Context cxt, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("Send Feedback",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog buttons close the dialog by default, so this handler only starts
                        // the feedback email.
                        feedback(cxt);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Same layout as the feedback dialog, but its positive button opens the share chooser.
     */
    public static void showSharingDialog(final Context cxt, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Share this App",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareApp(cxt);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    public static boolean isRatedApp(Context context) {
        // Rating state lives in its own preferences file, separate from the ad and audio files.
        SharedPreferences prefs = context.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE);
        return prefs.getBoolean("isRatedOnce", false);
    }

    public static void setRatedApp(Context context, Boolean val) {
        SharedPreferences prefs = context.getSharedPreferences("ratingPreference", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, so a following isRatedApp call sees
        // the value.
        prefs.edit().putBoolean("isRatedOnce", val).commit();
    }

    /**
     * The positive button goes to rateApp, which falls back to the web page when no store app is
     * present.
     */
    public static void showRatingDialog(final Context cxt, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("Rate App",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rateApp(cxt);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();

    }


    /**
     * The track position is saved as a long and the list item as an int, under separate keys in
     * the audio file; both read back as 0 when unset.
     */
    public static void setLastAudioTrack(Context context, long val) {

        SharedPreferences.Editor editor = context.getSharedPreferences(AUDIO_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(PREFS_VAL_TRACK_ID, val);
        // apply returns at once and writes to disk in the background.
        editor.apply();
    }

    public static long getLastAudioTrack(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AUDIO_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(PREFS_VAL_TRACK_ID, 0);
    }


    public static void setLastAudioList(Context context, int val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AUDIO_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(PREFS_VAL_AUDIO_LIST_ID, val);
        editor.apply();
    }

    public static int getLastAudioList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AUDIO_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(PREFS_VAL_AUDIO_LIST_ID, 0);
    }

    public static void setSPIsCompletedAudio(Boolean val, Context cxt) {
        // Uses the app's default preferences file, unlike the other flags here, which use named
        // files.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
        // A null val throws NullPointerException when unboxed for putBoolean.
        prefs.edit().putBoolean("iscompleted", val).commit();
    }

    public static Boolean getSPIsCompletedAudio(Context cxt) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
        return prefs.getBoolean("iscompleted", false);
    }

    /**
     * Setting true makes openActivityWithAd, openActivityWithAdSplash and finishActivityAfterAd
     * act at once without ads.
     */
    public static void setSPrefIsInappPurchased(Context cxt, Boolean val) {
        SharedPreferences.Editor ed;
        ed = cxt.getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE).edit();
        ed.putBoolean("isPurchased", val);
        ed.commit();
    }

    public static Boolean getSPrefIsInappPurchased(Context cxt) {

        // Read from its own file, separate from the add-on flags that BillingUtils stores.
        SharedPreferences scores = cxt.getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE);
        boolean isStatus = scores.getBoolean("isPurchased", false);

        return isStatus;
    }

    public static void showMessageDialog(Context context, String message) {
        // Uses the framework AlertDialog rather than the AppCompat one used by the other dialogs
        // here, and shows the launcher icon.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setIcon(R.mipmap.ic_launcher);
        // The Close handler is empty; the button still closes the dialog by default.
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


}
