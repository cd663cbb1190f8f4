/*
 * Builds a home screen fragment with five horizontally scrolling feed rows, four fed by video
 * playlists and one by a post feed, stacked in a random order each time the view is created.
 * onCreateView takes the lists the web services currently hold and wraps each in an adapter. It
 * then adds a header and a list for every row and starts the network loads through loadall. When a
 * service reports completion through operationDone, SBTumblerFeedHandler refreshes every adapter.
 * Tapping a row's "view all" label maps its view id to a fragment tag, and getFragment creates or
 * reuses the matching list fragment and swaps it into the landing page container.
 */
package com.elrotix.swachhbharat;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elrotix.swachhbharat.data.TumblerFeedWebService;
import com.elrotix.swachhbharat.data.YouTubeFeedWebService;
import com.elrotix.swachhbharat.data.entity.TumblerFeed;
import com.elrotix.swachhbharat.data.entity.YouTubeFeed;
import com.elrotix.swachhbharat.ui.BaseFragment;
import com.elrotix.swachhbharat.ui.LandingPageActivity;
import com.elrotix.swachhbharat.ui.TumblerFeedFragment;
import com.elrotix.swachhbharat.ui.YouTubeVideoListFragment;
import com.elrotix.swachhbharat.ui.YouTubeVideoPlayerActivity;
import com.elrotix.swachhbharat.utils.AnalyticsUtils;
import com.elrotix.swachhbharat.utils.SwachBharatSharedPrefUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Receives completion callbacks from both feed services, and click events from the "view all"
 * labels that addLabelToRecyclerView creates.
 */
public class Home2Activity extends BaseFragment implements TumblerFeedWebService.TumblerFeedCompleteCallback, YouTubeFeedWebService.YouTubeFeedCompleteCallback, View.OnClickListener{
    /**
     * The five feed rows are created in code in onCreateView; only buttonrecyclerView comes from
     * the inflated layout.
     */
    RecyclerView tumblerRecylerview,youtuberecyclerView,socialrecyclerview,inforecyclerview,newsrecyclerview,buttonrecyclerView;
    List<TumblerFeed> itemList;
    List<YouTubeFeed> playlist;
    List<YouTubeFeed> socialList;
    List<YouTubeFeed> infoList;
    List<YouTubeFeed> newslist;
    LinearLayoutManager linearLayoutManager;
    AdRequest adRequest;
    /**
     * One card adapter per playlist; the handler replaces each one's data with the service's
     * current list for the same playlist ID.
     */
    YoutubeCardAdapter socialadapter,youtubeCardAdapter,infoadapter,newsadapter;
    TumblerNewAdapter tumblerNewAdapter;
    ArrayList<String> buttonNames;
    LinearLayout linearLayout;
    RelativeLayout.LayoutParams recyclerParams;
    /**
     * Keys 1 to 5 understood by addRecyclerView, shuffled so the row order changes on each view
     * creation.
     */
    List<Integer> rowKeys;
    // Handler message code that refreshes all feed adapters
    private static final int HANDLER_UPDATE_FEED = 0;

    public static final String TAG_FRAGMENT_TUMBLER_FEED = "TumblerFeed";
    public static final String TAG_FRAGMENT_VIDEOS_CREATE_FUN = "createFun";
    public static final String TAG_FRAGMENT_VIDEOS_SOCIAL_CHAIN = "socialChain";
    public static final String TAG_FRAGMENT_VIDEOS_INFO = "info";
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    /**
     * The client and session below are filled asynchronously when the browser service connects,
     * and mClient is cleared on disconnect.
     */
    CustomTabsServiceConnection mCustomTabsServiceConnection;
    CustomTabsIntent customTabsIntent;
    CustomTabsClient mClient;
    CustomTabsSession mCustomTabsSession;

    /**
     * Created with the fragment, so operationDone can post to it at any time; a no-argument
     * Handler binds to the looper of the thread that constructs it.
     */
    private final SBTumblerFeedHandler mHandler = new SBTumblerFeedHandler(this);

    private InterstitialAd mInterstitialAd;
    /**
     * Playlist fetched by getMoreDataYoutubeData; onCreate sets it to the same ID the creative row
     * uses.
     */
    private String mPlayListId;
    // Caches created fragments by tag
    private HashMap<String, BaseFragment> mFragmentMap = new HashMap<>();
    Button social_more, info_more, creative_more, home_more,news_more;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same playlist ID as the creative row and TAG_FRAGMENT_VIDEOS_CREATE_FUN.
        mPlayListId = "PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm"; //default

        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                mClient = customTabsClient;
                // warmup asks the browser to start its process ahead of time; newSession is given
                // no navigation callback.
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mClient = null;
            }
        };

        // Binding is asynchronous; the connection callback above fills mClient and
        // mCustomTabsSession when it arrives.
        CustomTabsClient.bindCustomTabsService(getContext(), CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(mCustomTabsSession);
        // The toolbar takes the app's primary color and shows the page title.
        customTabsIntent = builder.setToolbarColor(ContextCompat.getColor(getContext(),R.color.colorPrimary)).setShowTitle(true).build();
        // NEW_TASK is needed when an activity is started from a context that is not an Activity,
        // as launchUrl does with getContext().
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate; unbinding needs the same connection instance that was
        // bound.
        getContext().unbindService(mCustomTabsServiceConnection);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home2, container, false);

        // Arrays.asList gives a fixed-size list, which Collections.shuffle can still reorder in
        // place.
        rowKeys = Arrays.asList(1, 2, 3, 4, 5);
        // One params instance is shared by all five feed rows: full width, height wrapping
        // content.
        recyclerParams = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        linearLayout = view.findViewById(R.id.mainR);
        buttonrecyclerView = view.findViewById(R.id.recycler_view);
        youtuberecyclerView = new RecyclerView(getContext());
        tumblerRecylerview = new RecyclerView(getContext());
        newsrecyclerview = new RecyclerView(getContext());
        inforecyclerview = new RecyclerView(getContext());
        socialrecyclerview = new RecyclerView(getContext());
        youtuberecyclerView.setLayoutParams(recyclerParams);
        tumblerRecylerview.setLayoutParams(recyclerParams);
        newsrecyclerview.setLayoutParams(recyclerParams);
        inforecyclerview.setLayoutParams(recyclerParams);
        socialrecyclerview.setLayoutParams(recyclerParams);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        buttonrecyclerView.setLayoutManager(linearLayoutManager);
        youtuberecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tumblerRecylerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        inforecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        socialrecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        newsrecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        buttonrecyclerView.setHasFixedSize(true);
        // A strip of buttons from a string array resource, separate from the five feed rows.
        buttonrecyclerView.setAdapter(new ButtonAdapter(getContext(),getResources().getStringArray(R.array.button_list)));

        // Each adapter starts with whatever list the service already holds for that playlist; the
        // handler swaps in fresh lists when requests complete.
        playlist = mApp.getYouTubeFeedWebService().getYouTubeFeedList("PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm");
        infoList = mApp.getYouTubeFeedWebService().getYouTubeFeedList("PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj");
        socialList = mApp.getYouTubeFeedWebService().getYouTubeFeedList("PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb");
        newslist = mApp.getYouTubeFeedWebService().getYouTubeFeedList("PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa");
        itemList = mApp.getTumblerFeedWebService().getTumblerFeedList();

        tumblerNewAdapter = new TumblerNewAdapter(itemList, getContext());
        youtubeCardAdapter = new YoutubeCardAdapter(getContext(),playlist);
        socialadapter = new YoutubeCardAdapter(getContext(),socialList);
        infoadapter = new YoutubeCardAdapter(getContext(),infoList);
        newsadapter = new YoutubeCardAdapter(getContext(), newslist);

        // Shuffling before addRecyclerView randomizes the row order, e.g. keys [3,1,5,2,4] put
        // Informational Videos first and Swachh Bharat News third.
        Collections.shuffle(rowKeys);
        for (Integer integer : rowKeys) {
            addRecyclerView(integer);
        }
        // Network loads start only after the adapters exist, because a completion leads to
        // notifyDataSetChanged on them.
        loadall();



        // Adapters are attached only while the fragment still has a context.
        if (getContext() != null) {
            newsrecyclerview.setAdapter(newsadapter);
            tumblerRecylerview.setAdapter(tumblerNewAdapter);
            youtuberecyclerView.setAdapter(youtubeCardAdapter);
            socialrecyclerview.setAdapter(socialadapter);
            inforecyclerview.setAdapter(infoadapter);
        }


        return view;
    }

    @Override
    public void operationDone(int operationCode) {
        if (operationCode == 0) {
            mHandler.sendEmptyMessage(HANDLER_UPDATE_FEED);
        }
    }

    /**
     * A single HANDLER_UPDATE_FEED message refreshes all five adapters, whichever request
     * completed.
     */
    public class SBTumblerFeedHandler extends Handler {
        // WeakReference to the outer class's instance.
        private final WeakReference<Home2Activity> mFragment;

        public SBTumblerFeedHandler(Home2Activity fragment) {
            // A weak reference, so queued messages do not keep a destroyed fragment reachable.
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been collected; the message is then dropped.
            Home2Activity fragment = mFragment.get();

            if (fragment != null) {
                switch (msg.what) {
                    case HANDLER_UPDATE_FEED:
                        if (fragment.tumblerNewAdapter != null) {
                            // The post adapter gets only a notify here, with no new list, unlike
                            // the video adapters below.
                            fragment.tumblerNewAdapter.notifyDataSetChanged();

                            // Records the service's total post count in shared preferences under
                            // this key.
                            SwachBharatSharedPrefUtil.setOnlyIfChangedPrefInteger(fragment.getContext(),
                                    "com.elrotix.swachhbharat.total_feeds", fragment.mApp.getTumblerFeedWebService().getTotalTumblerFeeds());
                        }

                        if(fragment.socialadapter != null) {
                            // Each video adapter gets the service's current list for its own
                            // playlist ID, the same ID used in onCreateView.
                            fragment.socialadapter.updateDataSet(fragment.mApp.getYouTubeFeedWebService().getYouTubeFeedList("PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb"));
                            fragment.socialadapter.notifyDataSetChanged();
                        }
                        if(fragment.youtubeCardAdapter != null) {
                            fragment.youtubeCardAdapter.updateDataSet(fragment.mApp.getYouTubeFeedWebService().getYouTubeFeedList("PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm"));
                            fragment.youtubeCardAdapter.notifyDataSetChanged();
                        }
                        if(fragment.infoadapter != null) {
                            fragment.infoadapter.updateDataSet(fragment.mApp.getYouTubeFeedWebService().getYouTubeFeedList("PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj"));
                            fragment.infoadapter.notifyDataSetChanged();
                        }
                        if(fragment.newsadapter != null) {
                            fragment.newsadapter.updateDataSet(fragment.mApp.getYouTubeFeedWebService().getYouTubeFeedList("PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa"));
                            fragment.newsadapter.notifyDataSetChanged();
                        }
                }
            }
        }
    }


    // YouTube helper methods.
    private void loadVideos(String playListId) {
        // Asks the service to fetch one playlist; completion comes back through operationDone.
        mApp.getYouTubeFeedWebService().getYouTubeFeedRequest(playListId, this);
    }
    // Tumbler Feed helper methods
    private void loadData() {
        // Clears the current posts before a fresh request that starts from the beginning.
        if (tumblerNewAdapter != null) {
            tumblerNewAdapter.clear();
        }
        mApp.getTumblerFeedWebService().getTumblerFeedRequest(0, this);
    }

    private void loadData(int loadTumblerFeedNumber, int startIndex) {
        // Only a request from index 0 clears the adapter; a later start index keeps the items
        // already shown.
        if (startIndex == 0 && tumblerNewAdapter != null) {
            tumblerNewAdapter.clear();

        }
        // Requests loadTumblerFeedNumber posts beginning at startIndex; the result arrives through
        // operationDone.
        mApp.getTumblerFeedWebService().getTumblerFeedRequest(loadTumblerFeedNumber, startIndex, this);
    }

    public void getMoreDataYoutubeData() {
        loadVideos(mPlayListId);
        // Looks up a readable name for the playlist ID to label the analytics event.
        AnalyticsUtils.logLoadMoreEvent(ApplicationConstants.playListIDToName.get(mPlayListId),
                AnalyticsUtils.VIEW_SHARE_LOADMORE_VIDEO);
    }

    private void getMoreData() {
        int totalFeeds = 0;
        if (tumblerNewAdapter != null) {
            // The current item count becomes the next start index, e.g. 6 loaded posts request
            // from index 6.
            totalFeeds = tumblerNewAdapter.tumblerFeeds.size();
        }

        // Pages of 5 posts.
        loadData(5, totalFeeds);
        AnalyticsUtils.logLoadMoreEvent("Feed", AnalyticsUtils.VIEW_SHARE_LOADMORE_FEED);
    }

    public void pushFragment(String tag) {
        updateFragment(R.id.landing_page_container, tag);
    }

    public void updateFragment(int container, String tag) {
        BaseFragment fragment = getFragment(tag);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container and shows this one under its tag.
        transaction.replace(container, fragment, tag);
        // The back stack entry lets Back return to the previous screen.
        transaction.addToBackStack(tag);

        transaction.commit();
    }

    public BaseFragment getFragment(String tag) {
        // Fragments are cached by tag, so each tag maps to one instance for this fragment's
        // lifetime.
        BaseFragment fragment = mFragmentMap.get(tag);
        Bundle fragmentBundle = new Bundle();

        if (fragment == null) {
            // Each video tag gets a YouTubeVideoListFragment told which playlist to show through
            // the DIFFERENTIATOR argument; the post tag gets an empty bundle.
            switch (tag) {
                case TAG_FRAGMENT_TUMBLER_FEED:
                    fragment = new TumblerFeedFragment();
                    break;
                case TAG_FRAGMENT_VIDEOS_CREATE_FUN:
                    fragment = new YouTubeVideoListFragment();
                    fragmentBundle.putString(ApplicationConstants.BundleParams.DIFFERENTIATOR, "PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm");
                    break;
                case TAG_FRAGMENT_VIDEOS_SOCIAL_CHAIN:
                    fragment = new YouTubeVideoListFragment();
                    fragmentBundle.putString(ApplicationConstants.BundleParams.DIFFERENTIATOR, "PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb");
                    break;
                case TAG_FRAGMENT_VIDEOS_INFO:
                    fragment = new YouTubeVideoListFragment();
                    fragmentBundle.putString(ApplicationConstants.BundleParams.DIFFERENTIATOR, "PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj");
                    break;
                case LandingPageActivity.TAG_FRAGMENT_VIDEOS_NEWS:
                    fragment = new YouTubeVideoListFragment();
                    fragmentBundle.putString(ApplicationConstants.BundleParams.DIFFERENTIATOR, "PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa");
                    break;
            }

            mFragmentMap.put(tag, fragment);
            // Arguments are set only on first creation, before the fragment is ever attached;
            // cached fragments keep their original bundle.
            fragment.setArguments(fragmentBundle);
        }

        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids 101 to 105 are the ids addLabelToRecyclerView gives each row's "view all" label.
        switch (v.getId()){
            case 101:
                pushFragment(TAG_FRAGMENT_VIDEOS_CREATE_FUN);
                break;
            case 102:
                pushFragment(TAG_FRAGMENT_VIDEOS_SOCIAL_CHAIN);
                break;
            case 103:
                pushFragment(TAG_FRAGMENT_VIDEOS_INFO);
                break;
            case 104:
                pushFragment(LandingPageActivity.TAG_FRAGMENT_VIDEOS_NEWS);
                break;
            case 105:
                pushFragment(TAG_FRAGMENT_TUMBLER_FEED);
                break;
        }
    }
    public void loadall(){
        // Loads 6 posts starting after any already in the adapter, so 0 on the first load.
        loadData(6, tumblerNewAdapter != null ? tumblerNewAdapter.tumblerFeeds.size() : 0);
        // The four playlist requests are staggered at 2, 4, 6 and 8 seconds on this thread's
        // looper instead of being sent at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideos("PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj");
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideos("PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb");
            }
        }, 4000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideos("PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm");
            }
        }, 6000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideos("PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa");
            }
        }, 8000);
    }
    private void showSelectedYoutube(String youtubeId) {
        // Opens the player activity for a single video id.
        startYoutubeActivity(youtubeId);
    }
    private void startYoutubeActivity(String youtubeId) {
        Intent youtubePlayerActivityIntent = new Intent(getContext(), YouTubeVideoPlayerActivity.class);
        // The player activity reads the video id from this extra.
        youtubePlayerActivityIntent.putExtra(ApplicationConstants.BundleParams.YOUTUBE_VIDEOID, youtubeId);
        getActivity().startActivity(youtubePlayerActivityIntent);
    }
    private void showSelectedImage(String imageUrl) {
        // Opens the link in the custom tab built in onCreate.
        customTabsIntent.launchUrl(getContext(), Uri.parse(imageUrl));
    }
    private int getRandomNumber(){
        Random rand = new Random();
        // Returns a value from 0 to 4 inclusive.
        return rand.nextInt(5);
    }

    /**
     * Appends a header and its list for key i; each key's header carries the view id that onClick
     * maps to the matching fragment, and keys outside 1 to 5 add nothing.
     */
    public void addRecyclerView(int i) {
        switch (i) {
            case 1:
                linearLayout.addView(addLabelToRecyclerView("Creative Videos", 101));
                linearLayout.addView(youtuberecyclerView);
                break;
            case 2:
                linearLayout.addView(addLabelToRecyclerView("Social Videos", 102));
                linearLayout.addView(socialrecyclerview);
                break;
            case 3:
                linearLayout.addView(addLabelToRecyclerView("Informational Videos", 103));
                linearLayout.addView(inforecyclerview);
                break;
            case 4:
                linearLayout.addView(addLabelToRecyclerView("News Videos", 104));
                linearLayout.addView(newsrecyclerview);
                break;
            case 5:
                linearLayout.addView(addLabelToRecyclerView("Swachh Bharat News", 105));
                linearLayout.addView(tumblerRecylerview);
                break;
            default:
                break;
        }
    }
    /**
     * Builds a row header: the title on the left and a clickable "view all" on the right carrying
     * the given id.
     */
    public LinearLayout addLabelToRecyclerView(String title, int id) {
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        // Margins are given in pixels, not dp.
        labelParams.setMargins(15, 42, 15, 5);
        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        horizontalLayout.setLayoutParams(labelParams);
        // A weight sum of 2, with weight 1 on each text view, splits the header into two equal
        // halves.
        horizontalLayout.setWeightSum(2);
        TextView t = new TextView(getContext());

        t.setText(title);
        t.setTextColor(Color.parseColor("#a6aaa9"));
        t.setGravity(Gravity.LEFT);

        TextView viewall = new TextView(getContext());
        viewall.setText("view all");
        // The id must match a case in onClick, or the tap does nothing.
        viewall.setId(id);
        viewall.setOnClickListener(this);

        t.setTypeface(null, Typeface.BOLD);
        viewall.setTextColor(Color.parseColor("#0386c8"));
        viewall.setTypeface(null, Typeface.BOLD);
        t.setTextSize(16);
        viewall.setTextSize(14);

        // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the weight of 1 takes
        // effect inside the horizontal LinearLayout.
        TableLayout.LayoutParams textParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1);
        t.setLayoutParams(textParams);
        viewall.setGravity(Gravity.RIGHT);
        viewall.setLayoutParams(textParams);
        horizontalLayout.addView(t);
        horizontalLayout.addView(viewall);
        LinearLayout parent = new LinearLayout(getContext());
        // The outer wrapper reuses labelParams, so it gets the same margins as the inner header.
        parent.setLayoutParams(labelParams);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.addView(horizontalLayout);

        return parent;
    }


}
