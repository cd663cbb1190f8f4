/*
 * Sends one HTTP POST and reports the outcome on the main thread. doInBackground encodes params
 * into a form body, writes it and reduces the response status to 1 or 0. onPostExecute then picks
 * the success or failure message by that value and calls the delegate. Like any AsyncTask, an
 * instance runs once.
 */
package com.elrotix.swachhbharat;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts params as an x-www-form-urlencoded form on a worker thread. processFinish gets 1 when the
 * server answers 200 and 0 otherwise, after the matching message is toasted (an empty one is not).
 */
public class PostInfo extends AsyncTask<Void, Void, Integer> {

    public interface AsyncResponse {
        void processFinish(Integer output);
    }

    Context context;
    String url, successMessage, failureMessage;
    Map<String, String> params;
    AsyncResponse delegate;

    public PostInfo(Context context, String url, Map<String, String> params, String successMessage,
                    String failureMessage, AsyncResponse delegate) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.successMessage = successMessage;
        this.failureMessage = failureMessage;
        this.delegate = delegate;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs go in the map's iteration order. For {"name":"a b"} the body is "name=a+b",
            // since URLEncoder writes spaces as '+'.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                // A null value is sent as an empty field.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Needed so the connection sends a request body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // Blocks until the server answers. Only exactly 200 counts as success, so 201 or 404
            // both yield 0.
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == HttpURLConnection.HTTP_OK ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer output) {
        String message = output == 1 ? successMessage : failureMessage;
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        // Reached for both outcomes, so the delegate must not be null.
        delegate.processFinish(output);
    }
}
