/*
 * Builds a static in-memory catalog of Divine Mercy chaplet audio tracks and serves lookups
 * against it by media id. initPlaylist registers four opening tracks and then five sets, each
 * being one set track followed by thirteen prayer tracks, through createMediaMetadataCompat into
 * three static maps that share one key. The read methods only consult those maps, so initPlaylist
 * has to run first. Ids come from strTrackId with an offset that keeps every suffix two letters
 * long, so the TreeMap returns tracks in the order they were added.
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

public class MusicLibraryMercy {

    /**
     * Metadata per media id; TreeMap key order is the playlist order getMediaItems returns.
     */
    private static final TreeMap<String, MediaMetadataCompat> music = new TreeMap<>();
    /**
     * Drawable id per media id, decoded only when getAlbumBitmap is called.
     */
    private static final HashMap<String, Integer> albumRes = new HashMap<>();
    /**
     * Audio file name per media id, read through getMusicFilename.
     */
    private static final HashMap<String, String> musicFileName = new HashMap<>();

    /**********************START INTRO CHAPLET********************/

    private static final int[] strInitialTitles = {
      R.string.title1_intro_mercy,
            R.string.title2_intro_mercy,
            R.string.title3_intro_mercy,
            R.string.title4_intro_mercy,
    };

    /**
     * Parallel to strInitialTitles, strInitialAudioArr and arrInitialDuration; all four need the
     * same length, here four.
     */
    private static final int[] strInitialDesc = {
            R.string.desc1_intro_mercy,
            R.string.desc2_intro_mercy,
            R.string.desc3_intro_mercy,
            R.string.desc4_intro_mercy,
    };

    private static final String strInitialAudioArr[] = {
            "prayer1.mp3", "pray_swargasta_male_hq.mp3",
            "pray_nanma_male_hq.mp3","pray3_vishwasapramanam_hq.mp3"};

    /**
     * Seconds per opening track, stored as milliseconds, so 56 becomes 56000.
     */
    private static final int[] arrInitialDuration = {
            5,25,16,56
    };



    /**********************END INTRO CHAPLET********************/


    private static final int[] strMercyTitles = new int[]{
           R.string.title_decade,R.string.title_decade,R.string.title_decade,
            R.string.title_decade,R.string.title_decade};

    /**
     * One entry per set, parallel to strMercyTitles, strGloryAudioArr and arrMercyDuration.
     */
    private static final int[] strMercyDesc = new int[]{
            R.string.desc_decade,R.string.desc_decade,R.string.desc_decade,
            R.string.desc_decade,R.string.desc_decade};

    /**
     * Set tracks alternate voice by file name here, while their prayer tracks pick a voice by i %
     * 2 in initPlaylist.
     */
    private static final String strGloryAudioArr[] = new String[]{
            "prayer2_female.mp3","prayer2_male.mp3", "prayer2_female.mp3", "prayer2_male.mp3", "prayer2_female.mp3"};

    private static final int[] arrMercyDuration = {21,14,21,14,21};


    /**********************START MERCY HAIL MARY ********************/

    private static final int[] strTitleHailMarys = new int[]{
            R.string.title_decade_repeating, R.string.title_decade_repeating, R.string.title_decade_repeating,
            R.string.title_decade_repeating,R.string.title_decade_repeating,R.string.title_decade_repeating,
            R.string.title_decade_repeating,R.string.title_decade_repeating,R.string.title_decade_repeating,
            R.string.title_decade_repeating,
            R.string.title_decade_ending1,R.string.title_decade_ending2,R.string.title_decade_ending3};

    /**
     * Slots 0 to 9 are the numbered repeats; slots 10 to 12 all use desc_decade_ending.
     */
    private static final int[] strDescHailMarys = new int[]{
            R.string.desc_decade_repeating, R.string.desc_decade_repeating, R.string.desc_decade_repeating,
            R.string.desc_decade_repeating, R.string.desc_decade_repeating, R.string.desc_decade_repeating,
            R.string.desc_decade_repeating, R.string.desc_decade_repeating, R.string.desc_decade_repeating,
            R.string.desc_decade_repeating,
           R.string.desc_decade_ending,R.string.desc_decade_ending,R.string.desc_decade_ending};

    /**
     * Chosen for sets at even index i; slots 10 to 12 hold the same group file as
     * strHailMaryAudioArrMale, so the voice only changes slots 0 to 9.
     */
    private static final String strHailMaryAudioArrFem[] = {
            "prayer3_female.mp3", "prayer3_female.mp3",
            "prayer3_female.mp3", "prayer3_female.mp3",
            "prayer3_female.mp3", "prayer3_female.mp3",
            "prayer3_female.mp3", "prayer3_female.mp3",
            "prayer3_female.mp3", "prayer3_female.mp3",
            "prayer4_group.mp3", "prayer4_group.mp3",
            "prayer4_group.mp3"
    };

    /**
     * Chosen for sets at odd index i; must stay as long as strTitleHailMarys, like every array in
     * this section.
     */
    private static final String strHailMaryAudioArrMale[] = {
            "prayer3_male.mp3", "prayer3_male.mp3",
            "prayer3_male.mp3", "prayer3_male.mp3",
            "prayer3_male.mp3", "prayer3_male.mp3",
            "prayer3_male.mp3", "prayer3_male.mp3",
            "prayer3_male.mp3", "prayer3_male.mp3",
            "prayer4_group.mp3", "prayer4_group.mp3",
            "prayer4_group.mp3"
    };

    /**
     * Seconds per slot for the Fem files; both duration arrays currently hold the same values.
     */
    private static final int[] arrHailMaryFemDuration = {
            8,8,8,8,8,8,8,8,8,8,10,10,10
    };

    private static final int[] arrHailMaryMaleDuration = {
            8,8,8,8,8,8,8,8,8,8,10,10,10
    };


    /**********************END MERCY HAIL MARY ********************/

    public static void initPlaylist( Context context ) {
        Log.d("========","=========>>initPlaylist");
        // listIndex counts tracks across both sections and is never reset; idx = 25 + listIndex
        // feeds strTrackId, so the 74 tracks take 26 to 99 ("AA" to "CV").
        int idx = 0;
        int listIndex = 0;
        for(int i = 0; i < strInitialTitles.length; i++){
            String strTitle = context.getResources().getString(strInitialTitles[i]);
            listIndex++;
            idx = 25+listIndex;
            // Opening tracks pass the description as the artist and use "DivineMercy" as album and
            // genre.
            createMediaMetadataCompat("list_id"+MusicLibraryMercy.strTrackId(idx),strTitle,
                    context.getResources().getString(strInitialDesc[i]),"DivineMercy","DivineMercy",arrInitialDuration[i],TimeUnit.SECONDS,
                    strInitialAudioArr[i],R.drawable.banner_karuna,"divinemercy");
        }

        // Each set adds its own track and thirteen prayer tracks, 14 per set and 70 in all; the
        // first set track takes idx 30 ("AE").
        for(int i = 0; i < strMercyTitles.length; i++){
            String strMercyTitle = context.getResources().getString(strMercyTitles[i]);

            listIndex++;
            idx = 25+listIndex;

            Log.d("========","=========strJoyfulTitles>>" + listIndex);

            // Titles get a set prefix and a line break, so i = 0 gives "Set : 1/5" followed by a
            // newline and the title.
            createMediaMetadataCompat("list_id"+MusicLibraryMercy.strTrackId(idx),"Set : "+(i+1)+"/5\n"+strMercyTitle,
                    context.getResources().getString(strMercyDesc[i]),"Mercy","Mercy",arrMercyDuration[i],TimeUnit.SECONDS,
                    strGloryAudioArr[i],R.drawable.banner_karuna,"divinemercy");

            for(int j = 0; j < strTitleHailMarys.length; j++){

                String mysteryTitle = "",mysteryMaleAudioName = "";
                int mysteryMaleDuration = 0;

                String strHailMaryTitle = context.getResources().getString(strTitleHailMarys[j]);

                // Slots 0 to 9 are numbered from 1: j = 0 yields the title plus " (1/10)", and j =
                // 9 yields " (10/10)". Slots 10 to 12 keep the plain title.
                if(j < 10){
                    mysteryTitle += strHailMaryTitle+" ("+(j+1)+"/10)";
                }else{
                    mysteryTitle = strHailMaryTitle;
                }

                // Even i (the first, third and fifth sets) reads the Fem arrays and odd i the Male
                // arrays, each with its matching durations.
                if(i % 2 == 0){
                    mysteryMaleAudioName = strHailMaryAudioArrFem[j];
                    mysteryMaleDuration = arrHailMaryFemDuration[j];
                }else{
                    mysteryMaleAudioName = strHailMaryAudioArrMale[j];
                    mysteryMaleDuration = arrHailMaryMaleDuration[j];
                }

                // Advanced per prayer so each of the thirteen gets its own id; the first set's
                // prayers take 31 to 43.
                listIndex++;
                idx = 25+listIndex;

                Log.d("========","=========strTitleHailMarys>>list_id" + listIndex);

                // Prayer tracks pass "mercy" as the artwork name while the set and opening tracks
                // pass "divinemercy", so their artwork URIs differ even though all use
                // banner_karuna as bitmap.
                createMediaMetadataCompat("list_id"+MusicLibraryMercy.strTrackId(idx),"Set : "+(i+1)+"/5\n"+mysteryTitle,
                        context.getResources().getString(strDescHailMarys[j]),"Mercy","Mercy",mysteryMaleDuration,
                        TimeUnit.SECONDS,mysteryMaleAudioName,R.drawable.banner_karuna,"mercy");

            }

        }

    }

    /**
     * Bijective base-26 letters: 26 gives "AA", 30 gives "AE", 52 gives "BA". The last letter is
     * position % 26, and the call recurses on position / 26 - 1, returning "" once that is
     * negative.
     */
    private static String strTrackId(int position) {
        char last = (char) ('A' + (position % 26));
        int next = position / 26;
        return (position < 0) ? "" : strTrackId(next - 1) + last;
    }

    /**
     * Only builds the android.resource URI string for the given drawable name; no lookup happens
     * here.
     */
    private static String getAlbumArtUri(String albumArtName) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + "com.dordalio.rosarymalayalam" + "/drawable/" + albumArtName;
    }

    public static String getRoot() {
        return "root";
    }

    /**
     * Gives null for an id that initPlaylist never registered.
     */
    public static String getMusicFilename(String mediaId) {
        return musicFileName.containsKey(mediaId) ? musicFileName.get(mediaId) : null;
    }

    /**
     * Falls back to 0, which is never a valid resource id, when the id is unknown.
     */
    private static int getAlbumRes(String mediaId) {
        return albumRes.containsKey(mediaId) ? albumRes.get(mediaId) : 0;
    }

    /**
     * Decodes the drawable afresh on every call.
     */
    public static Bitmap getAlbumBitmap(Context context, String mediaId) {
        return BitmapFactory.decodeResource(context.getResources(),getAlbumRes(mediaId));
    }

    /**
     * Returns a new list in key order, which is playlist order, with every item only playable; the
     * list is empty before initPlaylist.
     */
    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        for (MediaMetadataCompat metadata : music.values()) {
            result.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return result;
    }

    /**
     * mediaId must have been registered by initPlaylist, as the stored entry is used without a
     * null check.
     */
    public static MediaMetadataCompat getMetadata(Context context, String mediaId) {
        MediaMetadataCompat metadataWithoutBitmap = music.get(mediaId);
        Bitmap albumArt = getAlbumBitmap(context, mediaId);

        // Since MediaMetadataCompat is immutable, we need to create a copy to set the album art.
        // We don't set it initially on all items so that they don't take unnecessary memory.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Only these five strings are copied, so the artwork and display icon URIs are left out of
        // the returned copy.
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
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                metadataWithoutBitmap.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);

        return builder.build();
    }

    /**
     * Stores one track under mediaId in all three maps, and a repeated id overwrites each of them.
     * The artwork URI comes from albumArtName and the bitmap from albumArtResId.
     */
    private static void createMediaMetadataCompat(String mediaId,String title,
                                                  String artist, String album,
                                                  String genre, long duration,
                                                  TimeUnit durationUnit, String musicFilename,
                                                  int albumArtResId, String albumArtName) {
        // The duration is converted to milliseconds, so 21 seconds is stored as 21000.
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
