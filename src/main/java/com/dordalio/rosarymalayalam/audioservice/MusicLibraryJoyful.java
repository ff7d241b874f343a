/*
 * Builds one in-memory playlist of rosary tracks and answers lookups on it by media id.
 * initPlaylist walks several groups of parallel resource arrays in a fixed order: eleven opening
 * tracks, then five mystery tracks each followed by thirteen tracks from the HailMary arrays, then
 * four closing tracks. It hands each track to createMediaMetadataCompat, which fills three static
 * maps under the same media id. The getters only read those maps, so they return nothing useful
 * until initPlaylist has run with a Context. Media ids are fixed-width letter codes, so the sorted
 * map returns tracks in the order they were added.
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

public class MusicLibraryJoyful {

    /**
     * Metadata per media id. A TreeMap sorts its entries by id string, which matches creation
     * order only because every id generated here has the same length.
     */
    private static final TreeMap<String, MediaMetadataCompat> music = new TreeMap<>();
    /**
     * Drawable resource id per media id, read by getAlbumBitmap. The metadata itself holds only a
     * URI string for the art.
     */
    private static final HashMap<String, Integer> albumRes = new HashMap<>();
    /**
     * Audio file name per media id, served by getMusicFilename; the file name is not stored in the
     * metadata.
     */
    private static final HashMap<String, String> musicFileName = new HashMap<>();

    /*Rosary Init Arrays*/
    private static final int[] strInitialTitles = new int[]{
            R.string.title1_intro, R.string.title2_intro, R.string.title3_intro,
            R.string.title1_common, R.string.title4_intro, R.string.title2_common,
            R.string.title5_intro, R.string.title2_common, R.string.title6_intro,
            R.string.title2_common, R.string.title3_common};

    /**
     * strInitialDesc, strInitialAudioArr and arrInitialDuration are read with the index of
     * strInitialTitles, so all four need eleven entries; a shorter one throws
     * ArrayIndexOutOfBoundsException in initPlaylist.
     */
    private static final int[] strInitialDesc = new int[]{
            R.string.desc1_intro, R.string.desc2_intro, R.string.desc3_intro,
            R.string.desc1_common, R.string.desc4_intro, R.string.desc2_common,
            R.string.desc5_intro, R.string.desc2_common, R.string.desc6_intro,
            R.string.desc2_common, R.string.desc3_common};

    private static final String[] strInitialAudioArr = new String[]{
            "pray1_vishudha_q3.mp3", "pray2_alavillatha_hq.mp3", "pray3_vishwasapramanam_hq.mp3",
            "pray4_swargasta_female_hq.mp3", "pray5_pithavaya_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray7_puthranaya_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray8_parishudhathmavaya_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray9_pithavinum_female_hq.mp3"};

    /**
     * Seconds; createMediaMetadataCompat converts them to milliseconds, so 56 is stored as 56000.
     */
    private static final int[] arrInitialDuration = new int[]
            {12, 31, 56, 26, 12, 20, 12, 20, 11, 20, 6};
    //Rosary Init Array End

    /*CmsList 5 JoyFul-Begin*/
    private static final int[] strJoyfulTitles = new int[]{
            R.string.joy1_title, R.string.joy2_title, R.string.joy3_title,
            R.string.joy4_title, R.string.joy5_title, };

    /**
     * Read with the same index as strJoyfulTitles, like the audio, image and duration arrays
     * below; all must hold five entries.
     */
    private static final int[] strJoyfulDesc = new int[]{
            R.string.joy1_desc, R.string.joy2_desc, R.string.joy3_desc,
            R.string.joy4_desc, R.string.joy5_desc};

    private static final String[] strJoyAudioArr = new String[]{
            "pray10_joyful1.mp3", "pray11_joyful2.mp3", "pray12_joyful3.mp3",
            "pray13_joyful4.mp3", "pray14_joyful5.mp3"};

    /**
     * Art for each mystery. The thirteen tracks that follow a mystery reuse its image, because the
     * inner loop never reassigns imgs_res.
     */
    private static final int[] imgsArrJoyful = new int[]{R.drawable.joy1,R.drawable.joy2, R.drawable.joy3,R.drawable.joy4,R.drawable.joy5};

    private static final int[] arrJoyfulDuration = new int[]{22, 23, 15, 16, 22};

     /*CmsList 5 JoyFul-End*/

    /*Ave Maria Init title,desc,audio & Duration Start*/
    private static final int[] strTitleHailMarys = new int[]{
            R.string.title1_common, R.string.title2_common, R.string.title2_common,
            R.string.title2_common, R.string.title2_common, R.string.title2_common,
            R.string.title2_common, R.string.title2_common, R.string.title2_common,
            R.string.title2_common, R.string.title2_common, R.string.title3_common,
            R.string.title4_common};

    /**
     * The title, description, both audio and both duration arrays are all read with one index n,
     * so each must keep the thirteen entries of strTitleHailMarys.
     */
    private static final int[] strDescHailMarys = new int[]{
            R.string.desc1_common, R.string.desc2_common, R.string.desc2_common,
            R.string.desc2_common, R.string.desc2_common, R.string.desc2_common,
            R.string.desc2_common, R.string.desc2_common, R.string.desc2_common,
            R.string.desc2_common, R.string.desc2_common, R.string.desc3_common,
            R.string.desc4_common};

    private static final String[] strHailMaryAudioArrFem = new String[]{
            "pray4_swargasta_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray6_nanma_female_hq.mp3", "pray6_nanma_female_hq.mp3",
            "pray9_pithavinum_female_hq.mp3", "pray_oh_ente_eshoye.mp3"};


    private static final String[] strHailMaryAudioArrMale = new String[]{
            "pray_swargasta_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_nanma_male_hq.mp3", "pray_nanma_male_hq.mp3",
            "pray_pithavinum_male_hq.mp3", "pray_oh_ente_eshoye.mp3"};

    private static final int[] arrHailMaryFemDuration = new int[]{
            26, 20, 20, 20, 20,
            20, 20, 20, 20,
            20, 20, 6, 18};

    /**
     * Male durations differ from the female ones at the same positions, so each duration array
     * must stay paired with its own audio array.
     */
    private static final int[] arrHailMaryMaleDuration = new int[]{
            25, 16, 16, 16, 16,
            16, 16, 16, 16,
            16, 16, 7, 18
    };
    /*Ave Maria Init title,desc,audio & Duration End*/

    //Rosary Litany
    private static final int[] strLitanyTitles = new int[]{
            R.string.title1_end, R.string.title2_end, R.string.title3_end, R.string.title4_end, };

    private static final int[] strLitanyDesc = new int[]{
            R.string.desc1_end, R.string.desc2_end, R.string.desc3_end, R.string.desc4_end};

    private static final String[] strLitanyAudioArr = new String[]{
            "pray30_japamala_samarpanam.mp3", "pray31_luthiniya_read_std.mp3",
            "pray32_sarvesharante.mp3", "pray33_end_prayer.mp3"};
    /**
     * Durations of the closing tracks in seconds; 268 becomes 268000 ms.
     */
    private static final int[] arrLitanyAudioDur = new int[]{42, 268, 30, 30};


    /**
     * Registers 85 tracks: 11 opening, 5 × (1 + 13) = 70 for the mysteries, and 4 closing. A
     * second call rebuilds the same ids from the same counter start, so it overwrites entries
     * instead of adding duplicates.
     */
    public static void initPlaylist(Context ctx) {
        String id, title, desc, album, genre, art_uri, audio_file, media_id;
        int media_duration, imgs_res;
        // One counter runs through all four loops, so every id in a run is distinct and
        // sequential.
        int iniArrLength = 0;

        //Rosary Prayer
        for (int i = 0; i < strInitialTitles.length; i++) {
            album = "Joyful";
            desc = ctx.getResources().getString(strInitialDesc[i]);
            title = ctx.getResources().getString(strInitialTitles[i]);
            genre = "Joyful";
            art_uri = "joyful";
            imgs_res = R.drawable.banner_home;
            media_duration = arrInitialDuration[i];
            audio_file = strInitialAudioArr[i];
            //Increase Array iteration based on arr init size
            id = strTrackId(25 + (++iniArrLength));

            // The counter is pre-incremented, so the first track gets strTrackId(26) = "AA",
            // giving "list_idAA"; the eleventh gets "AK".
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

        /*Add 5 Categories */
        for (int i = 0; i < strJoyfulTitles.length; i++) {
            String ave_title = "";
            album = "Joyful";
            desc = ctx.getResources().getString(strJoyfulDesc[i]);
            title = ctx.getResources().getString(strJoyfulTitles[i]);
            genre = "Joyful";
            art_uri = "joyful";
            // album, genre, art_uri and imgs_res are not reassigned in the inner loop, so the
            // thirteen tracks after this one inherit this mystery's values.
            imgs_res = imgsArrJoyful[i];
            media_duration = arrJoyfulDuration[i];
            audio_file = strJoyAudioArr[i];
            //Increase Array iteration based on arr init size
            id = strTrackId(25 + (++iniArrLength));

            // The first mystery (i = 0) is the twelfth track: strTrackId(37) gives "AL".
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

            /*Init & Create AveMaria Prayers*/
            for (int n = 0; n < strTitleHailMarys.length; n++) {
                ave_title = ctx.getResources().getString(strTitleHailMarys[n]);
                // Only positions 1 to 10 get a counter, so n = 3 yields the title plus " (3/10)";
                // positions 0, 11 and 12 keep the plain title.
                if (n > 0 && n < 11) {
                    ave_title = ave_title + " (" + n + "/10)";
                }
                desc = ctx.getResources().getString(strDescHailMarys[n]);
                // Alternate female and male voices between mysteries
                if (i % 2 == 0) {
                    // Mysteries at i = 0, 2 and 4 use the female arrays and i = 1 and 3 use the
                    // male ones. Audio and duration are picked in the same branch, so they always
                    // match.
                    audio_file = strHailMaryAudioArrFem[n];
                    media_duration = arrHailMaryFemDuration[n];
                } else {
                    audio_file = strHailMaryAudioArrMale[n];
                    media_duration = arrHailMaryMaleDuration[n];
                }

                //Increase Array iteration based on arr init size
                id = strTrackId(25 + (++iniArrLength));
                // The ids continue from the mystery's own id: after "AL", the first mystery's
                // thirteen tracks run from "AM" to "AY", and the next mystery gets "AZ".
                media_id = "list_id" + id;
                createMediaMetadataCompat(
                        media_id,       //media_id
						ave_title,          //title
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
        /*Ends  Adding 5 Categories *Rosary*/


        /*----Init & Create Rosary Litany PRAYERS------*/
        for (int l = 0; l < strLitanyTitles.length; l++) {
            // The closing tracks take the last four ids. The counter ends at 85, so the final id
            // is strTrackId(110) = "DG".
            album = "Joyful";
            desc = ctx.getResources().getString(strLitanyDesc[l]);
            title = ctx.getResources().getString(strLitanyTitles[l]);
            genre = "Joyful";
            art_uri = "joyful";
            // This reset is needed because imgs_res still holds the last mystery's image when this
            // loop starts.
            imgs_res = R.drawable.banner_home;
            media_duration = arrLitanyAudioDur[l];
            audio_file = strLitanyAudioArr[l];
            //Increase Array iteration based on arr init size
            id = strTrackId(25 + (++iniArrLength));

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
        // Bijective base 26: 26 gives strTrackId(0) + 'A' = "AA", 51 gives "AZ", and 52 gives
        // "BA". Every input from 26 to 701 yields two letters, which keeps TreeMap order equal to
        // call order; 702 would yield "AAA", which sorts before "AB". A negative n ends the
        // recursion with "".
        if (n < 0)
            return "";
        else
            return strTrackId((n / 26) - 1) + (char) (65 + (n % 26));
    }

    private static String getAlbumArtUri(String albumArtResName) {
        // Turns a drawable name into a resource URI for this package, so "joyful" becomes
        // ".../drawable/joyful".
        return "android.resource://com.dordalio.rosarymalayalam/drawable/" + albumArtResName;
    }

    public static String getMusicFilename(String mediaId) {
        // Returns null for any id that initPlaylist did not register.
        return musicFileName.containsKey(mediaId) ? musicFileName.get(mediaId) : null;
    }

    private static int getAlbumRes(String mediaId) {
        // Falls back to 0 for ids with no entry.
        return albumRes.containsKey(mediaId) ? albumRes.get(mediaId) : 0;
    }

    public static Bitmap getAlbumBitmap(Context ctx, String mediaId) {
        // Decodes the drawable again on every call; nothing is cached.
        return BitmapFactory.decodeResource(ctx.getResources(), getAlbumRes(mediaId));
    }

    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        // A new list is built on each call, in TreeMap key order, which is creation order, and
        // every item is flagged playable.
        for (MediaMetadataCompat metadata : music.values()) {
            result.add(
                    new MediaBrowserCompat.MediaItem(
                            metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return result;
    }

    public static MediaMetadataCompat getMetadata(Context ctx, String mediaId) {
        // Expects a mediaId that initPlaylist registered, because the copy loop below reads every
        // value from this entry.
        MediaMetadataCompat metadata = music.get(mediaId);
        Bitmap albumArt = getAlbumBitmap(ctx, mediaId);

        // Since MediaMetadataCompat is immutable, we need to create a copy to set the album art.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Only these five strings and the duration are carried over. The art URI and display icon
        // URI stored at creation are left out, and the decoded bitmap is added instead.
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
        // The subtitle is stored under METADATA_KEY_ARTIST, and both URI keys point at the same
        // drawable name.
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
        // All three maps take the same key, so a repeated id replaces its metadata, art and file
        // name together.
        albumRes.put(mediaID, iconResId);
        musicFileName.put(mediaID, musicFilename);
    }

    public static String getRoot() {
        // Constant browse root; it never collides with a track id, because every track id starts
        // with "list_id".
        return "root";
    }
}
