/*
 * Parses one page of a YouTube playlist-items response into YouTubeFeed entries for the playlist
 * the service currently has selected. onResponse reads the body as a JSON object and calls
 * parseYouTubeFeed. That method records the playlist's total video count and adds each item that
 * has thumbnails. It then stores the page token both as the service's next token and in its
 * per-playlist token map. The current playlist is read from the service when the response is
 * parsed.
 */
package com.elrotix.swachhbharat.data.parser;

import com.elrotix.swachhbharat.data.YouTubeFeedWebService;
import com.elrotix.swachhbharat.data.entity.YouTubeFeed;
import com.elrotix.swachhbharat.utils.SwachException;
import com.elrotix.swachhbharat.utils.SwachLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseYoutubeFeed implements Callback {
    private YouTubeFeedWebService service;
    private YouTubeFeedWebService.YouTubeFeedCompleteCallback callback;

    public ParseYoutubeFeed(YouTubeFeedWebService service, YouTubeFeedWebService.YouTubeFeedCompleteCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        operationComplete(1);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(response.isSuccessful()) {
            try {
                parseYouTubeFeed(new JSONObject(response.body().string()), callback);
                // parseYouTubeFeed rethrows JSON errors, so a page that stops partway reports 1.
                operationComplete(0);
            } catch (JSONException | SwachException ex) {
                SwachLog.info(ex.getMessage());
                operationComplete(1);
            }
        }
        else {
            response.close();
            operationComplete(1);
        }
    }

    private void parseYouTubeFeed(JSONObject feed, YouTubeFeedWebService.YouTubeFeedCompleteCallback callback) {
        try {
            // The last page has no token; it is then stored as "", which marks the playlist read.
            String nextPageToken = feed.optString("nextPageToken");
            // A missing pageInfo or totalResults throws, so neither this page's items nor its
            // token are stored.
            JSONObject pageInfo = feed.getJSONObject("pageInfo");

            if (null != pageInfo) {
                service.setTotalVideoInPlaylist(pageInfo.getInt("totalResults"));
            }

            JSONArray array = feed.getJSONArray("items");
            for(int iter = 0; iter < array.length(); iter++) {
                JSONObject item = array.getJSONObject(iter);

                JSONObject snippet = item.getJSONObject("snippet");
                String pubDate = snippet.getString("publishedAt");
                String title = snippet.getString("title");
                String desc = snippet.getString("description");
                // Items without thumbnails are skipped: with three items where the second has
                // none, two entries are added. An item that has thumbnails but lacks the high size
                // or resourceId.videoId throws instead.
                if(snippet.has("thumbnails")) {
                    JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                    JSONObject thumbnail = thumbnails.getJSONObject("high");
                    String imgUrl = thumbnail.getString("url");
                    JSONObject resourceId = snippet.getJSONObject("resourceId");
                    String videoId = resourceId.getString("videoId");

                    YouTubeFeed youTubeFeed = new YouTubeFeed.Builder()
                            .setVideoId(videoId)
                            .setTitle(title)
                            .setDesc(desc)
                            .setImgUrl(imgUrl)
                            .setDate(pubDate)
                            .build();
                    service.addToPlayList(service.getCurrentPlayList(), youTubeFeed);
                }
            }

            // The token is written only after every item is parsed. If an item throws, the items
            // before it stay added, but the stored token keeps its previous value.
            service.setNextToken(nextPageToken);
            // The map holds a separate token for each playlist, keyed by the same current playlist
            // the items were added to.
            service.getYoutubeNextTokens().put(service.getCurrentPlayList(), nextPageToken);
        } catch (JSONException e) {
            throw new SwachException("Error parsing Youtube feed Json", e);
        }
    }

    private void operationComplete(int result) {
        if(callback!=null)
            callback.operationDone(result);
    }
}
