/*
 * Holds app-wide constants: SharedPreferences keys, drawer positions, Bundle keys and lookup maps.
 * The static blocks fill the maps when the class first loads, and Java runs them in textual order.
 * That order matters: the page-name constants read pageTagToName, and playListIDToName is filled
 * from those constants. Moving a block or constant above the one it depends on would store nulls.
 */
package com.elrotix.swachhbharat;

import java.util.HashMap;

public class ApplicationConstants {

    /**
     * Shared Preference Constants
     */
    public static final class SharedPref{

        /**
         * Keys share one prefix so entries from different features cannot collide within a
         * preferences file.
         */
        public static final String SHAREDPREF_HOME = "com.example.swachhbharat";
        public static final String SHAREDPREF_TOKEN = "com.example.swachhbharat.token";
        public static final String SHAREDPREF_SECRET = "com.example.swachhbharat.secret";
        public static final String SHAREDPREF_USERNAME = "com.example.swachhbharat.username";
        public static final String SHAREDPREF_SCREENNAME= "com.example.swachhbharat.screenname";
        public static final String SHAREDPREF_TOTAL_FEEDS = "com.example.swachhbharat.total_feeds";
        public static final String SHAREDPREF_SHOW_TANDC = "com.example.swachhbharat.show_tandc";
        public static final String SHAREDPREF_MAPURL = "com.example.swachhbharat.mapurl";
        public static final String SHAREDPREF_LAT = "com.example.swachhbharat.lat";
        public static final String SHAREDPREF_LON = "com.example.swachhbharat.lon";
        public static final String SHAREDPREF_TWEETTEXT = "com.example.swachhbharat.tweettext";
        public static final String SHAREDPREF_TWEETCATEGORY= "com.example.swachhbharat.tweetcategory";
        /**
         * Unlike its neighbours this key has no prefix, so any code that reads or writes it must
         * use this exact string.
         */
        public static final String SHAREDPREF_FirstLaunch = "firstlaunch";
        public static final String SHAREDPREF_FILENAME = "com.example.swachhbharat.filename";

    }

    /**
     * Drawer menu positions
     */
    public static final class DrawerMenu{

        /**
         * Fifteen contiguous indexes from 0 to 14. Inserting a menu item means renumbering every
         * later constant so each index still matches its row.
         */
        public static final int MENU_HOME = 0;
        public static final int MENU_SWACHH_WEBSITE = 1;
        public static final int MENU_SWACHH_REPORTS = 2;
        public static final int MENU_TWITTER_SWACHHAPP = 3;
        public static final int MENU_TWITTER_CLEANINDIA = 4;
        public static final int MENU_TWITTER_HASHSWACHH = 5;
        public static final int MENU_TWITTER_MYCLEANINDIA = 6;
        public static final int MENU_SONG_PLAYLIST = 7;
        public static final int MENU_SONG_RINGTONE = 8;
        public static final int MENU_VIDEO_CREATIVE = 9;
        public static final int MENU_VIDEO_NEWS = 10;
        public static final int MENU_VIDEO_SOCIAL = 11;
        public static final int MENU_VIDEO_INFO = 12;
        public static final int MENU_SWACHH_TANDC = 13;
        public static final int MENU_ABOUT_US = 14;
    }

    /**
     * Android Bundle parameters
     */
    public static final class BundleParams {
        /**
         * Intent or Bundle extra keys; the sender and the receiver must use the same constant or
         * the lookup returns null.
         */
        public static final String WEBVIEW_URL = "webviewUrl";
        public static final String YOUTUBE_VIDEOID = "videoId";
        public static final String DIFFERENTIATOR = "differentiator";

    }

    /**
     * Youtube playlist headers
     */
    public static final String YOUTUBE_PLAYLIST_ID_NEWS_HEADER = "Swachh Bharat News";
    /**
     * Each header is stored as a value in youtubeMap below, keyed by playlist id.
     */
    public static final String YOUTUBE_PLAYLIST_ID_CREATIVE_HEADER = "Swachh Bharat Creative section";
    public static final String YOUTUBE_PLAYLIST_ID_INFO_HEADER = "Swachh Bharat Information Videos";
    public static final String YOUTUBE_PLAYLIST_ID_SOCIAL_HEADER = "Swachh Bharat Social Chain";

    /**
     * Map for playlist id to header
     */
    public final static HashMap<String, String> youtubeMap = new HashMap<>();

    static {
        // Four playlist ids map to four headers. The same ids are reused as keys in
        // playListIDToName, so a changed id must be updated in both maps.
        youtubeMap.put("PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa", YOUTUBE_PLAYLIST_ID_NEWS_HEADER);
        youtubeMap.put("PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm", YOUTUBE_PLAYLIST_ID_CREATIVE_HEADER);
        youtubeMap.put("PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj", YOUTUBE_PLAYLIST_ID_INFO_HEADER);
        youtubeMap.put("PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb", YOUTUBE_PLAYLIST_ID_SOCIAL_HEADER);
    }


    /**
     * Fragment Tag to page names
     */
    public final static HashMap<String, String> pageTagToName = new HashMap<>();

    static {
        // Thirteen fragment tags map to display names. A tag not listed here gives null from get,
        // so a new fragment tag needs an entry before its name is shown.
        pageTagToName.put("TumblerFeed",  "Feed");
        pageTagToName.put("createFun",  "Creative Videos");
        pageTagToName.put("info",  "Informational Videos");
        pageTagToName.put("news",  "News Videos");
        pageTagToName.put("socialChain",  "Social Chain Videos");
        pageTagToName.put("Reports",  "View Complaints");
        pageTagToName.put("reportswach",  "Complain");
        pageTagToName.put("cleanindia",  "CleanIndia Tag");
        pageTagToName.put("swachbharatapp",  "Twitter Home");
        pageTagToName.put("Website",  "Shop");
        pageTagToName.put("aboutus",  "About");
        pageTagToName.put("playlist", "Songs");
        pageTagToName.put("ringtone", "Ringtone");
    }

    /**
     * These run after the static block above has filled pageTagToName; FEED_PAGE, for example,
     * resolves to "Feed". Declared earlier, they would be null.
     */
    public final static String FEED_PAGE = pageTagToName.get("TumblerFeed");
    public final static String CREATIVE_PAGE = pageTagToName.get("createFun");
    public final static String INFO_PAGE = pageTagToName.get("info");
    public final static String NEWS_PAGE = pageTagToName.get("news");
    public final static String SOCIAL_PAGE = pageTagToName.get("socialChain");

    /**
     * Map from playlistId to name
     */
    public final static HashMap<String, String> playListIDToName = new HashMap<>();

    static {
        // Values come from the page constants above, so CREATIVE_PAGE here is "Creative Videos".
        // This block must stay after those declarations.
        playListIDToName.put("PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm", CREATIVE_PAGE);
        playListIDToName.put("PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj", INFO_PAGE);
        playListIDToName.put("PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa", NEWS_PAGE);
        playListIDToName.put("PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb", SOCIAL_PAGE);
    }


    /**
     * String Constants
     */
    public final static String RATE_MENU_CLICKED = "Rate";

    /**
     * Preferences key used for ringtone download state; its value format is set by the code that
     * writes it.
     */
    public final static String RINGTONE_DOWNLOAD_SHAREDPREF = "ringtonekey";
    /**
     * Action string for the broadcast sent when a ringtone download is processed. The sender and
     * the receiver's filter must match it exactly.
     */
    public final static String RINGTONE_ACTION_RESP = "com.example.swachbharat.intent.action.RINGTONE_DOWNLOAD_PROCESSED";
}
