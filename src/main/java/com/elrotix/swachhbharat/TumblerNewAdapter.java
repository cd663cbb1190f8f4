/*
 * Shows a list of TumblerFeed posts as cards, each with a summary and an image loaded by Picasso.
 * Tapping a card shows an interstitial ad, then opens that post's page in a Chrome Custom Tab. The
 * constructor binds to the Chrome custom tabs service and builds one CustomTabsIntent that every
 * tap reuses. The service callback fills mClient and mCustomTabsSession later, asynchronously.
 * Each bind attaches a click listener that loads an interstitial, shows it once loaded, and opens
 * the post when the ad closes or fails to load. The list is held by reference, so updateDataSet
 * and clear change what getItemCount and onBindViewHolder read.
 */
package com.elrotix.swachhbharat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elrotix.swachhbharat.data.entity.TumblerFeed;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TumblerNewAdapter extends RecyclerView.Adapter<TumblerNewAdapter.TumblerNewHolder>{
    List<TumblerFeed> tumblerFeeds ;
    Context context;
    public TumblerNewAdapter(List<TumblerFeed> tumblerFeeds, Context context) {
        this.tumblerFeeds = tumblerFeeds;
        this.context = context ;
        // On connect, the client is kept and warmed up so the browser process starts before the
        // first tap, and a session is opened with no navigation callback. On disconnect, only the
        // client is dropped.
        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                mClient = client;
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(null);
            }
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mClient = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(this.context, CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);
        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setToolbarColor(ContextCompat.getColor(this.context, R.color.colorPrimary))
                .setShowTitle(true)
                .build();
        // This flag is needed because launchUrl starts an activity from the adapter's Context,
        // which need not be an Activity, and Android requires a new task in that case.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


    }
    /**
     * Swaps in the caller's list without copying it or notifying the adapter; the caller must call
     * notifyDataSetChanged for the cards to refresh.
     */
    public void updateDataSet(List<TumblerFeed> feedList){
        this.tumblerFeeds = feedList ;
    }
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    CustomTabsClient mClient;
    CustomTabsSession mCustomTabsSession;
    CustomTabsServiceConnection mCustomTabsServiceConnection;
    CustomTabsIntent customTabsIntent;
    InterstitialAd mInterstitialAd;
    @Override
    public TumblerNewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false);
        return new TumblerNewHolder(v);
    }

    @Override
    public void onBindViewHolder(TumblerNewHolder holder, final int position) {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The feed is read at bind time and captured in the listener, so a recycled card opens the
        // post it was bound to last. Each bind replaces the card's previous listener.
        final TumblerFeed tumblerFeed = tumblerFeeds.get(position);
        holder.textView.setText(tumblerFeed.getSummary());
        Picasso.with(context).load(tumblerFeed.getImageUrl()).into(holder.imageView);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap asks StateRecordAdapter for a new interstitial and overwrites
                // mInterstitialAd with it.
                mInterstitialAd = StateRecordAdapter.loadIntersitialAd(context , adRequest) ;
                mInterstitialAd.setAdListener(new AdListener()

                {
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
                    public void onAdClosed()
                    {
                        showSelectedImage(tumblerFeed.getPostUrl());
                    }

                });



            }

        });

    }
    /**
     * Empties the list object itself, which the caller also holds; as with updateDataSet, the
     * caller must notify the adapter afterwards.
     */
    public void clear() {
        tumblerFeeds.clear();
    }

    @Override
    public int getItemCount() {
        return tumblerFeeds.size();
    }

    public class TumblerNewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imageView;
        TextView textView ;
        CardView cardView ;
        public TumblerNewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img);
            textView = itemView.findViewById(R.id.tv);
            cardView = itemView.findViewById(R.id.cardView2) ;
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.cardView2){
                Integer.parseInt(v.getTag().toString());
            }

        }

    }
    public   interface OnItemClickListener{
        void onItemClick(TumblerFeed item);
    }

    /**
     * Opens the post in the shared Custom Tab; any Context works here because of the NEW_TASK flag
     * set in the constructor.
     */
    private  void showSelectedImage(final String postUrl) {
        customTabsIntent.launchUrl(context, Uri.parse(postUrl));

    }

}
