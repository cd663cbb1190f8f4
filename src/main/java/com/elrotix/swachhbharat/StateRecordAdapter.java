package com.elrotix.swachhbharat;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial loader shared by the card adapters.
 */
public class StateRecordAdapter {

    /**
     * Builds an interstitial for the app's ad unit and starts loading it. The caller sets its
     * AdListener and shows the ad once it reports loaded.
     */
    public static InterstitialAd loadIntersitialAd(Context context, AdRequest adRequest) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(adRequest);
        return interstitialAd;
    }
}
