/*
 * Builds a static, ordered catalog of the sorrowful-mystery rosary audio and serves it to the
 * media browser service. initPlaylist must run first. It walks the parallel resource arrays in
 * playing order and gives each track a sequential id. Through createMediaMetadataCompat it fills
 * three static maps keyed by that id: the metadata, the drawable id and the audio file name.
 * getMediaItems, getMetadata, getAlbumBitmap and getMusicFilename then only read those maps.
 */
package com.dordalio.rosarymalayalam.audioservice;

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

public class MusicLibrarySorrowful {

    /**
     * Keyed by media id. As a TreeMap it iterates values in the string order of the keys, and
     * getMediaItems relies on that order as the playing order.
     */
    private static final TreeMap<String, MediaMetadataCompat> music = new TreeMap<>();
    /**
     * Drawable resource id per media id, read by getAlbumRes, which falls back to 0 for an id that
     * is not present.
     */
    private static final HashMap<String, Integer> albumRes = new HashMap<>();
    /**
     * Audio file name per media id; one file can appear under many ids, because repeated prayers
     * reuse one recording.
     */
    private static final HashMap<String, String> musicFileName = new HashMap<>();

    /**
     * Opening prayers, played once before the first mystery. This array, strInitialDesc,
     * strInitialAudioArr and arrInitialDuration are read with the same index, so all four must
     * keep the same length (11) and order. The loop runs over this array's length, so a shorter
     * partner throws ArrayIndexOutOfBoundsException.
     */
    private static final int strInitialTitles[] =
            {R.string.title1_intro, R.string.title2_intro, R.string.title3_intro,

                    R.string.title1_common, R.string.title4_intro, R.string.title2_common, R.string.title5_intro, R.string.title2_common,
                    R.string.title6_intro, R.string.title2_common, R.string.title3_common};
    private static final int strInitialDesc[] =
            {R.string.desc1_intro, R.string.desc2_intro, R.string.desc3_intro,

                    R.string.desc1_common, R.string.desc4_intro, R.string.desc2_common, R.string.desc5_intro,
                    R.string.desc2_common, R.string.desc6_intro, R.string.desc2_common, R.string.desc3_common};

    private static final String strInitialAudioArr[] =
            {"pray1_vishudha_q3.mp3", "pray2_alavillatha_hq.mp3", "pray3_vishwasapramanam_hq.mp3",
                    "pray4_swargasta_female_hq.mp3", "pray5_pithavaya_female_hq.mp3", "pray6_nanma_female_hq.mp3",
                    "pray7_puthranaya_female_hq.mp3", "pray6_nanma_female_hq.mp3",
                    "pray8_parishudhathmavaya_female_hq.mp3", "pray6_nanma_female_hq.mp3", "pray9_pithavinum_female_hq.mp3"};

    /**
     * Whole seconds; createMediaMetadataCompat converts them to milliseconds, e.g. 56 becomes
     * 56000.
     */
    private static final int arrInitialDuration[] = {12, 31, 56,
            26, 12, 20, 12, 20, 11, 20, 6};

    /**
     * One entry per mystery; the five sorrowful arrays below are parallel, and each entry is the
     * announcement that starts a decade.
     */
    private static final int strsorrowfulTitles[] =
            {R.string.sorrow1_title, R.string.sorrow2_title, R.string.sorrow3_title,
                    R.string.sorrow4_title, R.string.sorrow5_title
            };
    private static final int strsorrowfulDesc[] =
            {R.string.sorrow1_desc, R.string.sorrow2_desc, R.string.sorrow3_desc,
                    R.string.sorrow4_desc, R.string.sorrow5_desc};

    private static final String strsorrowAudioArr[] =
            {"pray15_sorrowful1.mp3", "pray16_sorrowful2.mp3", "pray17_sorrowful3.mp3",
                    "pray18_sorrowful4.mp3", "pray19_sorrowful5.mp3"};
    /**
     * Per-mystery picture, used as the artwork both for the announcement and for all 13 tracks of
     * its decade.
     */
    private static final int imgsArrSorrowful[] = {R.drawable.sorrow1, R.drawable.sorrow2, R.drawable.sorrow3,
            R.drawable.sorrow4, R.drawable.sorrow5};

    private static final int arrSorrowfulDuration[] = {19, 18, 16,
            19, 14};

    /**
     * The 13 tracks of one decade: index 0 once, then indexes 1 to 10 as the ten repeated prayers
     * that get an (n/10) suffix, then 11 and 12. Both audio arrays and both duration arrays are
     * indexed alongside, so all six must stay at 13 entries.
     */
    private static final int strTitleHailMarys[] =
            {R.string.title1_common, R.string.title2_common, R.string.title2_common,
                    R.string.title2_common, R.string.title2_common, R.string.title2_common,
                    R.string.title2_common, R.string.title2_common, R.string.title2_common, R.string.title2_common, R.string.title2_common,
                    R.string.title3_common, R.string.title4_common};

    private static final int strDescHailMarys[] =
            {R.string.desc1_common, R.string.desc2_common, R.string.desc2_common,
                    R.string.desc2_common, R.string.desc2_common, R.string.desc2_common,
                    R.string.desc2_common, R.string.desc2_common, R.string.desc2_common, R.string.desc2_common, R.string.desc2_common,
                    R.string.desc3_common, R.string.desc4_common};
    private static final String strHailMaryAudioArrFem[] =
            {"pray4_swargasta_female_hq.mp3", "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
                    "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
                    "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
                    "pray9_pithavinum_female_hq.mp3", "pray_oh_ente_eshoye.mp3"};

    /**
     * Same order as the female list; every recording differs except index 12, which both lists
     * share.
     */
    private static final String strHailMaryAudioArrMale[] =
            {"pray_swargasta_male_hq.mp3", "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
                    "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
                    "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
                    "pray_pithavinum_male_hq.mp3", "pray_oh_ente_eshoye.mp3"};

    private static final int arrHailMaryFemDuration[] = {26, 20, 20,
            20, 20, 20, 20, 20, 20, 20, 20, 6, 18};

    private static final int arrHailMaryMaleDuration[] = {25, 16, 16,
            16, 16, 16, 16, 16, 16, 16, 16, 7, 18};

    //litany
    private static final int strLitanyTitles[] =
            {R.string.title1_end, R.string.title2_end, R.string.title3_end, R.string.title4_end};
    private static final int strLitanyDesc[] =
            {R.string.desc1_end, R.string.desc2_end, R.string.desc3_end, R.string.desc4_end};

    /**
     * Closing tracks after the fifth decade; the four litany arrays are parallel and are read with
     * one index.
     */
    private static final String strLitanyAudioArr[] =
            {"pray30_japamala_samarpanam.mp3", "pray31_luthiniya_read_std.mp3",
                    "pray32_sarvesharante.mp3", "pray33_end_prayer.mp3"};
    private static final int arrLitanyAudioDur[] = {42, 268,
            30, 30};


    /**
     * Fills the maps in playing order: 11 opening tracks, then for each of the 5 mysteries its
     * announcement followed by 13 decade tracks, then 4 closing tracks, 85 entries in all. Calling
     * it again rebuilds the same ids, so entries are replaced rather than duplicated.
     */
    public static void initPlaylist(Context context) {
        Log.d("========", "=========>>initPlaylist");
        String media_id = "";
        // Starting at 25 and incrementing before each use makes the first id strTrackId(26) = AA.
        // Every id up to 701 (ZZ) then has exactly two letters, so string order of the keys
        // matches creation order; the last id here is 110, DG. From 702 on, ids gain a third
        // letter and the TreeMap order would no longer follow the sequence.
        int cnt = 25;
        for (int i = 0; i < strInitialTitles.length; i++) {
            cnt++;
            String title = context.getResources().getString(strInitialTitles[i]);
            String desc = context.getResources().getString(strInitialDesc[i]);

            media_id = "list_id" + strTrackId(cnt);
            createMediaMetadataCompat(
                    media_id,
                    title,
                    desc,
                    "Sorrowful",
                    "Sorrowful",
                    arrInitialDuration[i],
                    TimeUnit.SECONDS,
                    strInitialAudioArr[i],
                    R.drawable.banner_home,
                    "sorrowful");

        }

        for (int i = 0; i < strsorrowfulTitles.length; i++) {
            String strTitle = context.getResources().getString(strsorrowfulTitles[i]);
            cnt++;
            // cnt - 25 is the 1-based playlist position, e.g. 12 for the first mystery after the
            // 11 opening tracks.
            Log.d("========", "=========strJoyfulTitles>>"+(cnt - 25));

            String album = "Sorrowful";
            String genre = "Sorrowful";
            String source = strsorrowAudioArr[i];
            // Kept in imgId so that the decade tracks built below reuse the same mystery picture.
            int imgId = imgsArrSorrowful[i];
            int duration = arrSorrowfulDuration[i];
            media_id = "list_id" + strTrackId(cnt);
            createMediaMetadataCompat(
                    media_id,
                    strTitle,
                    context.getResources().getString(strsorrowfulDesc[i]),
                    album,
                    genre,
                    duration,
                    TimeUnit.SECONDS,
                    source,
                    imgId,
                    "sorrowful");

            for (int j = 0; j < strTitleHailMarys.length; j++) {
                String title = context.getResources().getString(strTitleHailMarys[j]);
                // Only the ten repeated prayers are numbered, e.g. j = 3 appends (3/10); indexes
                // 0, 11 and 12 keep the plain title.
                if (j > 0 && j < 11) {
                    title = title + " (" + j + "/10)";
                }

                // alternate female and male voices between mysteries
                int hailMaryDuration = 0;
                String hailMarySource = "";
                // Even i (the first, third and fifth mysteries) uses the female recordings and odd
                // i the male ones. Each duration comes from the array matching the chosen file, so
                // it agrees with that file.
                if (i % 2 == 0) {
                    hailMarySource = strHailMaryAudioArrFem[j];
                    hailMaryDuration = arrHailMaryFemDuration[j];
                } else {
                    hailMarySource = strHailMaryAudioArrMale[j];
                    hailMaryDuration = arrHailMaryMaleDuration[j];
                }
                String desc = context.getResources().getString(strDescHailMarys[j]);

                cnt++;
                Log.d("========", "=========strTitleHailMarys>>list_id" + (cnt - 25));
                createMediaMetadataCompat(
                        "list_id" + strTrackId(cnt),
                        title,
                        desc,
                        album,
                        genre,
                        hailMaryDuration,
                        TimeUnit.SECONDS,
                        hailMarySource,
                        imgId,
                        "sorrowful");
            }
        }
        // end a play list
        for (int i = 0; i < strLitanyTitles.length; i++) {
            cnt++;
            // Closing tracks continue the same counter, so they get ids 107 to 110, DD to DG.
            media_id ="list_id" + strTrackId(cnt);
            createMediaMetadataCompat(
                    media_id,
                    context.getResources().getString(strLitanyTitles[i]),
                    context.getResources().getString(strLitanyDesc[i]),
                    "sorrowful",
                    "sorrowful",
                    arrLitanyAudioDur[i],
                    TimeUnit.SECONDS,
                    strLitanyAudioArr[i],
                    R.drawable.banner_home,
                    "sorrowful");
        }

    }

    // turns a sequence number into a letter code: A..Z, AA, AB, ...
    private static String strTrackId(int trackSeq){
        // Each step emits the last letter from trackSeq % 26 and recurses on trackSeq / 26 - 1,
        // stopping below zero. For example, 26 gives strTrackId(0) + A = AA, and 37 gives
        // strTrackId(0) + L = AL.
        return trackSeq< 0 ? "" : strTrackId(trackSeq/ 26 - 1) + (char)('A' + (trackSeq % 26));
    }

    public static String getRoot() {
        // The same root id is returned every time; onLoadChildren in the service ignores the
        // parent id anyway.
        return "root";
    }

    private static String getAlbumArtUri(String albumArtResName) {
        // Builds a URI to a drawable by name. initPlaylist passes sorrowful for every track, so
        // all entries share one artwork URI, while the per-track bitmap comes from albumRes.
        return "android.resource://com.dordalio.rosarymalayalam/drawable/" + albumArtResName;
    }


    public static String getMusicFilename(String mediaId) {
        // Returns null for an id that initPlaylist never added.
        return musicFileName.containsKey(mediaId) ? musicFileName.get(mediaId) : null;
    }


    private static int getAlbumRes(String mediaId) {
        // Checking containsKey first returns 0 for an unknown id, instead of unboxing a null
        // Integer.
        return albumRes.containsKey(mediaId) ? albumRes.get(mediaId) : 0;
    }

    public static Bitmap getAlbumBitmap(Context context, String mediaId) {
        // Decodes the drawable on every call; nothing here caches the bitmap.
        return BitmapFactory.decodeResource(context.getResources(),
                MusicLibrarySorrowful.getAlbumRes(mediaId));
    }

    public static MediaMetadataCompat getMetadata(Context context, String mediaId) {
        // Precondition: mediaId must be a key added by initPlaylist, because the stored entry is
        // read below without a null check.
        MediaMetadataCompat metadataWithoutBitmap = music.get(mediaId);

        Bitmap albumArt = getAlbumBitmap(context, mediaId);

        // Since MediaMetadataCompat is immutable, we need to create a copy to set the album art.
        // We don't set it initially on all items so that they don't take unnecessary memory.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Only these five strings and the duration are carried over. The copy therefore lacks the
        // artwork and icon URIs stored by createMediaMetadataCompat and holds the decoded bitmap
        // instead.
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

    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        // One playable item per entry, in key order, which initPlaylist makes equal to playing
        // order; the list is empty before initPlaylist runs.
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        for (MediaMetadataCompat metadata : music.values()) {
            result.add(
                    new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return result;
    }

    /**
     * Writes one track into all three maps under the same id, so the maps stay in step, and an id
     * already present is overwritten in each. The description text is stored as the artist field,
     * and getMetadata copies it on as such.
     */
    private static void createMediaMetadataCompat(
            String mediaId,
            String title,
            String artist,
            String album,
            String genre,
            long duration,
            TimeUnit durationUnit, String musicFilename, int albumArtResId, String albumArtResName) {
        // The duration is converted to milliseconds here, e.g. 20 seconds becomes 20000.
        music.put(
                mediaId,
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                                TimeUnit.MILLISECONDS.convert(duration, durationUnit))
                        .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                                getAlbumArtUri(albumArtResName))
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                                getAlbumArtUri(albumArtResName))
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .build());
        albumRes.put(mediaId, albumArtResId);
        musicFileName.put(mediaId, musicFilename);


    }

}
