/*
 * Shows the splash layout and, 2.5 seconds later, moves on. On the first run, when the show_tandc
 * preference is absent and defaults to true, it saves false and asks SplashActivity to show the
 * terms fragment. On later runs it asks the activity to open the landing page. mActivity is set in
 * onAttach and cleared in onDetach, so the delayed task does nothing once the fragment has left
 * its activity.
 */
package com.elrotix.swachhbharat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrotix.swachhbharat.R;

public class SplashFragment extends BaseFragment {

    /**
     * A Handler built without a Looper posts to the thread that creates the fragment, and
     * postDelayed runs the task there.
     */
    final Handler handler = new Handler();
    private Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        // The 2500 ms timer starts each time the view is created.
        initialize();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public void initialize() {
        handler.postDelayed(new Runnable() {

            public void run() {
                // Null once onDetach has run, so a timer that fires after the user leaves neither
                // reads preferences nor switches screens.
                if (mActivity != null) {
                    SharedPreferences sharedPrefs = mActivity.getSharedPreferences(
                            "com.elrotix.swachhbharat", Context.MODE_PRIVATE);
                    // Defaults to true, so a fresh install with no stored value shows the terms
                    // once.
                    boolean showTandC = sharedPrefs.getBoolean("com.elrotix.swachhbharat.show_tandc", true);
                    if (showTandC) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putBoolean("com.elrotix.swachhbharat.show_tandc", false);
                        // commit writes the false value before the terms screen is shown, so the
                        // next launch goes straight to the landing page.
                        editor.commit();
                        ((SplashActivity)mActivity).updateFragment(R.id.splash_page_container, SplashActivity.TAG_FRAGMENT_T_AND_C);
                    } else {
                        // The instanceof check keeps the cast safe when the fragment is hosted by
                        // another activity type.
                        if (mActivity != null && mActivity instanceof SplashActivity) {
                            ((SplashActivity) mActivity).launchLandingPage();
                        }
                    }
                }
            }
        }, 2500);

    }

}
