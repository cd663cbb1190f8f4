/*
 * Fetches a YouTube playlist response only to read its total result count. It saves that count as
 * a shared-preference integer under the key given by type. onResponse parses the body as a JSON
 * object and calls parseYouTubeFeedForCount. The callback gets 0 after the count is passed to the
 * preference helper, and 1 on network failure, non-2xx status or malformed JSON. The service only
 * supplies its app object to that helper.
 */
package com.elrotix.swachhbharat.data.parser;

import com.elrotix.swachhbharat.data.YouTubeFeedWebService;
import com.elrotix.swachhbharat.utils.SwachBharatSharedPrefUtil;
import com.elrotix.swachhbharat.utils.SwachException;
import com.elrotix.swachhbharat.utils.SwachLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseYoutubeFeedCnt implements  Callback {
    private YouTubeFeedWebService service;
    private YouTubeFeedWebService.YouTubeFeedCompleteCallback callback;
    /**
     * This value is the preference key, so each distinct value stores its own count.
     */
    private String type;

    public ParseYoutubeFeedCnt(YouTubeFeedWebService service, YouTubeFeedWebService.YouTubeFeedCompleteCallback callback, String type) {
        this.service = service;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        operationComplete(1);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(response.isSuccessful()) {
            try {
                // A missing pageInfo or totalResults throws SwachException, so completion 1 is
                // sent.
                parseYouTubeFeedForCount(new JSONObject(response.body().string()), type);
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

    private void parseYouTubeFeedForCount(JSONObject feed, String type) {
        try {
            JSONObject pageInfo = feed.getJSONObject("pageInfo");

            if (null != pageInfo) {
                int playListCount = pageInfo.getInt("totalResults");
                SwachBharatSharedPrefUtil.setOnlyIfChangedPrefInteger(service.getApp(), type, playListCount);
            }
        } catch (JSONException e) {
            // The stack trace and message are output here. onResponse then logs the wrapper's
            // message and sends 1.
            e.printStackTrace();
            SwachLog.info(e.getMessage());
            throw new SwachException("Error parsing Youtube feed Cnt Json", e);
        }
    }

    private void operationComplete(int result) {
        if(callback!=null)
            callback.operationDone(result);
    }
}
