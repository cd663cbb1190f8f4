/*
 * Displays a web page whose URL arrives in the intent extras under WEBVIEW_URL, with JavaScript
 * enabled and an initial zoom scaled to the screen width. Loading progress is mirrored in a
 * horizontal ProgressDialog that cannot be cancelled and in the window progress. The dialog closes
 * when loading reaches 100 or when the activity pauses.
 */
package com.elrotix.swachhbharat.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrotix.swachhbharat.ApplicationConstants;
import com.elrotix.swachhbharat.R;

public class WebviewActivity extends Activity {

    /**
     * Set in onResume and cleared in onPause; the progress callback reads it.
     */
    private boolean mIsActivityRunning = false;
    private String url;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString(ApplicationConstants.BundleParams.WEBVIEW_URL);
        }
        WebView myWebView = findViewById(R.id.webview);

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDefaultTextEncodingName("utf-8");

        // Setting a client keeps navigation to links inside this WebView rather than handing it to
        // another app; onPageFinished does nothing.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });


        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The user cannot cancel the dialog; it closes only on reaching 100 or in onPause.
        progressDialog.setCancelable(false);

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The dialog is touched only between onResume and onPause, so nothing is shown on
                // a paused activity. onPause dismisses it, and the next update shows it again.
                if (mIsActivityRunning) {
                    progressDialog.show();
                    // Resetting to 0 and then adding progress leaves the bar at the current
                    // percentage. The window progress runs from 0 to 10000, so 45 becomes 4500.
                    progressDialog.setProgress(0);
                    WebviewActivity.this.setProgress(progress * 100);
                    progressDialog.incrementProgressBy(progress);
                    if (progress == 100 && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });


        myWebView.setInitialScale(getScale());
        myWebView.loadUrl(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityRunning = false;
        progressDialog.dismiss();
    }

    // Initial zoom so that a 300px-wide page fills the screen width.
    private int getScale() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        // A display 1080 px wide gives 1080 / 300 * 100 = 360, a scale of 360 percent.
        return (int) (width / 300d * 100d);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
