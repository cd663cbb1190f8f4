/*
 * Builds a view holding a WebView and loads into it one of a fixed set of string-resource URLs,
 * chosen by the int argument the fragment was created with. getUrlId maps that int to a resource
 * id, and onCreateView resolves that id and loads the page.
 */
package com.elrotix.swachhbharat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrotix.swachhbharat.ApplicationConstants;
import com.elrotix.swachhbharat.R;

/**
 * Shows in a WebView the page that its int "differentiator" argument names (see
 * ApplicationConstants.DrawerMenu).
 */
public class WebviewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_webview, container, false);
        WebView webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // Arguments must be set before the view is created; a missing key reads as 0 and goes
        // through the same switch.
        webView.loadUrl(getString(getUrlId(
                getArguments().getInt(ApplicationConstants.BundleParams.DIFFERENTIATOR))));
        return view;
    }

    /**
     * Returns a string resource id, not a URL; any value that is not one of the five listed menu
     * constants falls to the site URL.
     */
    private int getUrlId(int differentiator) {
        switch (differentiator) {
            case ApplicationConstants.DrawerMenu.MENU_TWITTER_SWACHHAPP:
                return R.string.url_twitter_swachhapp;
            case ApplicationConstants.DrawerMenu.MENU_TWITTER_CLEANINDIA:
                return R.string.url_twitter_cleanindia;
            case ApplicationConstants.DrawerMenu.MENU_TWITTER_HASHSWACHH:
                return R.string.url_twitter_hashswachh;
            case ApplicationConstants.DrawerMenu.MENU_TWITTER_MYCLEANINDIA:
                return R.string.url_twitter_mycleanindia;
            case ApplicationConstants.DrawerMenu.MENU_SONG_PLAYLIST:
                return R.string.url_song_playlist;
            default:
                return R.string.url_website;
        }
    }
}
