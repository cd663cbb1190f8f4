package com.elrotix.swachhbharat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrotix.swachhbharat.ApplicationConstants;
import com.elrotix.swachhbharat.R;

/**
 * Plays the video named by the "videoId" extra in YouTube's embedded player.
 */
public class YouTubeVideoPlayerActivity extends Activity {

    private static final String YOUTUBE_EMBED_URL = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        String videoId = getIntent().getStringExtra(ApplicationConstants.BundleParams.YOUTUBE_VIDEOID);
        WebView player = findViewById(R.id.player);
        player.getSettings().setJavaScriptEnabled(true);
        // HTML5 video in a WebView needs a chrome client.
        player.setWebChromeClient(new WebChromeClient());
        player.setWebViewClient(new WebViewClient());
        player.loadUrl(YOUTUBE_EMBED_URL + videoId);
    }
}
