/*
 * Shows YouTubeFeed videos as cards with a title and a Picasso-loaded thumbnail. Tapping a card
 * shows an interstitial ad, then opens YouTubeVideoPlayerActivity for that video. onBindViewHolder
 * attaches the tap listener, which loads an ad through StateRecordAdapter. When the ad closes or
 * fails to load, the video id passes through showSelectedImage to startYoutubeActivity. The video
 * list is held by reference and is replaced by updateDataSet without notifying the adapter.
 */
package com.elrotix.swachhbharat;

import android.content.Context;
import android.content.Intent;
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
import com.elrotix.swachhbharat.data.entity.YouTubeFeed;
import com.elrotix.swachhbharat.ui.YouTubeVideoPlayerActivity;
import com.elrotix.swachhbharat.utils.AnalyticsUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YoutubeCardAdapter extends RecyclerView.Adapter<YoutubeCardAdapter.ButtonHolder> {
    List<YouTubeFeed> videos;
    Context context;
    private String videoIdToShow = "" ;
    public YoutubeCardAdapter(Context context, List<YouTubeFeed> videos) {
        this.context = context;
        this.videos = videos ;
    }
    /**
     * The caller must call notifyDataSetChanged after this for the cards to show the new list.
     */
    public void updateDataSet(List<YouTubeFeed> videoList){
        this.videos = videoList ;
    }
    InterstitialAd mInterstitialAd;
    @Override
    public ButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youtube, parent, false);

        return new ButtonHolder(v);
    }

    @Override
    public void onBindViewHolder(ButtonHolder holder,final  int position) {
        // The request is built once per bind and captured by the click listener, so one request
        // object serves every tap on this card until it is bound again.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Title and thumbnail are read again on each bind, so a recycled card shows the item at
        // its new position; Picasso loads the image asynchronously.
        holder.tv.setText(videos.get(position).getTitle());
        Picasso.with(context).load(videos.get(position).getImgUrl()).into(holder.imageView);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every tap builds and loads a new interstitial, replacing the previous one held
                // in mInterstitialAd. The video is the one tapped, whatever the list holds when
                // the ad closes.
                final String videoId = videos.get(position).getVideoId();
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
                        showSelectedImage(videoId);
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class ButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView tv ;
        CardView cardView ;

        public ButtonHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            tv = itemView.findViewById(R.id.tv);
            cardView = itemView.findViewById(R.id.cardView2);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.cardView2){
                Integer.parseInt(v.getTag().toString());
                String  videoId = (String) v.getTag();
                showSelectedImage(videoId);

            }

        }
    }

    private void showSelectedImage(final String imgUrl) {
        startYoutubeActivity(imgUrl);
    }


    /**
     * The id is passed under the ApplicationConstants.BundleParams.YOUTUBE_VIDEOID extra key, and
     * a view event carrying that id is logged after the activity is started.
     */
    private void startYoutubeActivity(String videoId) {
        Intent intent = new Intent(context, YouTubeVideoPlayerActivity.class);
        intent.putExtra(ApplicationConstants.BundleParams.YOUTUBE_VIDEOID, videoId);
        context.startActivity(intent);
        AnalyticsUtils.logViewEvent(AnalyticsUtils.VIEW_SHARE_LOADMORE_VIDEO, videoId, ApplicationConstants.playListIDToName.get(videos));
    }



}
