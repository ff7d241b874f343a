/*
 * Holds a three-track playlist in static maps and answers lookups on it by media id. initPlaylist
 * reads the parallel arrays with one index and passes each track to createMediaMetadataCompat,
 * which fills all three maps under a shared key. The getters only read those maps, so initPlaylist
 * must run first. Ids come from a counter that starts at 26, giving list_idAA, list_idAB and
 * list_idAC, whose string order in the TreeMap matches the order they were added.
 */
package com.dordalio.rosarymalayalam.audioservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.dordalio.rosarymalayalam.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class MusicLibraryLitany {

    /**
     * Sorted by id string; with fixed-width ids, this is creation order.
     */
    private static final TreeMap<String, MediaMetadataCompat> music = new TreeMap<>();
    private static final HashMap<String, Integer> albumRes = new HashMap<>();
    private static final HashMap<String, String> musicFileName = new HashMap<>();

    /*CmsList 2 Litany-Begin*/
    private static final int[] strInitialTitles = new int[]{
            R.string.title2_end, R.string.title3_end, R.string.title4_end, };

    /**
     * Read with the index of strInitialTitles, as are the audio and duration arrays, so each must
     * hold three entries or initPlaylist throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] strInitialDesc = new int[]{
            R.string.desc2_end, R.string.desc3_end, R.string.desc4_end};

    private static final String[] strInitialAudioArr = new String[]{
            "pray31_luthiniya_read_std.mp3", "pray32_sarvesharante.mp3",
            "pray33_end_prayer.mp3"};
    /**
     * Seconds; 268 is stored as 268000 ms.
     */
    private static final int[] arrInitialAudioDur = new int[]{268, 30, 30};
     /*CmsList 2 Litany-End*/

    public static void initPlaylist(Context ctx) {
        String id, title, desc, album, genre, art_uri, audio_file, media_id;
        int media_duration, imgs_res;
        // The counter restarts at 0 on each call, so re-running initPlaylist overwrites the same
        // three ids.
        int iniArrLength = 0;

        // Litany PRAYER
        for (int l = 0; l < strInitialTitles.length; l++) {
            album = "Litany";
            desc = ctx.getResources().getString(strInitialDesc[l]);
            title = ctx.getResources().getString(strInitialTitles[l]);
            genre = "Litany";
            art_uri = "litany";
            // Every track here shares the banner_home image.
            imgs_res = R.drawable.banner_home;
            media_duration = arrInitialAudioDur[l];
            audio_file = strInitialAudioArr[l];
            //Increase Array iteration based on arr init size
            id = strTrackId(25 + (++iniArrLength));

            // The first pass gives strTrackId(26) = "AA", so the media id is "list_idAA".
            media_id = "list_id" + id;
            createMediaMetadataCompat(
                    media_id,       //media_id
                    title,          //title
                    desc,           //subtitle
                    album,          //album
                    genre,          //genre
                    media_duration, //duration
                    TimeUnit.SECONDS,
                    audio_file,     //music_filename
                    imgs_res,       //imgs_res
                    art_uri);       //art_uri
        }
    }

    /**
     * This function is for automatically creating unique sequential letter IDs for each song
     * in the list_id cmsList of mediaId objects.
     */
    private static String strTrackId(int n) {
        // Bijective base 26: 26 gives "AA", 27 gives "AB", 51 gives "AZ" and 52 gives "BA"; a
        // negative n ends the recursion with "".
        if (n < 0)
            return "";
        else
            return strTrackId((n / 26) - 1) + (char) (65 + (n % 26));
    }

    private static String getAlbumArtUri(String albumArtResName) {
        return "android.resource://com.dordalio.rosarymalayalam/drawable/" + albumArtResName;
    }

    public static String getMusicFilename(String mediaId) {
        // Returns null for ids that were never registered.
        return musicFileName.containsKey(mediaId) ? musicFileName.get(mediaId) : null;
    }

    private static int getAlbumRes(String mediaId) {
        // Falls back to 0 for ids with no entry.
        return albumRes.containsKey(mediaId) ? albumRes.get(mediaId) : 0;
    }

    public static Bitmap getAlbumBitmap(Context ctx, String mediaId) {
        // Decodes the drawable on every call.
        return BitmapFactory.decodeResource(ctx.getResources(), getAlbumRes(mediaId));
    }

    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        // Returns a new list in key order, with every item flagged playable.
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        for (MediaMetadataCompat metadata : music.values()) {
            result.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return result;
    }

    public static MediaMetadataCompat getMetadata(Context ctx, String mediaId) {
        // Expects an id registered by initPlaylist, because the copy below reads every value from
        // this entry.
        MediaMetadataCompat metadata = music.get(mediaId);
        Bitmap albumArt = getAlbumBitmap(ctx, mediaId);

        // Since MediaMetadataCompat is immutable, we need to create a copy to set the album art.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Only these strings and the duration are copied; the art URI keys are left out, and the
        // decoded bitmap replaces them.
        for (String key :
                new String[]{
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                        MediaMetadataCompat.METADATA_KEY_ALBUM,
                        MediaMetadataCompat.METADATA_KEY_ARTIST,
                        MediaMetadataCompat.METADATA_KEY_GENRE,
                        MediaMetadataCompat.METADATA_KEY_TITLE
                }) {
            builder.putString(key, metadata.getString(key));
        }
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
        return builder.build();
    }

    /* Creates an entry in the cmsList for the <code>music</code> treeMap; note that the
     * <param>MUSIC_FILENAME<\param> parameter will be used to load the audio resource later.*/
    private static void createMediaMetadataCompat(String mediaID, String title,
                                                 String subtitle, String album, String genre,
                                                 long duration, TimeUnit durationUnit,
                                                 String musicFilename, int iconResId,
                                                 String iconUrl) {
        // The duration goes in as milliseconds, and the subtitle goes under METADATA_KEY_ARTIST.
        music.put(mediaID, new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaID)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                        TimeUnit.MILLISECONDS.convert(duration, durationUnit))
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, getAlbumArtUri(iconUrl))
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, getAlbumArtUri(iconUrl))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .build());
        // A repeated id replaces all three map entries together.
        albumRes.put(mediaID, iconResId);
        musicFileName.put(mediaID, musicFilename);
    }

    public static String getRoot() {
        // Constant browse root, distinct from every "list_id" track id.
        return "root";
    }
}
