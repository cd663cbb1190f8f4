// Stand-in for Twitter Kit sign-in (not served): POSTs x_auth_username to the access_token endpoint
// and hands back a session built from the form-encoded answer, on the main thread.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class TwitterAuthClient {
    static final String ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";

    public void authorize(Activity activity, final String screenName,
                          final Callback<TwitterSession> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                TwitterSession session = null;
                String error;
                try {
                    HttpURLConnection conn =
                            (HttpURLConnection) new URL(ACCESS_TOKEN_URL).openConnection();
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(("x_auth_username=" + URLEncoder.encode(screenName, "UTF-8"))
                            .getBytes("UTF-8"));
                    out.close();
                    error = "Sign-in failed: " + conn.getResponseCode();
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        Uri form = Uri.parse("?" + new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        in.close();
                        session = new TwitterSession(
                                new TwitterAuthToken(form.getQueryParameter("oauth_token"),
                                        form.getQueryParameter("oauth_token_secret")),
                                form.getQueryParameter("screen_name"));
                    }
                } catch (Exception e) {
                    error = "Sign-in failed: " + e.getMessage();
                }
                final TwitterSession result = session;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.success(new Result<>(result));
                        } else {
                            callback.failure(new TwitterException(message));
                        }
                    }
                });
            }
        }).start();
    }
}
