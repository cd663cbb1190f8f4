/*
 * Base for the app's fragments. It caches the application object in onCreate and tracks whether
 * the fragment is between onResume and onPause. That flag decides whether a progress dialog may be
 * shown. A connectivity check alerts the user when offline, and one progress dialog is created
 * lazily and reused until dismissProgress hides it.
 */
package com.elrotix.swachhbharat.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elrotix.swachhbharat.R;
import com.elrotix.swachhbharat.data.SwachBharatApplication;
import com.elrotix.swachhbharat.utils.NetworkUtils;

public class BaseFragment extends Fragment {
    protected SwachBharatApplication mApp;

    protected boolean mIsFragmentVisible = false;

    private ProgressDialog progress = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so subclasses can use mApp from onCreateView onward, since onCreate runs first.
        mApp = (SwachBharatApplication) getActivity().getApplication();
    }

    public boolean isOnline() {
        if (!NetworkUtils.isOnline(getActivity())) {
            // The alert is posted to the UI thread, so this check may be called from a worker
            // thread; it returns false at once without waiting for the dialog.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String title = getResources().getString(R.string.dialog_network_alert);
                    final String message = getResources().getString(R.string.dialog_network_unavailable);
                    final String buttonText = getResources().getString(R.string.dialog_ok);
                    SwachDialog.singleActionDialogue(getActivity(), title, message, buttonText, null);
                }
            });

            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsFragmentVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsFragmentVisible = false;
    }

    public void setAndShowProgress() {
        final String message = getResources().getString(R.string.pleasewait);
        setAndShowProgress(message);
    }

    public void setAndShowProgress(final String msg) {
        // While the fragment is paused or not yet resumed, the request is dropped, not queued.
        if (mIsFragmentVisible) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progress == null) {
                        progress = new ProgressDialog(getActivity());
                        progress.setMessage(msg);
                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progress.setIndeterminate(true);
                        // It cannot be cancelled, so it stays up until dismissProgress is called.
                        progress.setCancelable(false);
                        progress.show();
                    } else {
                        // A dialog that is already showing keeps its old message; a new message is
                        // applied only when the dialog is shown again.
                        if (!progress.isShowing()) {
                            progress.setMessage(msg);
                            progress.show();
                        }
                    }
                }


            });
        }
    }

    public void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
