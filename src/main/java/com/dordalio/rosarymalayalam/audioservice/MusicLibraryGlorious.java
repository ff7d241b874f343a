/*
 * Builds an in-memory catalogue of the glorious-mysteries rosary tracks and returns it as
 * browsable media items. initPlaylist walks four groups of parallel resource arrays: opening
 * prayers, each of the five mysteries followed by its decade, then closing prayers. It gives each
 * track a sequential letter id and stores its metadata, audio file name and artwork resource in
 * three static maps keyed by that id. The other public methods read those maps, so they find no
 * tracks until initPlaylist has run with a Context that can resolve the string resources.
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

public class MusicLibraryGlorious {
    /**
     * Metadata by media id. Being a TreeMap, getMediaItems lists entries in key order, which
     * matches creation order because every generated id has exactly two letters (see
     * initPlaylist).
     */
    private static final TreeMap<String, MediaMetadataCompat> music = new TreeMap<>();
    /**
     * Drawable resource id for each media id, decoded on demand by getAlbumBitmap instead of being
     * stored as a bitmap in the metadata.
     */
    private static final HashMap<String, Integer> albumRes = new HashMap<>();
    /**
     * Audio file name for each media id; several ids share one file, for example every repeated
     * Hail Mary.
     */
    private static final HashMap<String, String> musicFileName = new HashMap<>();

    /**
     * The next four arrays are parallel: index i of titles, descriptions, audio names and
     * durations in seconds describes the same opening track, so all four must keep length 11.
     */
    private static final int[] strInitialTitles={R.string.title1_intro,R.string.title2_intro, R.string.title3_intro, R.string.title1_common,
            R.string.title4_intro,R.string.title2_common,R.string.title5_intro,R.string.title2_common,R.string.title6_intro,
            R.string.title2_common, R.string.title3_common};

    private static final int[] strInitialDesc={R.string.desc1_intro,R.string.desc2_intro, R.string.desc3_intro, R.string.desc1_common,
            R.string.desc4_intro,R.string.desc2_common,R.string.desc5_intro,R.string.desc2_common,R.string.desc6_intro,
            R.string.desc2_common, R.string.desc3_common};

    private static final String strInitialAudioArr[] = {"pray1_vishudha_q3.mp3","pray2_alavillatha_hq.mp3" ,
            "pray3_vishwasapramanam_hq.mp3","pray4_swargasta_female_hq.mp3","pray5_pithavaya_female_hq.mp3",
            "pray6_nanma_female_hq.mp3","pray7_puthranaya_female_hq.mp3","pray6_nanma_female_hq.mp3",
            "pray8_parishudhathmavaya_female_hq.mp3", "pray6_nanma_female_hq.mp3", "pray9_pithavinum_female_hq.mp3"};

    private static final int[] arrInitialDuration={12,31,56,26,12,20,12,20,11,20,6};

    /**
     * Parallel arrays for the five mysteries; imgsArrGlorious also supplies the artwork for every
     * track of that mystery's decade.
     */
    private static final int[] strGloriousTitles={R.string.glory1_title,R.string.glory2_title,R.string.glory3_title, R.string.glory4_title,
            R.string.glory5_title};

    private static final int[] strGloriousDesc={R.string.glory1_desc,R.string.glory2_desc,R.string.glory3_desc, R.string.glory4_desc,
            R.string.glory5_desc};

    private static final String strGloryAudioArr[] = {"pray20_glorious1.mp3","pray21_glorious2.mp3","pray22_glorious3.mp3",
            "pray23_glorious4.mp3","pray24_glorious5.mp3"};
    private static final int[] imgsArrGlorious={R.drawable.glori1,R.drawable.glori2,R.drawable.glori3,R.drawable.glori4,
            R.drawable.glori5};
    private static final int[] arrGloriousDuration={18,18,22,19,17};

    /**
     * Template for one decade, 13 entries: index 0, ten repeats at indices 1 to 10 (numbered in
     * the title), then 11 and 12. The female and male audio and duration arrays below must have
     * the same length.
     */
    private static final int[] strTitleHailMarys={R.string.title1_common, R.string.title2_common, R.string.title2_common,R.string.title2_common,
            R.string.title2_common,R.string.title2_common,R.string.title2_common,
            R.string.title2_common,R.string.title2_common,R.string.title2_common,R.string.title2_common,R.string.title3_common,
            R.string.title4_common};

    private static final int[] strDescHailMarys={R.string.desc1_common,R.string.desc2_common, R.string.desc2_common, R.string.desc2_common,
            R.string.desc2_common,R.string.desc2_common,R.string.desc2_common, R.string.desc2_common,
            R.string.desc2_common,R.string.desc2_common,R.string.desc2_common,R.string.desc3_common,R.string.desc4_common};

    private static final String strHailMaryAudioArrFem[] = {"pray4_swargasta_female_hq.mp3","pray6_nanma_female_hq.mp3" ,
            "pray6_nanma_female_hq.mp3","pray6_nanma_female_hq.mp3","pray6_nanma_female_hq.mp3","pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3","pray6_nanma_female_hq.mp3","pray6_nanma_female_hq.mp3","pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray9_pithavinum_female_hq.mp3","pray_oh_ente_eshoye.mp3"};

    private static final String strHailMaryAudioArrMale[] = {"pray_swargasta_male_hq.mp3","pray_nanma_male_hq.mp3" ,
            "pray_nanma_male_hq.mp3","pray_nanma_male_hq.mp3","pray_nanma_male_hq.mp3","pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3","pray_nanma_male_hq.mp3","pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3","pray_nanma_male_hq.mp3", "pray_pithavinum_male_hq.mp3","pray_oh_ente_eshoye.mp3"};

    /**
     * Durations in seconds for the female and male recordings, matching the file arrays above
     * index for index.
     */
    private static final int[] arrHailMaryFemDuration={26,20,20,20,20,20,20,20,20,20,20,6,18};
    private static final int[] arrHailMaryMaleDuration={25,16,16,16,16,16,16,16,16,16,16,7,18};

    /**
     * Closing group; titles, descriptions, audio names and durations are parallel, four entries
     * each.
     */
    private static final int[] strLitanyTitles={R.string.title1_end,R.string.title2_end, R.string.title3_end, R.string.title4_end};
    private static final int[] strLitanyDesc={R.string.desc1_end,R.string.desc2_end, R.string.desc3_end, R.string.desc4_end};
    private static final String strLitanyAudioArr[] = {"pray30_japamala_samarpanam.mp3","pray31_luthiniya_read_std.mp3" ,
            "pray32_sarvesharante.mp3","pray33_end_prayer.mp3"};
    private static final int[] arrLitanyAudioDur = {42, 268, 30, 30};



    public static void initPlaylist(Context mContext){
        Log.d("========","=========>>initPlaylist");
        // Running track number shared by all four loops; each id comes from count+25, so the first
        // track (count 1) gets strTrackId(26) = "AA".
        int count=0;
        for(int i=0;i<strInitialTitles.length;i++){
            count++;
            // Opening tracks all use the home banner as artwork.
            createMediaMetadataCompat(
                    "list_id"+strTrackId(count+25) ,
                    mContext.getResources().getString(strInitialTitles[i]),
                    mContext.getResources().getString(strInitialDesc[i]),
                    "Glorious",
                    "Glorious",
                    arrInitialDuration[i],
                    TimeUnit.SECONDS,
                    strInitialAudioArr[i],
                    R.drawable.banner_home,
                    "glorious");
        }

        // Each mystery adds one title track plus 13 decade tracks, so the five mysteries add 70,
        // taking count from 12 to 81.
        for(int i=0;i<strGloriousTitles.length;i++){
            String strJoyfulTitles = mContext.getResources().getString(strGloriousTitles[i]);
            count++;
            Log.d("========","=========strJoyfulTitles>>"+count);
            createMediaMetadataCompat(
                    "list_id"+strTrackId(count+25) ,
                    strJoyfulTitles,
                    mContext.getResources().getString(strGloriousDesc[i]),
                    "Glorious",
                    "Glorious",
                    arrGloriousDuration[i],
                    TimeUnit.SECONDS,
                    strGloryAudioArr[i],
                    imgsArrGlorious[i],
                    "glorious");

            for(int j = 0;j< strTitleHailMarys.length;j++){
                String strTitleHailMary = mContext.getResources().getString(strTitleHailMarys[j]);
                String tempStrFileName;
                int duration;
                // Only the ten repeated prayers get a counter; for example j=3 yields the title
                // with " (3/10)" appended.
                if(j>0&&j<11) {
                    strTitleHailMary = strTitleHailMary+" ("+j+"/10)";
                }

                // Alternates voices by mystery: i = 0, 2, 4 use the female recordings and i = 1, 3
                // the male ones.
                if(i%2==0){
                    tempStrFileName =strHailMaryAudioArrFem[j];
                    duration =arrHailMaryFemDuration[j];
                }else {
                    tempStrFileName =strHailMaryAudioArrMale[j];
                    duration =arrHailMaryMaleDuration[j];
                }
                count++;
                Log.d("========","=========strTitleHailMarys>>list_id"+count);
                createMediaMetadataCompat(
                        "list_id"+ strTrackId(count+25),
                        strTitleHailMary,
                        mContext.getResources().getString(strDescHailMarys[j]),
                        "Glorious",
                        "Glorious",
                        duration,
                        TimeUnit.SECONDS,
                          tempStrFileName,
                        imgsArrGlorious[i],
                        "glorious");
            }
        }

        // Closing tracks take count 82 to 85, so the last id is strTrackId(110) = "DG". This group
        // passes lowercase "glorious" as album and genre, unlike the groups above.
        for(int i=0;i< strLitanyTitles.length;i++){
            count++;
            createMediaMetadataCompat(
                    "list_id"+strTrackId(count+25) ,
                    mContext.getResources().getString(strLitanyTitles[i]),
                    mContext.getResources().getString(strLitanyDesc[i]),
                    "glorious",
                    "glorious",
                    arrLitanyAudioDur[i],
                    TimeUnit.SECONDS,
                    strLitanyAudioArr[i],
                    R.drawable.banner_home,
                    "glorious"
            );
        }
    }

    /**
     * Converts n to a bijective base-26 letter string (0 is "A", 25 is "Z", 26 is "AA"): the last
     * letter is n % 26 and the prefix recurses on n / 26 - 1 until that goes negative and yields
     * the empty string. For example 27 gives strTrackId(0) + "B" = "AB". Negative n returns an
     * empty string.
     */
    private static String strTrackId(int n) {
        if (n < 0) {
            return "";
        }
        return strTrackId(n / 26 - 1) + (char) (n % 26 + 'A');
    }

    /**
     * Builds an android.resource URI for a drawable name in this package; initPlaylist always
     * passes "glorious".
     */
    private static String getAlbumArtUri(String albumArtResName) {
        return "android.resource://com.dordalio.rosarymalayalam/drawable/" + albumArtResName;
    }

    /**
     * Returns null for ids that initPlaylist never created.
     */
    public static String getMusicFilename(String mediaId) {
        return musicFileName.containsKey(mediaId) ? musicFileName.get(mediaId) : null;
    }

    /**
     * Unknown ids yield 0, which getAlbumBitmap passes on to BitmapFactory unchanged.
     */
    private static int getAlbumRes(String mediaId) {
        return albumRes.containsKey(mediaId) ? albumRes.get(mediaId) : 0;
    }

    public static Bitmap getAlbumBitmap(Context context, String mediaId) {
        return BitmapFactory.decodeResource(context.getResources(),
                MusicLibraryGlorious.getAlbumRes(mediaId));
    }

    /**
     * Wraps each stored description as a playable item, in TreeMap key order, which is the order
     * initPlaylist created them. Before initPlaylist has run the list is empty.
     */
    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        for (MediaMetadataCompat metadata : music.values()) {
            result.add(
                    new MediaBrowserCompat.MediaItem(
                            metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return result;
    }

    /**
     * Rebuilds the stored metadata with the decoded artwork attached. mediaId must be one that
     * initPlaylist created, because the stored entry is read without a null check.
     */
    public static MediaMetadataCompat getMetadata(Context context, String mediaId) {
        MediaMetadataCompat metadataWithoutBitmap = music.get(mediaId);
        Bitmap albumArt = getAlbumBitmap(context, mediaId);

        // Since MediaMetadataCompat is immutable, we need to create a copy to set the album art.
        // We don't set it initially on all items so that they don't take unnecessary memory.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Only these five string keys and the duration are carried into the copy; the art and icon
        // URIs set in createMediaMetadataCompat are not.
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
     * Registers one track in all three maps under the same mediaId, with subTitle stored as the
     * artist. A repeated id replaces the earlier entry, so calling initPlaylist again rebuilds the
     * same ids instead of adding duplicates.
     */
    private static void createMediaMetadataCompat(
            String mediaId,
            String title,
            String subTitle,
            String album,
            String genre,
            long duration,
            TimeUnit durationUnit,
            String musicFilename,
            int albumArtResId,
            String albumArtResName) {
        // durationUnit converts the duration to milliseconds; for example 12 seconds becomes
        // 12000.
        music.put(mediaId,
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subTitle)
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                                durationUnit.toMillis(duration))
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

    /**
     * Constant root id; getMediaItems takes no parent id and always returns the same flat list.
     */
    public static String getRoot() {
        return "root";
    }
}
