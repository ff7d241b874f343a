/*
 * Builds, once per process, a static in-memory catalog of the Luminous rosary audio tracks and
 * answers lookups against it by media id. initPlaylist walks parallel resource arrays for the
 * opening prayers, the five mysteries with their thirteen prayer tracks each, and the closing
 * prayers, and passes each entry to createMediaMetadataCompat. That method fills three shared
 * static maps keyed by the same generated id. getMediaItems, getMetadata, getMusicFilename and
 * getAlbumBitmap only read those maps, so initPlaylist must run before them or they find nothing.
 * Ids come from strTrackId, whose two-letter suffixes make the TreeMap's key order match the order
 * in which tracks were added.
 */
package com.dordalio.rosarymalayalam.audioservice;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import com.dordalio.rosarymalayalam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class MusicLibraryLuminous {

    /**
     * Stored metadata per media id; being a TreeMap, its values iterate in key order, which is the
     * order getMediaItems returns tracks in.
     */
    private static final TreeMap<String, MediaMetadataCompat> music = new TreeMap<>();
    /**
     * Drawable resource id per media id; it is only decoded into a bitmap when getAlbumBitmap is
     * called.
     */
    private static final HashMap<String, Integer> albumRes = new HashMap<>();
    /**
     * Audio file name per media id, read back through getMusicFilename.
     */
    private static final HashMap<String, String> musicFileName = new HashMap<>();



    /*******************************START INTRO CHAPLET*****************************/

    private static final int[] strInitialTitles = {
            R.string.title1_intro,
            R.string.title2_intro,
            R.string.title3_intro,
            R.string.title1_common,
            R.string.title4_intro,
            R.string.title2_common,
            R.string.title5_intro,
            R.string.title2_common,
            R.string.title6_intro,
            R.string.title2_common,
            R.string.title3_common};



    /**
     * Entry i here, in strInitialTitles, strInitialAudioArr and arrInitialDuration together
     * describe one track, so all four arrays must keep the same length and order or initPlaylist
     * indexes past the end of one.
     */
    private static final int[] strInitialDesc = {
            R.string.desc1_intro,
            R.string.desc2_intro,
            R.string.desc3_intro,
            R.string.desc1_common,
            R.string.desc4_intro,
            R.string.desc2_common,
            R.string.desc5_intro,
            R.string.desc2_common,
            R.string.desc6_intro,
            R.string.desc2_common,
            R.string.desc3_common};


    private static final String strInitialAudioArr[] = {
            "pray1_vishudha_q3.mp3",    //prayIntro1
            "pray2_alavillatha_hq.mp3", //prayIntro2
            "pray3_vishwasapramanam_hq.mp3",    //prayIntro3

            "pray4_swargasta_female_hq.mp3",
            "pray5_pithavaya_female_hq.mp3",
            "pray6_nanma_female_hq.mp3",
            "pray7_puthranaya_female_hq.mp3",

            "pray6_nanma_female_hq.mp3",
            "pray8_parishudhathmavaya_female_hq.mp3",
            "pray6_nanma_female_hq.mp3",
            "pray9_pithavinum_female_hq.mp3"};



    /**
     * Lengths in seconds; createMediaMetadataCompat stores them in milliseconds, so 12 becomes
     * 12000.
     */
    private static final int[] arrInitialDuration = {
            12,
            31,
            56,

            26,
            12,
            20,
            12,

            20,
            11,
            20,
            6};

    /*******************************END INTRO CHAPLET*****************************/

    /*******************************START LUMINOUS MYSTERIES*****************************/

    private static final int[] strLuminousTitles = new int[]{
            R.string.luminous1_title, R.string.luminous2_title, R.string.luminous3_title,
            R.string.luminous4_title, R.string.luminous5_title};

    /**
     * One entry per mystery, parallel to strLuminousTitles, imgsArrLuminous, strLuminousAudioArr
     * and arrLuminousDuration.
     */
    private static final int[] strLuminousDesc = new int[]{
            R.string.luminous1_desc, R.string.luminous2_desc, R.string.luminous3_desc,
            R.string.luminous4_desc, R.string.luminous5_desc};

    /**
     * Artwork for each mystery; initPlaylist also gives it to all thirteen prayer tracks that
     * follow that mystery.
     */
    private static final int[] imgsArrLuminous = new int[]{
            R.drawable.lite1,R.drawable.lite2,R.drawable.lite3,R.drawable.lite4,R.drawable.lite5
    };

    private static final String strLuminousAudioArr[] = new String[]{
            "pray25_luminous1.mp3", "pray26_luminous2.mp3", "pray27_luminous3.mp3",
            "pray28_luminous4.mp3", "pray29_luminous5.mp3"};

    private static final int[] arrLuminousDuration = {28,23,31,23,23};


    /*******************************END LUMINOUS MYSTERIES*****************************/

    /**********************START LUMINOUS MYSTERIES HAIL MARY ********************/

    private static final int[] strTitleHailMarys = new int[]{
            R.string.title1_common, R.string.title2_common, R.string.title2_common,
                    R.string.title2_common, R.string.title2_common, R.string.title2_common,
                    R.string.title2_common, R.string.title2_common, R.string.title2_common,
                    R.string.title2_common, R.string.title2_common, R.string.title3_common,
                    R.string.title4_common};

    /**
     * Same thirteen-slot layout as strTitleHailMarys; slots 1 to 10 are the ones initPlaylist
     * numbers as k/10.
     */
    private static final int[] strDescHailMarys = new int[]{
            R.string.desc1_common, R.string.desc2_common, R.string.desc2_common,
                    R.string.desc2_common, R.string.desc2_common, R.string.desc2_common,
                    R.string.desc2_common, R.string.desc2_common, R.string.desc2_common,
                    R.string.desc2_common, R.string.desc2_common, R.string.desc3_common,
                    R.string.desc4_common};

    /**
     * Chosen for mysteries at even index i (the first, third and fifth); must stay as long as
     * strTitleHailMarys, like every array in this section.
     */
    private static final String strHailMaryAudioArrFem[] = {
            "pray4_swargasta_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray9_pithavinum_female_hq.mp3",
            "pray_oh_ente_eshoye.mp3"
    };


    /**
     * Chosen for mysteries at odd index i (the second and fourth).
     */
    private static final String strHailMaryAudioArrMale[] = {
            "pray_swargasta_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3", "pray_pithavinum_male_hq.mp3",
            "pray_oh_ente_eshoye.mp3"
    };


    /**
     * Seconds for each slot of strHailMaryAudioArrFem, slot for slot.
     */
    private static final int[] arrHailMaryFemDuration = {
            26,20,20,20,20,20,20,20,20,20,20,6,18
    };

    /**
     * Seconds for each slot of strHailMaryAudioArrMale, slot for slot.
     */
    private static final int[] arrHailMaryMaleDuration = {
            25,16,16,16,16,16,16,16,16,16,16,7,18
    };


    /**********************END LUMINOUS MYSTERIES HAIL MARY ********************/

    /*******************************START LITANY*****************************/

    private static final int[] strLitanyTitles = {
            R.string.title1_end,R.string.title2_end, R.string.title3_end,
            R.string.title4_end};


    /**
     * Parallel to strLitanyTitles, strLitanyAudioArr and arrLitanyAudioDur; all four hold four
     * entries.
     */
    private static final int[] strLitanyDesc = {
            R.string.desc1_end,R.string.desc2_end, R.string.desc3_end,
            R.string.desc4_end};


    private static final String strLitanyAudioArr[] = {
            "pray30_japamala_samarpanam.mp3", "pray31_luthiniya_read_std.mp3", "pray32_sarvesharante.mp3",
            "pray33_end_prayer.mp3"};



    /**
     * Seconds per closing track; the 268 entry is stored as 268000 ms.
     */
    private static final int[] arrLitanyAudioDur = {
            42,
            268,
            30,
            30
    };

    /*******************************END LITANY*****************************/

    public static void initPlaylist( Context context ) {
        Log.d("========","=========>>initPlaylist");

        // listIndex counts every track added so far across all sections and is never reset, so ids
        // keep rising from one section into the next; idx is the number handed to strTrackId.
        int idx = 0;

        int listIndex = 0;
        for(int i = 0; i < strInitialTitles.length; i++){
            String strTitle = context.getResources().getString(strInitialTitles[i]);
            listIndex++;
            // Offsetting by 25 makes the first id 26, which strTrackId turns into "AA"; the 85
            // tracks run from 26 to 110 ("AA" to "DG"), all two letters, so string order of the
            // keys equals insertion order.
            idx = 25+listIndex;
            // Opening tracks pass the description as the artist field and share the home banner
            // both as bitmap and as artwork name.
            createMediaMetadataCompat("list_id"+MusicLibraryLuminous.strTrackId(idx),strTitle,
                    context.getResources().getString(strInitialDesc[i]),"Luminous","Luminous",arrInitialDuration[i],TimeUnit.SECONDS,
                    strInitialAudioArr[i],R.drawable.banner_home,"luminous");
        }

        // Each mystery adds its own track and then thirteen prayer tracks, 14 per mystery and 70
        // in all.
        for(int i = 0; i < strLuminousTitles.length; i++){
            String strLuminousTitle = context.getResources().getString(strLuminousTitles[i]);

            listIndex++;
            idx = 25+listIndex;

            Log.d("========","=========strJoyfulTitles>>" + listIndex);

            // The mystery track takes idx 37 for the first mystery ("AL"), right after the eleven
            // opening tracks at 26 to 36.
            createMediaMetadataCompat("list_id"+MusicLibraryLuminous.strTrackId(idx),strLuminousTitle,
                    context.getResources().getString(strLuminousDesc[i]),"Luminous","Luminous",arrLuminousDuration[i],
                    TimeUnit.SECONDS,strLuminousAudioArr[i],imgsArrLuminous[i] ,"luminous");

            // j indexes the five prayer arrays at once, so their lengths must match
            // strTitleHailMarys.
            for(int j = 0; j < strTitleHailMarys.length; j++){
                String strHailMaryTitle = context.getResources().getString(strTitleHailMarys[j]);

                int mysteryMaleDuration = 0;
                String mysteryMaleAudioName = "";
                // Only slots 1 to 10 get a counter: j = 3 yields the title plus " (3/10)", while
                // slot 0 and slots 11 and 12 keep the plain title.
                if(j > 0 && j < 11){
                    strHailMaryTitle += " ("+j+"/10)";
                }

                // The voice alternates by mystery: i = 0, 2, 4 read the Fem arrays and i = 1, 3
                // the Male arrays, with the matching duration array in each case.
                if(i % 2 == 0){
                    mysteryMaleAudioName = strHailMaryAudioArrFem[j];
                    mysteryMaleDuration = arrHailMaryFemDuration[j];
                }else{
                    mysteryMaleAudioName = strHailMaryAudioArrMale[j];
                    mysteryMaleDuration = arrHailMaryMaleDuration[j];
                }

                // Advanced per prayer so each of the thirteen gets its own id; the first mystery's
                // prayers take 38 to 50 ("AM" to "AY").
                listIndex++;
                idx = 25+listIndex;

                Log.d("========","=========strTitleHailMarys>>list_id" + listIndex);

                // Prayer tracks reuse the mystery's image from imgsArrLuminous, so getAlbumBitmap
                // shows that image for each of them.
                createMediaMetadataCompat("list_id"+MusicLibraryLuminous.strTrackId(idx),strHailMaryTitle,
                        context.getResources().getString(strDescHailMarys[j]),"Luminous","Luminous",mysteryMaleDuration,
                        TimeUnit.SECONDS,mysteryMaleAudioName,imgsArrLuminous[i],"luminous");

            }

        }

        // Closing tracks continue the count after the 70 mystery tracks, taking idx 107 to 110
        // ("DD" to "DG"), and use the home banner.
        for(int i = 0; i < strLitanyTitles.length; i++){
            String strLitanyTitle = context.getResources().getString(strLitanyTitles[i]);

            listIndex++;
            idx = 25+listIndex;

            // Album and genre here are the lowercase "luminous", not the "Luminous" passed in the
            // sections above.
            createMediaMetadataCompat("list_id"+MusicLibraryLuminous.strTrackId(idx),strLitanyTitle,
                    context.getResources().getString(strLitanyDesc[i]),"luminous","luminous",arrLitanyAudioDur[i],
                    TimeUnit.SECONDS,strLitanyAudioArr[i],R.drawable.banner_home,"luminous");
        }

    }

    /**
     * Bijective base-26 letters: 0 gives "A", 25 gives "Z", 26 gives "AA", 27 "AB", 52 "BA". It
     * emits position % 26 as the last letter and recurses on position / 26 - 1; once that falls
     * below zero, the call returns "", which ends the recursion.
     */
    private static String strTrackId(int position) {
        char last = (char) ('A' + (position % 26));
        int next = position / 26;
        return (position < 0) ? "" : strTrackId(next - 1) + last;
    }

    private static String getAlbumArtUri(String albumArtName) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + "com.dordalio.rosarymalayalam" + "/drawable/" + albumArtName;
    }

    public static String getRoot() {
        return "root";
    }

    /**
     * Yields null for any id initPlaylist never registered, including every id before initPlaylist
     * runs.
     */
    public static String getMusicFilename(String mediaId) {
        return musicFileName.containsKey(mediaId) ? musicFileName.get(mediaId) : null;
    }

    /**
     * Falls back to 0 for an unknown id, and 0 is never a valid Android resource id.
     */
    private static int getAlbumRes(String mediaId) {
        return albumRes.containsKey(mediaId) ? albumRes.get(mediaId) : 0;
    }

    /**
     * Decodes the drawable afresh on every call; nothing is cached.
     */
    public static Bitmap getAlbumBitmap(Context context, String mediaId) {
        return BitmapFactory.decodeResource(context.getResources(),getAlbumRes(mediaId));
    }

    /**
     * Builds a new list on each call, in TreeMap key order, which is playlist order; each item is
     * flagged only playable, not browsable. It is empty before initPlaylist.
     */
    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        for (MediaMetadataCompat metadata : music.values()) {
            result.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return result;
    }



    /**
     * mediaId must be a key registered by initPlaylist, since the stored entry is read below
     * without a null check.
     */
    public static MediaMetadataCompat getMetadata(Context context, String mediaId) {
        MediaMetadataCompat metadataWithoutBitmap = music.get(mediaId);
        Bitmap albumArt = getAlbumBitmap(context, mediaId);

        // Since MediaMetadataCompat is immutable, we need to create a copy to set the album art.
        // We don't set it initially on all items so that they don't take unnecessary memory.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Only these five strings are copied, so the artwork URI and display icon URI set in
        // createMediaMetadataCompat are not part of the returned copy.
        for (String key :
                new String[]{
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                        MediaMetadataCompat.METADATA_KEY_ALBUM,
                        MediaMetadataCompat.METADATA_KEY_ARTIST,
                        MediaMetadataCompat.METADATA_KEY_GENRE,

                        MediaMetadataCompat.METADATA_KEY_TITLE
                }) {
            builder.putString(key, metadataWithoutBitmap.getString(key));
        }
        // The duration is already in milliseconds and is copied unchanged.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                metadataWithoutBitmap.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);

        return builder.build();
    }

    /**
     * Records one track under mediaId in all three maps. A repeated id replaces the earlier entry
     * in each map, so running initPlaylist again rewrites the same keys rather than adding
     * duplicates. The artwork URI comes from albumArtName while the bitmap comes from
     * albumArtResId, so the two can point at different images.
     */
    private static void createMediaMetadataCompat(String mediaId,String title,
                                                  String artist, String album,
                                                  String genre, long duration,
                                                  TimeUnit durationUnit, String musicFilename,
                                                  int albumArtResId, String albumArtName) {
        // The duration is converted to milliseconds, so 31 seconds is stored as 31000.
        music.put(mediaId,
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                                TimeUnit.MILLISECONDS.convert(duration, durationUnit))
                        .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                                getAlbumArtUri(albumArtName))
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                                getAlbumArtUri(albumArtName))
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .build());

        albumRes.put(mediaId, albumArtResId);

        musicFileName.put(mediaId, musicFilename);
    }
}
