/*
 * Parses one page of a Tumblr blog posts response into TumblerFeed items and appends them to the
 * list held by the Tumblr web service. onResponse reads the body as a JSON object and calls
 * parseTumblerFeed. That method first records the blog's total post count, then turns each post's
 * summary from HTML into plain text, copies its tags and picks one image URL. Network, status or
 * JSON errors send 1, and posts appended before a failing one stay in the list.
 */
package com.elrotix.swachhbharat.data.parser;

import android.os.Build;
import android.text.Html;

import com.elrotix.swachhbharat.data.TumblerFeedWebService;
import com.elrotix.swachhbharat.data.entity.TumblerFeed;
import com.elrotix.swachhbharat.utils.SwachException;
import com.elrotix.swachhbharat.utils.SwachLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseTumblrFeed implements Callback {
    private TumblerFeedWebService service;
    private TumblerFeedWebService.TumblerFeedCompleteCallback callback;

    public ParseTumblrFeed(TumblerFeedWebService service, TumblerFeedWebService.TumblerFeedCompleteCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        operationComplete(1);
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if(response.isSuccessful()) {
            try {
                // Completion 0 is sent only after all posts are appended. A JSON error sends
                // completion 1.
                parseTumblerFeed(new JSONObject(response.body().string()), callback);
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

    private void parseTumblerFeed(JSONObject feed, TumblerFeedWebService.TumblerFeedCompleteCallback callback) {
        try {
            // The expected shape is response.blog.total_posts plus response.posts. A missing level
            // throws JSONException, which is rethrown as SwachException below.
            JSONObject responseObj = feed.getJSONObject("response");
            JSONObject metaObj = responseObj.getJSONObject("blog");
            if (null != metaObj) {
                // The total is stored before any post is parsed, so it changes even when a later
                // post fails.
                service.setTotalTumblerFeeds(metaObj.getInt("total_posts"));
            }

            JSONArray ja = responseObj.getJSONArray("posts");
            for(int iter = 0; iter < ja.length(); iter++) {
                JSONObject entry = ja.getJSONObject(iter);
                String postId = entry.getString("id");
                String postUrl = entry.getString("post_url");
                String time = entry.getString("date");
                String summary;
                String summaryJson = entry.getString("summary");
                // The Html.fromHtml overload that takes a mode flag needs API 24 (N), so earlier
                // devices use the single-argument form. In both cases toString keeps only the
                // text.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    summary = Html.fromHtml(summaryJson, Html.FROM_HTML_MODE_LEGACY).toString();
                } else {
                    summary = Html.fromHtml(summaryJson).toString();
                }

                JSONArray tagsJson = entry.getJSONArray("tags");
                // Tags keep their array order, and an empty tags array gives a zero-length array.
                String[] tags = new String[tagsJson.length()];
                for (int iterTags = 0; iterTags < tagsJson.length(); iterTags++) {
                    tags[iterTags] = tagsJson.getString(iterTags);
                }

                JSONArray photosJson = entry.getJSONArray("photos");
                // Only the first photo is used. An empty or absent photos array throws and aborts
                // the page.
                JSONObject imgJson= photosJson.getJSONObject(0);
                // Prefer a mid-sized alternate photo, fall back to the original size
                JSONObject altPhotoJson = null;
                JSONArray photoAltSizeJson = imgJson.getJSONArray("alt_sizes");
                if(null != photoAltSizeJson) {
                    // Integer division picks the middle entry: 5 sizes give index 2, and 4 sizes
                    // also give index 2. An empty alt_sizes array gives index 0, which throws and
                    // aborts the page.
                    altPhotoJson = photoAltSizeJson.getJSONObject(photoAltSizeJson.length()/2);
                }

                if (altPhotoJson == null) {
                    altPhotoJson = imgJson.getJSONObject("original_size");
                }

                String imgUrl = altPhotoJson.getString("url");
                TumblerFeed tmblrFeed = new TumblerFeed.Builder()
                        .setPostId(postId)
                        .setPostUrl(postUrl)
                        .setTime(time)
                        .setSummary(summary)
                        .setTags(tags)
                        .setImageUrl(imgUrl)
                        .build();
                // Posts are added in feed order to the service's own list, after whatever it
                // already holds.
                service.getTumblerFeedList().add(tmblrFeed);
            }
        }
        catch(JSONException ex) {
            SwachLog.info(ex.getMessage());
            throw new SwachException("Error parsing Tumblr feed Json",ex);
        }

    }

    private void operationComplete(int result) {
        if(callback!=null)
            callback.operationDone(result);
    }

}
