/*
 * Lets activities show fragments and move between screens. Subclasses map a tag to a fragment
 * through getFragment, and both fragment methods commit it into a container with a back-stack
 * entry named by that tag.
 */
package com.elrotix.swachhbharat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Both fragment methods pass their tag here, and the same tag names the fragment and its
     * back-stack entry.
     */
    public abstract BaseFragment getFragment(String tag);


    public void updateFragment(int containerId, String fragmentTag) {

        BaseFragment fragment = getFragment(fragmentTag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment, fragmentTag);
        ft.addToBackStack(fragmentTag);
        ft.commit();

    }

    public void addFragment(int containerId, String fragmentTag) {

        BaseFragment fragment = getFragment(fragmentTag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment, fragmentTag);
        ft.addToBackStack(fragmentTag);
        ft.commit();

    }

    public void launchActivity(Class className, Bundle bundle) {
        Intent intent = new Intent(this, className);
        if (null != bundle)
            intent.putExtras(bundle);
        startActivity(intent);
        // Finishing after starting means Back from the new screen does not return here.
        finish();
    }
}
