package com.elrotix.swachhbharat.data;

import com.elrotix.swachhbharat.data.entity.TumblerFeed;
import com.elrotix.swachhbharat.data.parser.ParseTumblrFeed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches the blog's photo posts page by page. ParseTumblrFeed appends each page to the one list
 * kept here, so adapters holding that list see every page.
 */
public class TumblerFeedWebService {

    private static final String TUMBLR_POSTS_URL =
            "https://api.tumblr.com/v2/blog/swachhbharat.tumblr.com/posts/photo?limit=%d&offset=%d";
    private static final int DEFAULT_LIMIT = 10;

    private final OkHttpClient mClient = new OkHttpClient();
    private final List<TumblerFeed> mTumblerFeedList = new ArrayList<>();
    private int mTotalTumblerFeeds;

    /**
     * Status 0 means the page was read and appended, 1 that the request failed.
     */
    public interface TumblerFeedCompleteCallback {
        void operationDone(int status);
    }

    public List<TumblerFeed> getTumblerFeedList() {
        return mTumblerFeedList;
    }

    /**
     * Empties the list in place, so adapters keep holding the same list.
     */
    public void clearTumblerFeedList() {
        mTumblerFeedList.clear();
    }

    public int getTotalTumblerFeeds() {
        return mTotalTumblerFeeds;
    }

    public void setTotalTumblerFeeds(int totalTumblerFeeds) {
        mTotalTumblerFeeds = totalTumblerFeeds;
    }

    public void getTumblerFeedRequest(int offset, TumblerFeedCompleteCallback callback) {
        getTumblerFeedRequest(DEFAULT_LIMIT, offset, callback);
    }

    /**
     * Asks for limit posts starting at offset; the answer comes back on OkHttp's thread.
     */
    public void getTumblerFeedRequest(int limit, int offset, TumblerFeedCompleteCallback callback) {
        Request request = new Request.Builder()
                .url(String.format(Locale.US, TUMBLR_POSTS_URL, limit, offset))
                .build();
        mClient.newCall(request).enqueue(new ParseTumblrFeed(this, callback));
    }
}
