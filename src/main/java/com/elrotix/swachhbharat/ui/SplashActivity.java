/*
 * Hosts the splash screen and the terms screen in a single container and, through
 * launchLandingPage, hands over to the landing page. onCreate shows the splash fragment first.
 * getFragment turns a tag into a fragment by looking in mFragmentMap and building a new one with
 * an empty argument bundle on a miss. The back handler finishes the activity instead of popping
 * the last back-stack entry.
 */
package com.elrotix.swachhbharat.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elrotix.swachhbharat.R;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {

    public static final String TAG_FRAGMENT_SPLASH = "Splash";
    public static final String TAG_FRAGMENT_T_AND_C = "TAndC";

    private HashMap<String, BaseFragment> mFragmentMap = new HashMap<String, BaseFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_splash);

        updateFragment(R.id.splash_page_container, TAG_FRAGMENT_SPLASH);
    }

    @Override
    public void updateFragment(int containerId, String tag) {
        super.updateFragment(containerId, tag);
    }

    @Override
    public BaseFragment getFragment(String tag) {
        // If the map holds a fragment for the tag, it is returned as it is, without new arguments.
        BaseFragment fragment = mFragmentMap.get(tag);

        Bundle arguments = new Bundle();

        if (fragment == null) {
            // Only TAG_FRAGMENT_T_AND_C and TAG_FRAGMENT_SPLASH map to fragment classes.
            switch (tag) {

                case TAG_FRAGMENT_T_AND_C:
                    fragment = new TermsFragment();
                    break;

                case TAG_FRAGMENT_SPLASH:
                    fragment = new SplashFragment();
                    break;
            }

            fragment.setArguments(arguments);
        }

        return fragment;
    }

    public void launchLandingPage() {
        Intent launchLandingPage = new Intent(this, LandingPageActivity.class);
        startActivity(launchLandingPage);
        // Finishing the splash activity removes it from the task, so pressing back on the landing
        // page does not come back here.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mFragmentMap != null){
            mFragmentMap.clear();
            mFragmentMap = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry left, popping it would leave the container empty, so the activity closes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
