/*
 * Runs the app's main screen, where a navigation drawer, toolbar actions and a floating action
 * menu send the user to other activities, to web pages in a Custom Tab, or to fragments shown in
 * the landing page container. Fragments are built on first request in getFragment and kept in
 * mFragmentMap by tag, so each later request for a tag gets the same instance until onDestroy
 * clears the map. The screen name read in onCreate decides the drawer header text, whether the two
 * personal drawer entries exist, and which icon and target the toolbar status item uses. Counts
 * stored in shared preferences are added to drawer titles and shown in the last-seen dialog. A
 * Custom Tabs service connection is bound in onCreate and unbound in onDestroy.
 */
package com.elrotix.swachhbharat.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.elrotix.swachhbharat.ApplicationConstants;
import com.elrotix.swachhbharat.GroupActivity;
import com.elrotix.swachhbharat.Home2Activity;
import com.elrotix.swachhbharat.MyCompaintsActivity;
import com.elrotix.swachhbharat.R;
import com.elrotix.swachhbharat.StatsActivity;
import com.elrotix.swachhbharat.StoreActivity;
import com.elrotix.swachhbharat.TwitProfileActivity;
import com.elrotix.swachhbharat.utils.AnalyticsUtils;
import com.elrotix.swachhbharat.utils.SwachBharatSharedPrefUtil;

import im.delight.apprater.AppRater;

import java.util.HashMap;
import java.util.Random;

/**
 * Landing activity that also listens for drawer item selections; the drawer's personal entries use
 * their own click listeners, added in updateMyCompaints.
 */
public class LandingPageActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    //region Constants
    public static final String TAG_FRAGMENT_REPORT_SWACH = "reportswach";
    /**
     * Each tag serves both as the key for getFragment's switch and mFragmentMap and as the name
     * sent to AnalyticsUtils; the website, playlist, two Twitter and about tags are only logged
     * from the drawer, because those entries open an activity or a Custom Tab instead of a
     * fragment.
     */
    public static final String TAG_FRAGMENT_WEBSITE = "Website";
    public static final String TAG_FRAGMENT_REPORTS = "Reports";
    public static final String TAG_FRAGMENT_VIDEOS_CREATE_FUN = "createFun";
    public static final String TAG_FRAGMENT_VIDEOS_NEWS = "news";
    public static final String TAG_FRAGMENT_VIDEOS_INFO = "info";
    public static final String TAG_FRAGMENT_VIDEOS_SOCIAL_CHAIN = "socialChain";
    public static final String TAG_FRAGMENT_TWITTER_CLEANINDIA = "cleanindia";
    public static final String TAG_FRAGMENT_TWITTER_SWACHAPP = "swachbharatapp";
    public static final String TAG_FRAGMENT_TWITTER_HASHSWACH = "hashswachh";
    public static final String TAG_FRAGMENT_TWITTER_MYCLEANINDIA = "mycleanindia";
    public static final String TAG_FRAGMENT_SONGS_PLAYLIST = "playlist";
    public static final String TAG_FRAGMENT_SONGS_RINGTONE = "ringtone";
    public static final String TAG_FRAGMENT_TUMBLER_FEED = "TumblerFeed";
    public static final String TAG_FRAGMENT_ABOUT_US = "aboutus";
    //endregion Constants
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    SharedPreferences.Editor editor;

    /**
     * mClient and mCustomTabsSession are assigned only in the service connection callback, which
     * runs on the main thread after onCreate has returned; mClient is reset to null on disconnect.
     */
    CustomTabsClient mClient;
    CustomTabsSession mCustomTabsSession;
    CustomTabsServiceConnection mCustomTabsServiceConnection;
    /**
     * Built once in onCreate and reused by every drawer entry that opens a web page.
     */
    CustomTabsIntent customTabsIntent;
    SharedPreferences pref;
    //region member variables
    private ImageView mUserImg;
    private TextView mUserName;
    private TextView mUserEmail;
    /**
     * Filled lazily by getFragment, one entry per tag; onDestroy clears it and sets it to null.
     */
    private HashMap<String, BaseFragment> mFragmentMap = new HashMap<>();
    private Menu menu;
    /**
     * Read once in onCreate; null hides the personal drawer entries, and null or empty sends the
     * toolbar status item to login and leaves the drawer header unchanged.
     */
    private String screenName;
    /**
     * Computed in onCreate before the stored flag is overwritten, then consumed in
     * onCreateOptionsMenu.
     */
    private boolean firstLaunch;


    /**
     * Floating menu holding the four buttons wired at the end of onCreate; getFragment makes it
     * invisible when it first creates the feed fragment.
     */
    FloatingActionMenu fab;
    FloatingActionButton directoryfab;

    //endregion member variables
    FloatingActionButton youtubefab;
    FloatingActionButton shopfab;
    FloatingActionButton volunteerfab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_landing_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Home");


        fab = findViewById(R.id.menu);
        directoryfab=findViewById(R.id.directory);
        youtubefab = findViewById(R.id.youtube);
        shopfab = findViewById(R.id.shop);
        volunteerfab = findViewById(R.id.groups);
        // Package-named preference file that holds the first-launch flag.
        pref = this.getSharedPreferences("com.elrotix.swachhbharat",
                Context.MODE_PRIVATE);
        // The screen name comes from the home preference file, with null when nothing has been
        // stored.
        screenName = getSharedPreferences(ApplicationConstants.SharedPref.SHAREDPREF_HOME,
                Context.MODE_PRIVATE).getString(ApplicationConstants.SharedPref.SHAREDPREF_SCREENNAME, null);


        // This runs on every create, so the flag is true after any launch; it is read first to
        // show the share tap target on the first launch only.
        firstLaunch = !pref.getBoolean(ApplicationConstants.SharedPref.SHAREDPREF_FirstLaunch, false);
        pref.edit().putBoolean(ApplicationConstants.SharedPref.SHAREDPREF_FirstLaunch, true).commit();


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Each time the drawer opens, the subclass writes the screen name into the header and
        // refreshes the feed count, so the header and that count show the values current at each
        // opening rather than only those at creation.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!TextUtils.isEmpty(screenName)) {
                    NavigationView navigationView = (NavigationView) drawerView;
                    View headerView = navigationView.getHeaderView(0);
                    TextView userText =
                            headerView.findViewById(R.id.swach_user_name);
                    if (userText != null) {
                        userText.setText(screenName);
                        // Tapping the name opens the profile screen, passing the screen name under
                        // the "ScreenName" extra.
                        userText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(LandingPageActivity.this,
                                        TwitProfileActivity.class);
                                intent.putExtra("ScreenName", screenName);
                                startActivity(intent);
                            }
                        });
                    }
                }
                updateTumblrFeedCount(drawerView);
            }
        };
        drawer.addDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header and menu are inflated in code here, before the menu is read below for counts and
        // the personal entries are added to it.
        navigationView.inflateHeaderView(R.layout.nav_header_landing_page_post_login);
        navigationView.inflateMenu(R.menu.nav_menu_landing_page_post_login);

        Menu navigationMenu = navigationView.getMenu();

        // The video counts are applied only once here; of the counted items, only the feed item is
        // refreshed again, on each drawer opening.
        updateNavigationMenuWithCount(navigationMenu);
        updateMyCompaints(navigationMenu, screenName);
        // These lookups go through the activity's view tree, which at this point includes the
        // header inflated above.
        mUserImg = findViewById(R.id.swach_user_image);
        mUserName = findViewById(R.id.swach_user_name);
        mUserEmail = findViewById(R.id.swach_user_email);

        // The feed is the first content shown, added through addFragment rather than pushFragment.
        addFragment(TAG_FRAGMENT_TUMBLER_FEED);

        // Non-forced prompt, which uses the 20-day and 20-launch thresholds set in launchRateUs.
        launchRateUs(false);
        // When the browser service connects, the callback warms it up and opens a session.
        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name,
                                                     CustomTabsClient client) {
                mClient = client;
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mClient = null;
            }
        };

        // Binds to the package in CUSTOM_TAB_PACKAGE_NAME; onDestroy unbinds the same connection
        // object.
        CustomTabsClient.bindCustomTabsService(this, CUSTOM_TAB_PACKAGE_NAME,
                mCustomTabsServiceConnection);
        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setShowTitle(true).build();
        // Required because launchUrl is later called with the application context, and starting an
        // activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);



        // Each button delegates to its public onClick...Fab method below.
        directoryfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDirectoryFab();
            }
        });
        youtubefab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickYoutubeFab();
            }
        });
        shopfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShopFab();

            }
        });
        volunteerfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGroupFab();

            }
        });
    }



    /**
     * Each video item's title gets the count stored under its playlist id string, and getFragment
     * passes the same strings to the matching YouTubeVideoListFragment; a null menu is skipped.
     */
    private void updateNavigationMenuWithCount(Menu navigationMenu) {
        if (navigationMenu != null) {
            MenuItem createFunItem = navigationMenu.findItem(R.id.nav_videos_create_fun);
            updateMenuTitle(createFunItem, getString(R.string.nav_creative_video),
                    "PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm");
            MenuItem newsVideoItem = navigationMenu.findItem(R.id.nav_videos_news);
            updateMenuTitle(newsVideoItem, getString(R.string.nav_news_videos),
                    "PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa");
            MenuItem socialVideoItem = navigationMenu.findItem(R.id.nav_videos_social_chain);
            updateMenuTitle(socialVideoItem, getString(R.string.nav_social_videos),
                    "PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb");
            MenuItem infoVideoItem = navigationMenu.findItem(R.id.nav_videos_info);
            updateMenuTitle(infoVideoItem, getString(R.string.nav_info_videos),
                    "PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj");
        }
    }

    /**
     * Appends the stored count in parentheses only when it is positive: a title of "News" with a
     * count of 12 becomes "News   (12)". A count of zero or less leaves the title as it already
     * is. Because the base title is passed in fresh on each call, repeated calls do not stack
     * counts. A missing item is ignored.
     */
    private void updateMenuTitle(MenuItem menuItem, String menuTitle, String countKey) {
        if (menuItem != null) {
            int totalCount = SwachBharatSharedPrefUtil.getPrefInteger(this, countKey);
            if (totalCount > 0) {
                menuItem.setTitle(menuTitle + "   (" + totalCount + ")");
            }
        }
    }

    /**
     * Adds "My Complaints" and "My Profile" to the grouphead group whenever screenName is not
     * null, including when it is empty; both are added with order 0.
     */
    private void updateMyCompaints(Menu navigationMenu, String screenName) {
        if (screenName != null) {
            navigationMenu.add(R.id.grouphead, 0, 0, "My Complaints")
                    .setIcon(R.drawable.ic_my_complaints)
                    .setCheckable(true)
                    .setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        // Returning true marks the click as handled by this listener.
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            startActivity(
                                    new Intent(LandingPageActivity.this,
                                            MyCompaintsActivity.class));
                            return true;
                        }
                    });

            navigationMenu.add(R.id.grouphead, 0, 0, "My Profile")
                    .setIcon(R.drawable.ic_profile)
                    .setCheckable(true)
                    .setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {
                                @Override public boolean onMenuItemClick(MenuItem item) {
                                    Intent intent = new Intent(LandingPageActivity.this,
                                            TwitProfileActivity.class);
                                    intent.putExtra("ScreenName",
                                            LandingPageActivity.this.screenName);
                                    startActivity(intent);
                                    return true;
                                }
                            });
        }
    }

    /**
     * Opens the statistics screen.
     */
    public void onClickDirectoryFab(){
        startActivity(
                new Intent(LandingPageActivity.this,StatsActivity.class));


    }

    /**
     * Opens one of the four video lists at random. nextInt(4) yields 0 to 3 and the +1 shifts this
     * to 1 to 4, so the default case is never reached. For example, a draw of 1 becomes 2 and
     * opens the info list. The choice is logged as if that drawer item had been clicked.
     */
    public void onClickYoutubeFab(){


        switch(new Random().nextInt(4)+1) {
                case 1 :
                    pushFragment(TAG_FRAGMENT_VIDEOS_CREATE_FUN);
                    AnalyticsUtils.logMenuItemClickFragment(
                            TAG_FRAGMENT_VIDEOS_CREATE_FUN);
                    break;
                case 2 :
                    pushFragment(TAG_FRAGMENT_VIDEOS_INFO);
                    AnalyticsUtils.logMenuItemClickFragment(
                            TAG_FRAGMENT_VIDEOS_INFO);
                    break;
                case 3 :
                    pushFragment(TAG_FRAGMENT_VIDEOS_NEWS);
                    AnalyticsUtils.logMenuItemClickFragment(
                            TAG_FRAGMENT_VIDEOS_NEWS);
                    break;
                case 4:
                    pushFragment(TAG_FRAGMENT_VIDEOS_SOCIAL_CHAIN);
                    AnalyticsUtils.logMenuItemClickFragment(
                            TAG_FRAGMENT_VIDEOS_SOCIAL_CHAIN);
                    break;
                default:
            }


    }

    public void onClickShopFab(){
        startActivity(
                new Intent(LandingPageActivity.this,StoreActivity.class));
    }


    public void onClickGroupFab(){
        startActivity(
                new Intent(LandingPageActivity.this,GroupActivity.class));
    }

    /**
     * Refreshes only the feed item's title, from the total-feeds key that showDialog also reads.
     */
    private void updateTumblrFeedCount(View drawerView) {
        NavigationView navigationView = (NavigationView) drawerView;
        Menu menu = navigationView.getMenu();
        MenuItem tumblrItem = menu.findItem(R.id.nav_tumble_feed);
        updateMenuTitle(tumblrItem, getString(R.string.home_tumblr_feed),
                "com.elrotix.swachhbharat.total_feeds");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Back closes an open drawer first. With exactly one back stack entry, the activity finishes
     * instead of letting that entry be popped; in every other case the default behaviour applies.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * Keeps a reference to the menu and chooses the status item's icon from whether a screen name
     * exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.tool_bar_icons, menu);
        this.menu = menu;
        MenuItem item = menu.findItem(R.id.action_twit_status);
        if (TextUtils.isEmpty(screenName)) {
            item.setIcon(R.drawable.ic_info_outline_black_24dp);
        } else {
            item.setIcon(R.drawable.ic_frustration);
        }
        if (firstLaunch) {
            // The share item's view is laid out only after this method returns.
            findViewById(R.id.toolbar).post(new Runnable() {
                @Override
                public void run() {
                    implementTapView();
                }
            });
        }
        return true;
    }


    /**
     * The status item opens login when there is no screen name and the complaints list otherwise.
     * Every branch then falls through to super, so the return value always comes from super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            shareApp();
        } else if (id == R.id.action_lastseen) {
            showDialog();
        } else if (id == R.id.action_twit_status) {
            if (TextUtils.isEmpty(screenName)) {
                startActivity(new Intent(LandingPageActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(LandingPageActivity.this, MyCompaintsActivity.class));
            }

        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Each drawer entry either starts an activity, opens a URL in the prebuilt Custom Tab, pushes
     * a fragment by tag, or forces the rating prompt. Most branches also log the tag. Whatever the
     * branch, the drawer is closed afterwards and true is returned so that the item is shown as
     * selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_website) {
            startActivity(new Intent(this, StoreActivity.class));
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_WEBSITE);
        } else if (id == R.id.nav_reports) {
            pushFragment(TAG_FRAGMENT_REPORTS);
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_REPORTS);
        } else if (id == R.id.nav_videos_create_fun) {
            pushFragment(TAG_FRAGMENT_VIDEOS_CREATE_FUN);
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_VIDEOS_CREATE_FUN);
        } else if (id == R.id.nav_videos_info) {
            pushFragment(TAG_FRAGMENT_VIDEOS_INFO);
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_VIDEOS_INFO);
        } else if (id == R.id.nav_videos_news) {
            pushFragment(TAG_FRAGMENT_VIDEOS_NEWS);
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_VIDEOS_NEWS);
        } else if (id == R.id.nav_videos_social_chain) {
            pushFragment(TAG_FRAGMENT_VIDEOS_SOCIAL_CHAIN);
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_VIDEOS_SOCIAL_CHAIN);
        } else if (id == R.id.nav_songs_playlist) {
            // Opened with the application context, which is why onCreate added
            // FLAG_ACTIVITY_NEW_TASK to this intent.
            customTabsIntent.launchUrl(this.getApplicationContext(),
                    Uri.parse(getString(R.string.url_song_playlist)));
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_SONGS_PLAYLIST);
        } else if (id == R.id.nav_songs_ringtone) {
            pushFragment(TAG_FRAGMENT_SONGS_RINGTONE);
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_SONGS_RINGTONE);
        } else if (id == R.id.nav_twitter_cleanindia) {
            customTabsIntent.launchUrl(this.getApplicationContext(),
                    Uri.parse(getString(R.string.url_twitter_cleanindia)));
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_TWITTER_CLEANINDIA);
        } else if (id == R.id.nav_twitter_swach) {
            customTabsIntent.launchUrl(this.getApplicationContext(),
                    Uri.parse(getString(R.string.url_twitter_swachhapp)));
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_TWITTER_SWACHAPP);
        } else if (id == R.id.nav_report) {
            pushFragment(TAG_FRAGMENT_REPORT_SWACH);
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_REPORT_SWACH);
        } else if (id == R.id.nav_tumble_feed) {
            pushFragment(TAG_FRAGMENT_TUMBLER_FEED);
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_TUMBLER_FEED);
        } else if (id == R.id.nav_rate_us) {
            launchRateUs(true);
            // Rating is logged as a plain menu click with a constant, not as a fragment tag.
            AnalyticsUtils.logMenuItemClicked(ApplicationConstants.RATE_MENU_CLICKED);
        } else if (id == R.id.nav_about_us) {
            customTabsIntent.launchUrl(this.getApplicationContext(),
                    Uri.parse(getString(R.string.abouturl)));
            AnalyticsUtils.logMenuItemClickFragment(TAG_FRAGMENT_ABOUT_US);
        } else if (id == R.id.nav_groups) {
            startActivity(new Intent(LandingPageActivity.this, GroupActivity.class));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * A forced call sets both thresholds to 0, while the startup call uses 20 days and 20
     * launches. The preference keys name where the rating library keeps its own flag, counter and
     * first-launch time.
     */
    private void launchRateUs(boolean isForce) {
        AppRater appRater = new AppRater(this);
        if (isForce) {
            appRater.setDaysBeforePrompt(0);
            appRater.setLaunchesBeforePrompt(0);
        } else {
            appRater.setDaysBeforePrompt(20);
            appRater.setLaunchesBeforePrompt(20);
        }
        appRater.setPhrases(R.string.rate_title, R.string.rate_explanation, R.string.rate_now,
                R.string.rate_later, R.string.rate_never);
        appRater.setTargetUri(getString(R.string.rate_play_store));
        appRater.setPreferenceKeys("app_rater",
                "flag_dont_show",
                "launch_count",
                "first_launch_time");
        appRater.show();
    }

    /**
     * Both helpers target landing_page_container. addFragment is used for the initial screen and
     * pushFragment for later navigation.
     */
    public void addFragment(String fragmentTag) {
        addFragment(R.id.landing_page_container, fragmentTag);
    }

    public void pushFragment(String fragmentTag) {
        updateFragment(R.id.landing_page_container, fragmentTag);
    }

    /**
     * Only forwards to BaseActivity.
     */
    @Override
    public void updateFragment(int containerId, String fragmentTag) {
        super.updateFragment(containerId, fragmentTag);
    }

    /**
     * Returns the cached fragment for a tag. On a miss, it builds one and fills a DIFFERENTIATOR
     * argument: an int menu constant for web views, or a playlist id string for video lists. For
     * example, the first request for "news" creates a YouTubeVideoListFragment carrying the news
     * playlist id, and later requests return that same instance without new arguments. Arguments
     * are therefore set only once per tag.
     */
    @Override
    public BaseFragment getFragment(String fragmentTag) {
        BaseFragment fragment = mFragmentMap.get(fragmentTag);
        Bundle args = new Bundle();
        if (fragment == null) {
            switch (fragmentTag) {
                case TAG_FRAGMENT_TUMBLER_FEED:
                    // This runs only when the feed fragment is first created; later requests for
                    // it come from the cache and leave fab alone.
                    fab.setVisibility(View.INVISIBLE);
                    fragment = new Home2Activity();
                    break;
                case TAG_FRAGMENT_WEBSITE:
                    fragment = new WebviewFragment();
                    args.putInt(ApplicationConstants.BundleParams.DIFFERENTIATOR,
                            ApplicationConstants.DrawerMenu.MENU_SWACHH_WEBSITE);
                    break;
                case TAG_FRAGMENT_REPORTS:
                    fragment = new GoogleMapsClusterFragment();
                    break;
                case TAG_FRAGMENT_VIDEOS_CREATE_FUN:
                    fragment = new YouTubeVideoListFragment();
                    args.putString(ApplicationConstants.BundleParams.DIFFERENTIATOR,
                            "PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm");
                    break;
                case TAG_FRAGMENT_VIDEOS_INFO:
                    fragment = new YouTubeVideoListFragment();
                    args.putString(ApplicationConstants.BundleParams.DIFFERENTIATOR,
                            "PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj");
                    break;
                case TAG_FRAGMENT_VIDEOS_NEWS:
                    fragment = new YouTubeVideoListFragment();
                    args.putString(
                            ApplicationConstants.BundleParams.DIFFERENTIATOR, "PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa");
                    break;
                case TAG_FRAGMENT_VIDEOS_SOCIAL_CHAIN:
                    fragment = new YouTubeVideoListFragment();
                    args.putString(
                            ApplicationConstants.BundleParams.DIFFERENTIATOR, "PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb");
                    break;
                case TAG_FRAGMENT_SONGS_PLAYLIST:
                    fragment = new WebviewFragment();
                    args.putInt(ApplicationConstants.BundleParams.DIFFERENTIATOR,
                            ApplicationConstants.DrawerMenu.MENU_SONG_PLAYLIST);
                    break;
                case TAG_FRAGMENT_SONGS_RINGTONE:
                    fragment = new RingtoneFragment();
                    break;
                case TAG_FRAGMENT_TWITTER_CLEANINDIA:
                    fragment = new WebviewFragment();
                    args.putInt(ApplicationConstants.BundleParams.DIFFERENTIATOR,
                            ApplicationConstants.DrawerMenu.MENU_TWITTER_CLEANINDIA);
                    break;
                case TAG_FRAGMENT_TWITTER_SWACHAPP:
                    fragment = new WebviewFragment();
                    args.putInt(ApplicationConstants.BundleParams.DIFFERENTIATOR,
                            ApplicationConstants.DrawerMenu.MENU_TWITTER_SWACHHAPP);
                    break;
                case TAG_FRAGMENT_TWITTER_HASHSWACH:
                    fragment = new WebviewFragment();
                    args.putInt(ApplicationConstants.BundleParams.DIFFERENTIATOR,
                            ApplicationConstants.DrawerMenu.MENU_TWITTER_HASHSWACHH);
                    break;
                case TAG_FRAGMENT_TWITTER_MYCLEANINDIA:
                    fragment = new WebviewFragment();
                    args.putInt(ApplicationConstants.BundleParams.DIFFERENTIATOR,
                            ApplicationConstants.DrawerMenu.MENU_TWITTER_MYCLEANINDIA);
                    break;
                case TAG_FRAGMENT_REPORT_SWACH:
                    fragment = new ReportSwachhFragment();
                    break;
                case TAG_FRAGMENT_ABOUT_US:
                    break;
            }
            // Both caching and setArguments happen only on this creation path, before the fragment
            // is returned.
            mFragmentMap.put(fragmentTag, fragment);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Codes of 3 or less go to the report fragment, and only when the first result is granted. The
     * ringtone code needs at least two results, both granted. getFragment builds the target if it
     * is not cached yet, and denied results are not forwarded at all.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode <= 3) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ReportSwachhFragment reportSwachhFragment =
                        (ReportSwachhFragment) getFragment(TAG_FRAGMENT_REPORT_SWACH);
                if (reportSwachhFragment != null) {
                    reportSwachhFragment.requestPermissionsResult(requestCode,
                            permissions, grantResults);
                }
            }
        } else if (requestCode == RingtoneFragment.REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                RingtoneFragment ringtoneFragment =
                        (RingtoneFragment) getFragment(TAG_FRAGMENT_SONGS_RINGTONE);
                if (ringtoneFragment != null) {
                    ringtoneFragment.requestPermissionsResult(requestCode, permissions,
                            grantResults);
                }
            }
        }
    }

    /**
     * Returns the name of the top back stack entry, or null when the stack is empty. For example,
     * with 3 entries it reads index 2. logInviteEvent uses the name as a key into pageTagToName.
     */
    private String getFragmentTagAtTop() {
        int totalStack = getSupportFragmentManager().getBackStackEntryCount() - 1;
        if (totalStack < 0) {
            return null;
        }

        FragmentManager.BackStackEntry backStackEntryAt = getSupportFragmentManager()
                .getBackStackEntryAt(totalStack);
        return backStackEntryAt.getName();
    }

    /**
     * New videos are the new total minus the old total, and new feeds are the stored total minus
     * the stored old count. For example, videos 50 and 45 with feeds 30 and 30 give 5 and 0, and
     * the counts view appears showing "5" and "0". When neither difference is positive, the
     * up-to-date text is shown and the counts and divider are hidden. This method only reads the
     * counts and never updates them.
     */
    public void showDialog() {
        int newVideoCount = SwachBharatSharedPrefUtil.getTotalVideoCountNew(this)
                - SwachBharatSharedPrefUtil.getTotalVideoCountOld(this);
        int oldFeedcount = SwachBharatSharedPrefUtil.getPrefInteger(this, SwachBharatSharedPrefUtil.FEEDS_OLD_COUNT);
        int totalFeedcount = SwachBharatSharedPrefUtil.getPrefInteger(this,
                "com.elrotix.swachhbharat.total_feeds");

        View view = getLayoutInflater().inflate(R.layout.last_seen_dialog_layout, null);
        TextView upto = view.findViewById(R.id.upto_date);

        if (newVideoCount > 0 || totalFeedcount > oldFeedcount) {
            if (upto != null) {
                upto.setText(R.string.new_content_lastlaunch);
            }
            TextView video = view.findViewById(R.id.videoCount);
            TextView feed = view.findViewById(R.id.feedCount);
            if (video != null) {
                video.setText("" + newVideoCount);
            }
            if (feed != null) {
                feed.setText("" + (totalFeedcount - oldFeedcount));
            }
        } else {
            if (upto != null) {
                upto.setText(R.string.upto_date_lastlaunch);
            }

            View videoCount = view.findViewById(R.id.countview);
            if (videoCount != null) {
                videoCount.setVisibility(View.GONE);
            }

            View divider = view.findViewById(R.id.divider);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(view);

        // Cancelling by back or an outside tap dismisses the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shares App via installed app resolvers.
     */
    private void shareApp() {
        // Sends the share text resource as plain text with the app name as subject through a
        // chooser. The invite is logged right after the chooser starts, whether or not the user
        // goes on to share.
        String url = getResources().getString(R.string.app_share);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(shareIntent, "Share Swachh Bharat App"));

        logInviteEvent();
    }

    private void logInviteEvent() {
        // Logs only when both the top tag and its mapped page name are non-empty, with the page
        // name recorded as the invite method.
        String fragmentTag = getFragmentTagAtTop();
        if (!TextUtils.isEmpty(fragmentTag)) {
            String fragmentName = ApplicationConstants.pageTagToName.get(fragmentTag);
            if (!TextUtils.isEmpty(fragmentName)) {
                Answers.getInstance().logInvite(new InviteEvent().putMethod(fragmentName));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the connection bound in onCreate and drops the fragment cache.
        super.onDestroy();
        unbindService(mCustomTabsServiceConnection);
        if (mFragmentMap != null) {
            mFragmentMap.clear();
            mFragmentMap = null;
        }
    }
    /**
     * Points the user at the toolbar share item with an overlay that cannot be dismissed by
     * tapping outside it. It is called only through the post in onCreateOptionsMenu, on a first
     * launch. The listener adds nothing beyond the library's default target-click handling.
     */
    public void implementTapView() {


        TapTargetView.showFor(this,                 // `this` is an Activity
                TapTarget.forView(findViewById(R.id.action_share), "Share with friends", "Share app with friends and family.")
                        .outerCircleColor(R.color.blue)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(20)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.white)      // Specify the color of the title text
                        .descriptionTextSize(10)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.blue)  // Specify the color of the description text
                        .textColor(R.color.white)            // Specify a color for both the title and description text
                        .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                        .dimColor(R.color.black)            // Dim behind the view with the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(false)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(60),                  // Specify the target radius (in dp)
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                    }
                });




    }
    /**
     * Shows the report fragment the same way the drawer's report entry does, but without logging
     * an analytics event.
     */
    public void pushComplaint(){
        pushFragment(TAG_FRAGMENT_REPORT_SWACH);


    }
}
