/*
 * Shows Tumblr feed posts in a RecyclerView as a header, the posts and a load-more footer, with a
 * banner ad below. Data lives in the app's TumblerFeedWebService. The fragment requests feeds on
 * resume when its list is empty, on pull-to-refresh and on load-more, and the service reports back
 * through operationDone. That callback posts a message to SBTumblerFeedHandler, which hands the
 * service's current list to the adapter, redraws the rows, stores the total feed count and stops
 * the progress indicators. Tapping a post opens its URL in a Chrome Custom Tab bound for the life
 * of the view; the share button sends the URL through a chooser.
 */
package com.elrotix.swachhbharat.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elrotix.swachhbharat.R;
import com.elrotix.swachhbharat.data.TumblerFeedWebService;
import com.elrotix.swachhbharat.data.entity.TumblerFeed;
import com.elrotix.swachhbharat.utils.AnalyticsUtils;
import com.elrotix.swachhbharat.utils.SwachBharatSharedPrefUtil;
import com.elrotix.swachhbharat.utils.SwachDateUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fragment to show Tumblr Feeds.
 */
public class TumblerFeedFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, TumblerFeedWebService.TumblerFeedCompleteCallback {
    /**
     * Package of the browser whose Custom Tabs service is bound.
     */
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    CustomTabsIntent customTabsIntent;

    CustomTabsServiceConnection mCustomTabsServiceConnection;
    CustomTabsClient mClient;
    CustomTabsSession mCustomTabsSession;

    private static final int HANDLER_UPDATE_FEED = 0;
    /**
     * Built together with the fragment, so the handler is tied to the looper of the thread that
     * constructs the fragment, and service replies are processed there.
     */
    private final SBTumblerFeedHandler mHandler = new SBTumblerFeedHandler(this);
    private SwipeRefreshLayout swipeRefreshLayout;
    private SBTumblerFeedAdapter rcAdapter;
    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tumblr_feed, container, false);

        swipeRefreshLayout = view.findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView rv = view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter starts with whatever list the service already holds, so those feeds appear
        // without a new request, and onResume skips loading when that list is not empty.
        rcAdapter =
                new SBTumblerFeedAdapter(mApp.getTumblerFeedWebService().getTumblerFeedList());
        rv.setAdapter(rcAdapter);
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000/0000000000");
        mAdView = view.findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                mClient = customTabsClient;
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mClient = null;
            }
        };

        // Binding is asynchronous; the callbacks above set mClient and mCustomTabsSession once the
        // service connects. The binding is released in onDestroyView.
        CustomTabsClient.bindCustomTabsService(getActivity(), CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);

        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                .setShowTitle(true)
                .build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only when there is nothing to show, so returning to the fragment keeps the pages
        // already loaded instead of fetching the first page again.
        if (null == rcAdapter || null == rcAdapter.itemList
                || rcAdapter.itemList.size() == 0) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any progress dialog left open by a request, then releases the Custom Tabs service
        // bound in onCreateView.
        dismissProgress();
        getActivity().unbindService(mCustomTabsServiceConnection);
    }

    /**
     * Clears the adapter's list and requests the first page through the service's single-argument
     * call with 0. When offline nothing happens, so no progress is shown and no callback arrives.
     */
    private void loadData() {
        if (isOnline()) {
            setAndShowProgress("Getting latest feeds...");
            if (null != rcAdapter) {
                rcAdapter.clear();
            }

            mApp.getTumblerFeedWebService().getTumblerFeedRequest(0, this);
        }
    }

    /**
     * Requests limit feeds starting at offset. The adapter's list is cleared only for offset 0, so
     * later pages keep the rows already shown.
     */
    private void loadData(int limit, int offset) {
        if (isOnline()) {
            setAndShowProgress("Getting more feeds...");

            if (offset == 0 && null != rcAdapter) {
                rcAdapter.clear();
            }
            mApp.getTumblerFeedWebService().getTumblerFeedRequest(limit, offset, this);
        }
    }

    private void getMoreData() {
        // Asks for 5 more feeds after those already held; with 10 rows loaded, the request is
        // limit 5 at offset 10.
        loadData(5, null == rcAdapter ? 0 : rcAdapter.itemList.size());
        AnalyticsUtils.logLoadMoreEvent("Feed", AnalyticsUtils.VIEW_SHARE_LOADMORE_FEED);
    }

    private void showSelectedImage(String blogUrl, String postId) {
        // Uses the Custom Tab intent built in onCreateView, then logs a view event with the post
        // id.
        customTabsIntent.launchUrl(getActivity(), Uri.parse(blogUrl));
        AnalyticsUtils.logViewEvent(AnalyticsUtils.VIEW_SHARE_LOADMORE_FEED, postId, "Feed");
    }

    private void shareSelectedCard(String blogUrl, String postId) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is the post URL followed by " - " and the app_share string; the subject
        // is the app name.
        String url = blogUrl + " - " + getResources().getString(R.string.app_share);
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share, "Share URL"));
        AnalyticsUtils.logShareEvent(AnalyticsUtils.VIEW_SHARE_LOADMORE_FEED, postId, "Feed");

    }

    @Override
    public void onRefresh() {
        // The service list is emptied and the adapter redrawn before the spinner starts; loadData
        // then requests the first page again.
        mApp.getTumblerFeedWebService().clearTumblerFeedList();
        rcAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        loadData();
        AnalyticsUtils.logPullToRefreshEvent("Feed", AnalyticsUtils.VIEW_SHARE_LOADMORE_FEED);
    }

    @Override
    public void operationDone(int status) {
        // Any status updates the UI, so a failed request also ends the progress dialog and the
        // refresh spinner.
        mHandler.sendEmptyMessage(HANDLER_UPDATE_FEED);
    }

    /**
     * Moves service results onto the handler's thread. It is static and reaches the fragment only
     * through a WeakReference, so a queued message does not keep a destroyed fragment alive, and a
     * message that arrives after the fragment is collected is ignored.
     */
    private static class SBTumblerFeedHandler extends Handler {

        private final WeakReference<TumblerFeedFragment> mFragment;

        public SBTumblerFeedHandler(TumblerFeedFragment fragment) {
            mFragment = new WeakReference<TumblerFeedFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TumblerFeedFragment fragment = mFragment.get();
            if (null != fragment) {

                switch (msg.what) {
                    case HANDLER_UPDATE_FEED:
                        if (null != fragment.rcAdapter) {
                            // The adapter takes whatever list the service now returns, replacing
                            // the reference it held before.
                            fragment.rcAdapter.updateDataSet(fragment.mApp.
                                    getTumblerFeedWebService().getTumblerFeedList());

                            fragment.rcAdapter.notifyDataSetChanged();

                            // Records the service's total feed count under this key in shared
                            // preferences.
                            SwachBharatSharedPrefUtil.setOnlyIfChangedPrefInteger(
                                    fragment.getContext(),
                                    "com.elrotix.swachhbharat.total_feeds",
                                    fragment.mApp.getTumblerFeedWebService().getTotalTumblerFeeds());
                            // Both indicators are stopped here, whichever one the request started:
                            // the dialog from loadData or the pull-to-refresh spinner.
                            fragment.dismissProgress();
                            fragment.swipeRefreshLayout.setRefreshing(false);
                        }
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Adapter for the Tumblr feeds
     */
    private class SBTumblerFeedAdapter extends
            RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // Types of views
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;

        /**
         * Read by the fragment to decide whether to load and where the next page starts; replaced
         * by updateDataSet and emptied by clear.
         */
        private List<TumblerFeed> itemList;

        public SBTumblerFeedAdapter(List<TumblerFeed> itemList) {
            this.itemList = itemList;
        }

        public void updateDataSet(List<TumblerFeed> itemList) {
            this.itemList = itemList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                          int viewType) {
            View v = null;

            // Create a new view.
            if (viewType == TYPE_ITEM) {
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.fragment_tumblr_feed_item, viewGroup, false);
                return new SBTumbleFeedViewHolder(v);

            } else if (viewType == TYPE_FOOTER) {
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.fragment_tumblr_feed_footer, viewGroup, false);
                return new SBTumbleFeedFooterHolder(v);

            } else if (viewType == TYPE_HEADER) {
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.fragment_tumblr_feed_header, viewGroup, false);
                return new SBTumbleFeedHeaderHolder(v);
            }

            // Reached only for a view type other than the three that getItemViewType returns,
            // which it never produces.
            return null;
        }

        /**
         * Positions run from the header at 0, through the feeds at 1 to n, to the footer at n + 1,
         * where n is the list size. With 3 feeds, positions 1 to 3 are items and 4 is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (isPositionHeader(position))
                return TYPE_HEADER;

            if (isPositionFooter(position))
                return TYPE_FOOTER;
            return TYPE_ITEM;
        }

        private boolean isPositionFooter(int position) {
            // Anything past the last feed counts as footer; because getItemCount is n + 2,
            // position n + 1 is the only one there.
            return position >= itemList.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof SBTumbleFeedViewHolder) {

                // Shifts past the header, so position 1 shows list index 0.
                int index = position - 1;
                SBTumbleFeedViewHolder sbHolder = (SBTumbleFeedViewHolder) holder;


                sbHolder.cardSummary.setText(itemList.get(index).getSummary());

                // Each clickable view carries its list index as a tag, and onClick parses it back
                // to find the post.
                sbHolder.cardImg.setTag(index);
                sbHolder.mViewCard.setTag(index);
                sbHolder.mShareCard.setTag(index);

                String timeStamp = itemList.get(index).getTime();
                // Takes the timestamp's first 10 characters as a yyyy-MM-dd date and reformats
                // them for display.
                String date = timeStamp.substring(0, 10);

                String formattedDate = SwachDateUtils.getDDMMMYYYYFormat(date,
                        "yyyy-MM-dd");
                sbHolder.mCardDate.setText(formattedDate + ",");

                // The time is the text between the first space and the last colon, so a value
                // shaped like yyyy-MM-dd HH:mm:ss yields HH:mm, which is then shown in 12-hour
                // form.
                int startIndex = timeStamp.indexOf(' ');
                int endIndex = timeStamp.lastIndexOf(':');

                String time = timeStamp.substring(startIndex + 1, endIndex);

                String convertedTime = SwachDateUtils.convert24HRto12HR(time);
                sbHolder.cardTimeStamp.setText(convertedTime);

                // Picasso shows the placeholder image until the post image has loaded.
                Picasso.with(getActivity()).load(itemList.get(index).getImageUrl()).
                        placeholder(R.drawable.image_not_available).into(sbHolder.cardImg);
            } else if (holder instanceof SBTumbleFeedFooterHolder) {

                // Load more is hidden when there are no feeds, so an empty list offers no next
                // page to request.
                if (itemList.size() == 0) {
                    ((SBTumbleFeedFooterHolder) holder).loadMore.setVisibility
                            (View.GONE);
                } else {
                    ((SBTumbleFeedFooterHolder) holder).loadMore.setVisibility
                            (View.VISIBLE);
                }

            } else if (holder instanceof SBTumbleFeedHeaderHolder) {
                // The header fills the header_total_article format string with the service's total
                // feed count and today's date.
                int totalFeeds =
                        mApp.getTumblerFeedWebService().getTotalTumblerFeeds();
                String date = SwachDateUtils.getCurrentDateDDMMMYYYY();

                SBTumbleFeedHeaderHolder headerHolder =
                        (SBTumbleFeedHeaderHolder) holder;
                headerHolder.totalFeeds.
                        setText(String.format(getResources().
                                        getString(R.string.header_total_article),
                                totalFeeds, date));
            }
        }


        public void clear() {
            // Empties the list object in place, so any other holder of the same list sees it
            // emptied too.
            itemList.clear();

        }

        @Override
        public int getItemCount() {
            // Adds two rows for the header and footer, so both show even when the list is empty.
            return itemList.size() + 2;
        }

        public class SBTumbleFeedHeaderHolder extends RecyclerView.ViewHolder {
            private TextView totalFeeds;

            public SBTumbleFeedHeaderHolder(View v) {
                super(v);
                totalFeeds = v.findViewById(R.id.header_text);
            }
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * Footer Holder for recycler view
         */
        public class SBTumbleFeedFooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private Button loadMore;

            public SBTumbleFeedFooterHolder(View itemView) {
                super(itemView);
                loadMore = itemView.findViewById(R.id.loadmore);
                loadMore.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Requests the next page through the fragment; the adapter is an inner class so
                // that it can call the fragment's methods.
                getMoreData();

            }
        }

        /**
         * Content Holder for each Tumblr feed
         */
        public class SBTumbleFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ImageView cardImg;
            public TextView cardTimeStamp;
            public TextView mCardDate;


            public Button mShareCard;
            public Button mViewCard;
            public TextView cardSummary;


            public SBTumbleFeedViewHolder(View v) {
                super(v);

                cardTimeStamp = v.findViewById(R.id.card_timestamp);
                mCardDate = v.findViewById(R.id.card_date);
                cardSummary = v.findViewById(R.id.card_summary);
                cardImg = v.findViewById(R.id.card_image);
                cardImg.setOnClickListener(this);

                mShareCard = v.findViewById(R.id.action_share_card);
                mShareCard.setOnClickListener(this);

                mViewCard =
                        v.findViewById(R.id.action_view_card);

                mViewCard.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int id = view.getId();
                // The image and the view button both open the post; the share button sends it
                // instead.
                if (id == R.id.card_image || id == R.id.action_view_card) {
                    // The tag set in onBindViewHolder is the list index, already shifted past the
                    // header.
                    int position = Integer.parseInt(view.getTag().toString());
                    showSelectedImage(itemList.get(position).getPostUrl(),
                            itemList.get(position).getPostId());

                } else if (id == R.id.action_share_card) {
                    int shareposition = Integer.parseInt(view.getTag().toString());
                    shareSelectedCard(itemList.get(shareposition).getPostUrl(),
                            itemList.get(shareposition).getPostId());

                }
            }
        }

    }

}
