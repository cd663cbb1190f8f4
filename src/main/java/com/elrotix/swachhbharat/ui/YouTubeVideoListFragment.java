/*
 * Shows a two-column grid of a playlist's videos, backed by the list that the application's
 * YouTubeFeedWebService holds for that playlist id. The list, the playlist total and the next-page
 * tokens all live in the service, so the fragment keeps only the playlist id and its views. A
 * fetch goes through the service, which calls operationDone when it ends; that callback only posts
 * a message, and the handler does the view work: it reloads the adapter from the service,
 * refreshes the header and the load-more button, and closes the progress.
 */
package com.elrotix.swachhbharat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elrotix.swachhbharat.ApplicationConstants;
import com.elrotix.swachhbharat.R;
import com.elrotix.swachhbharat.YoutubeCardAdapter;
import com.elrotix.swachhbharat.data.YouTubeFeedWebService;
import com.elrotix.swachhbharat.utils.AnalyticsUtils;

import java.lang.ref.WeakReference;

/**
 * Lists the videos of the playlist whose id comes in the "differentiator" argument. Load more asks
 * for the page after the last one read.
 */
public class YouTubeVideoListFragment extends BaseFragment implements
        YouTubeFeedWebService.YouTubeFeedCompleteCallback, View.OnClickListener {

    /**
     * A status of 0 from the service means new data; anything else is a failure, which only closes
     * the progress.
     */
    private static final int HANDLER_UPDATE_FEED = 0;
    private static final int HANDLER_FAILED = 1;
    /**
     * Created with the fragment, so the handler runs on the looper of the thread that constructs
     * the fragment.
     */
    private final SBYouTubeFeedHandler mHandler = new SBYouTubeFeedHandler(this);
    private String mPlayListId;
    private YoutubeCardAdapter mAdapter;
    private TextView mHeader;
    private Button mLoadMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_list, container, false);
        mPlayListId = getArguments().getString(ApplicationConstants.BundleParams.DIFFERENTIATOR);

        mHeader = view.findViewById(R.id.header_text);
        RecyclerView rv = view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Starts from whatever the service already holds for this playlist, which may be empty.
        mAdapter = new YoutubeCardAdapter(getActivity(),
                mApp.getYouTubeFeedWebService().getYouTubeFeedList(mPlayListId));
        rv.setAdapter(mAdapter);

        mLoadMore = view.findViewById(R.id.loadmore);
        mLoadMore.setOnClickListener(this);
        updateView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is shared with the home rows, so only an empty one is fetched here.
        if (mAdapter.getItemCount() == 0) {
            loadVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any progress left open when the view goes away before a fetch returns.
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        loadVideos();
        // Logs under the playlist's name from playListIDToName, not under its id.
        AnalyticsUtils.logLoadMoreEvent(ApplicationConstants.playListIDToName.get(mPlayListId), "video");
    }

    private void loadVideos() {
        // When offline, nothing is fetched and no progress is shown, so no message arrives either.
        if (isOnline()) {
            setAndShowProgress();
            mApp.getYouTubeFeedWebService().getYouTubeFeedRequest(mPlayListId, this);
        }
    }

    @Override
    public void operationDone(int status) {
        // Only a message is posted here; views are touched inside the handler.
        mHandler.sendEmptyMessage(status == 0 ? HANDLER_UPDATE_FEED : HANDLER_FAILED);
    }

    /**
     * Header with the playlist's name and total; load more only while a next page exists.
     */
    private void updateView() {
        YouTubeFeedWebService service = mApp.getYouTubeFeedWebService();
        mHeader.setText(ApplicationConstants.youtubeMap.get(mPlayListId)
                + " (" + service.getTotalVideoInPlaylist(mPlayListId) + ")");
        // The token is the service's cursor for the next page. Only an empty string hides the
        // button, so a null token, as for a playlist with no page read yet, leaves it visible.
        String token = service.getYoutubeNextTokens().get(mPlayListId);
        mLoadMore.setVisibility("".equals(token) ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs the updates on the main thread; holds the fragment weakly.
     */
    private static class SBYouTubeFeedHandler extends Handler {
        private final WeakReference<YouTubeVideoListFragment> mFragment;

        SBYouTubeFeedHandler(YouTubeVideoListFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            YouTubeVideoListFragment fragment = mFragment.get();
            // The fragment may have been collected, or its view not yet built; in either case the
            // message is dropped.
            if (fragment != null && fragment.mAdapter != null) {
                if (msg.what == HANDLER_UPDATE_FEED) {
                    fragment.mAdapter.updateDataSet(fragment.mApp.getYouTubeFeedWebService()
                            .getYouTubeFeedList(fragment.mPlayListId));
                    fragment.mAdapter.notifyDataSetChanged();
                    fragment.updateView();
                }
                // Progress closes on success and on failure alike.
                fragment.dismissProgress();
            }
        }
    }
}
