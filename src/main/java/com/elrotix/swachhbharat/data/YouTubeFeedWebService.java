package com.elrotix.swachhbharat.data;

import com.elrotix.swachhbharat.data.entity.YouTubeFeed;
import com.elrotix.swachhbharat.data.parser.ParseYoutubeFeed;
import com.elrotix.swachhbharat.data.parser.ParseYoutubeFeedCnt;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches YouTube playlists page by page. Each playlist id keeps its own video list, next-page
 * token and total.
 */
public class YouTubeFeedWebService {

    private static final String PLAYLIST_ITEMS_URL =
            "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=";
    private static final int MAX_RESULTS = 10;

    private final SwachBharatApplication mApp;
    private final OkHttpClient mClient = new OkHttpClient();
    private final HashMap<String, List<YouTubeFeed>> mPlayLists = new HashMap<>();
    private final HashMap<String, String> mYoutubeNextTokens = new HashMap<>();
    private final HashMap<String, Integer> mTotalVideos = new HashMap<>();
    /**
     * The playlist of the last page request. ParseYoutubeFeed files the page it reads under it.
     */
    private String mCurrentPlayList;
    // Page requests waiting, as {playListId, callback}, while one is in flight.
    private final ArrayDeque<Object[]> mWaiting = new ArrayDeque<>();
    private boolean mBusy;

    public YouTubeFeedWebService(SwachBharatApplication app) {
        mApp = app;
    }

    /**
     * Status 0 means the page was read, 1 that the request failed.
     */
    public interface YouTubeFeedCompleteCallback {
        void operationDone(int status);
    }

    public SwachBharatApplication getApp() {
        return mApp;
    }

    /**
     * Returns the same list for an id every time, creating it empty on first use.
     */
    public synchronized List<YouTubeFeed> getYouTubeFeedList(String playListId) {
        List<YouTubeFeed> list = mPlayLists.get(playListId);
        if (list == null) {
            list = new ArrayList<>();
            mPlayLists.put(playListId, list);
        }
        return list;
    }

    public void addToPlayList(String playListId, YouTubeFeed youTubeFeed) {
        getYouTubeFeedList(playListId).add(youTubeFeed);
    }

    public String getCurrentPlayList() {
        return mCurrentPlayList;
    }

    public HashMap<String, String> getYoutubeNextTokens() {
        return mYoutubeNextTokens;
    }

    public void setNextToken(String nextToken) {
        // Tokens are kept per playlist only, in getYoutubeNextTokens().
    }

    public void setTotalVideoInPlaylist(int total) {
        mTotalVideos.put(mCurrentPlayList, total);
    }

    public int getTotalVideoInPlaylist(String playListId) {
        Integer total = mTotalVideos.get(playListId);
        return total == null ? 0 : total;
    }

    /**
     * Asks for the next page of the playlist, by the token the last page gave. An empty token
     * means the last page was already read, so nothing is asked and the caller is told at once.
     * One page request at a time: ParseYoutubeFeed files the page under the current playlist, so
     * a request made while another is in flight waits for it.
     */
    public void getYouTubeFeedRequest(String playListId, YouTubeFeedCompleteCallback callback) {
        synchronized (this) {
            if (mBusy) {
                mWaiting.add(new Object[]{playListId, callback});
                return;
            }
            mBusy = true;
        }
        YouTubeFeedCompleteCallback next = new YouTubeFeedCompleteCallback() {
            @Override
            public void operationDone(int status) {
                if (callback != null) {
                    callback.operationDone(status);
                }
                Object[] waiting;
                synchronized (YouTubeFeedWebService.this) {
                    mBusy = false;
                    waiting = mWaiting.poll();
                }
                if (waiting != null) {
                    getYouTubeFeedRequest((String) waiting[0], (YouTubeFeedCompleteCallback) waiting[1]);
                }
            }
        };
        String token = mYoutubeNextTokens.get(playListId);
        if (token != null && token.isEmpty()) {
            next.operationDone(0);
            return;
        }
        mCurrentPlayList = playListId;
        String url = PLAYLIST_ITEMS_URL + playListId + "&maxResults=" + MAX_RESULTS
                + (token == null ? "" : "&pageToken=" + token);
        mClient.newCall(new Request.Builder().url(url).build())
                .enqueue(new ParseYoutubeFeed(this, next));
    }

    /**
     * Asks only for the playlist's total; ParseYoutubeFeedCnt stores it under the playlist id.
     */
    public void getYouTubeFeedCountRequest(String playListId) {
        String url = PLAYLIST_ITEMS_URL + playListId + "&maxResults=1";
        mClient.newCall(new Request.Builder().url(url).build())
                .enqueue(new ParseYoutubeFeedCnt(this, null, playListId));
    }
}
