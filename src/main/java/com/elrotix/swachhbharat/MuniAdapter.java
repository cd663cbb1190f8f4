/*
 * Shows municipal corporations from a MuniModel array as a list of city names, and each row
 * responds to two kinds of tap. Tapping the row hands its model to the caller's
 * OnItemClickListener. Tapping the row's image first loads an interstitial ad, and once the ad
 * closes or fails to load it opens MuniInfoActivity with the model's contact fields and logs the
 * visit. Logging goes through postDataClicks, which sends the device's Android ID, an activity
 * label and the city to a backend through PostInfo. The pref and mobile fields are filled once in
 * the constructor from the home SharedPreferences.
 */
package com.elrotix.swachhbharat;

import Model.MuniModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

public class MuniAdapter extends RecyclerView.Adapter<MuniAdapter.MuniHolder> {

    private Context context;
    private MuniModel[] data;
    /**
     * Called from every row's itemView click via MuniHolder.bind and used without a null check, so
     * it must be non-null by the time rows are tapped.
     */
    private OnItemClickListener listener = null;
    String mobile;
    /**
     * Shared by all rows. Each image tap replaces it with a fresh ad, and the callbacks below read
     * this field rather than a local copy.
     */
    InterstitialAd mInterstitialAd;
    SharedPreferences pref;
    String deviceid;

    /**
     * The array is kept by reference, not copied. getItemCount and binding read it directly, so it
     * must be non-null.
     */
    public MuniAdapter(Context context, MuniModel[] data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        pref = context.getSharedPreferences(ApplicationConstants.SharedPref.SHAREDPREF_HOME, Context.MODE_PRIVATE);
// Get from the SharedPreferences
        mobile = pref.getString(ApplicationConstants.SharedPref.SHAREDPREF_SCREENNAME, "");

    }

    @Override
    public MuniHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_muni, parent, false);
        return new MuniHolder(v);
    }

    @Override
    public void onBindViewHolder(MuniHolder holder, int position) {
        // One request object is built per bind and captured by the click listener, so every tap of
        // this row reuses it.
        final AdRequest adRequest = new AdRequest.Builder().build();
        final MuniModel select = data[position];
        holder.bind(data[position], listener);
        holder.txt.setText(select.getCity());
        // This image tap path is separate from the row tap set by bind and never calls listener.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd = StateRecordAdapter.loadIntersitialAd(context, adRequest);
                // The listener is attached to the ad returned by the load call, and its callbacks
                // drive the rest of the tap.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mInterstitialAd.show();
                    }

                    // Without an ad to show, the tap goes straight to its page.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onAdClosed();
                    }

                    @Override
                    public void onAdClosed() {
                        // Navigation happens only here, reached either when a shown ad is
                        // dismissed or through onAdFailedToLoad. The bundle keys below must match
                        // the ones MuniInfoActivity reads.
                        Intent i = new Intent(context, MuniInfoActivity.class);
                        Bundle b = new Bundle();
                        b.putString("Hotline", select.getHotline());
                        b.putString("Email", select.getEmail());
                        b.putString("Website", select.getWebsite());
                        b.putString("Twitter", select.getTwitterHandle());
                        b.putString("Mobile", select.getMobile());
                        b.putString("Contact", select.getContact());
                        b.putString("City", select.getCity());
                        b.putString("District", select.getDistrict());
                        b.putString("State", select.getState());

                        i.putExtra("Bundle", b);
                        context.startActivity(i);
                        // Logged after startActivity, with the label "InfoMunicipalCorporation"
                        // and the city as the recorded value.
                        postDataClicks("InfoMunicipalCorporation", select.getCity());

                    }
                });


            }
        });

    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    /**
     * Holds the city text and the image that serves as the ad-then-details button.
     */
    public class MuniHolder extends RecyclerView.ViewHolder {

        TextView txt;
        ImageView img;

        public MuniHolder(View v) {
            super(v);
            txt = v.findViewById(R.id.txt);
            img =v.findViewById(R.id.img);
        }

        /**
         * Sets the row click again on each bind, so a recycled holder reports the model it
         * currently shows.
         */
        public void bind(final MuniModel data, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(data);
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(MuniModel item);
    }

    /**
     * Reads ANDROID_ID on each call and stores it in deviceid. It then posts a map with the keys
     * deviceid, activity and recordvalue, and the response callback ignores its result.
     */
    public void postDataClicks(String activity, String value) {
        deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("device2", deviceid);

        HashMap<String, String> userData = new HashMap<String, String>();
        userData.put("deviceid", deviceid);
        userData.put("activity", activity);
        userData.put("recordvalue", value);
        PostInfo async = new PostInfo(context, "https://backend.example/api/android/app-audit.php", userData, "Post Succesfull", "Post Failed", new PostInfo.AsyncResponse() {
            @Override
            public void processFinish(Integer output) {

            }
        });
        // execute starts PostInfo's work, and the two strings passed above are its success and
        // failure messages.
        async.execute();
    }

}
