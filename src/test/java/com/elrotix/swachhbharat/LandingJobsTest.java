/*
 * Robolectric tests drive the landing page through the app's real start. launch marks the terms
 * accepted, runs the splash for its 2.5 s delay, then builds the landing page from the intent the
 * splash started. The class-wide playlist and feed data give totals of 6 videos (3+0+2+1) and 2
 * posts, which the drawer titles, the last-seen dialog and the stored counts are checked against.
 * signIn only stores a screen name, which is enough for the signed-in menu items and the
 * complaints screen.
 */
package com.elrotix.swachhbharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.elrotix.swachhbharat.ApplicationConstants.SharedPref;
import com.elrotix.swachhbharat.ui.LandingPageActivity;
import com.elrotix.swachhbharat.ui.LoginActivity;
import com.elrotix.swachhbharat.ui.SplashActivity;
import com.elrotix.swachhbharat.ui.WebviewFragment;
import com.elrotix.swachhbharat.ui.YouTubeVideoListFragment;
import com.elrotix.swachhbharat.utils.SwachBharatSharedPrefUtil;
import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 5, 6, 7 and 17: landing page drawer, toolbar and FABs; sign-in and profile; my complaints; web pages. */
@RunWith(RobolectricTestRunner.class)
public class LandingJobsTest {
    /**
     * The playlist behind the Creative Videos drawer title, which holds 3 videos.
     */
    private static final String CREATIVE = "PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm";
    private static final String FEEDS = "com.elrotix.swachhbharat.total_feeds";
    /**
     * An instance field, so each test reads the application Robolectric set up for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Playlists of 3, 0, 2 and 1 videos and 2 feed posts, whose totals the app asks for at its start. */
    @BeforeClass
    public static void playlistsAndFeed() {
        // Written once before all tests and left in place; tests that need other data write their
        // own files.
        TestSupport.data("youtube_" + CREATIVE + ".json", videos(3));
        TestSupport.data("youtube_PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa.json", videos(0));
        TestSupport.data("youtube_PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb.json", videos(2));
        TestSupport.data("youtube_PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj.json", videos(1));
        TestSupport.data("tumblr_posts.json", "[" + post(2) + "," + post(1) + "]");
    }

    @Test
    public void drawerItemsReachTheirScreensAndUrls() {
        LandingPageActivity landing = launch();
        int[] opens = {R.id.nav_website, R.id.nav_groups};
        Class<?>[] screens = {StoreActivity.class, GroupActivity.class};
        int[] links = {R.id.nav_songs_playlist, R.id.nav_twitter_cleanindia, R.id.nav_twitter_swach, R.id.nav_about_us};
        int[] urls = {R.string.url_song_playlist, R.string.url_twitter_cleanindia, R.string.url_twitter_swachhapp, R.string.abouturl};
        int[] pages = {R.id.nav_videos_create_fun, R.id.nav_videos_news, R.id.nav_videos_social_chain, R.id.nav_videos_info,
                R.id.nav_reports, R.id.nav_songs_ringtone, R.id.nav_report, R.id.nav_tumble_feed};
        String[] tags = {"createFun", "news", "socialChain", "info", "Reports", "ringtone", "reportswach", "TumblerFeed"};
        for (int i = 0; i < opens.length; i++) {
            drawer(landing, opens[i]);
            started(screens[i]);
        }
        for (int i = 0; i < links.length; i++) {
            drawer(landing, links[i]);
            assertEquals(app.getString(urls[i]), started(null).getDataString());
        }
        for (int i = 0; i < pages.length; i++) {
            drawer(landing, pages[i]);
            assertEquals(tags[i], topTag(landing));
        }
        // The news fragment is still found by its tag after later pages were pushed, and it
        // carries the news playlist id.
        Fragment news = landing.getSupportFragmentManager().findFragmentByTag("news");
        assertTrue(news instanceof YouTubeVideoListFragment);
        assertEquals("PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa", news.getArguments().getString("differentiator"));
    }

    @Test
    public void drawerShowsCountsAndSignedInItemsWhenStored() {
        // Signed out, the drawer has no My Complaints item, the header shows the app name, and the
        // toolbar status item opens sign-in.
        LandingPageActivity signedOut = launch();
        assertNull(titled(navigation(signedOut).getMenu(), "My Complaints"));
        assertEquals(app.getString(R.string.app_name), text(signedOut.findViewById(R.id.nav_view), R.id.swach_user_name));
        shadowOf(signedOut).clickMenuItem(R.id.action_twit_status);
        started(LoginActivity.class);

        // The totals are awaited before signing in so the second landing page has counts to show.
        // An empty playlist's title carries no count.
        TestSupport.waitFor(() -> SwachBharatSharedPrefUtil.getTotalVideoCountNew(app) == 6);
        signIn("asha");
        LandingPageActivity landing = launch();
        Menu menu = navigation(landing).getMenu();
        assertEquals("Creative Videos   (3)", menu.findItem(R.id.nav_videos_create_fun).getTitle().toString());
        assertEquals("Social Chain Videos   (2)", menu.findItem(R.id.nav_videos_social_chain).getTitle().toString());
        assertEquals("News Videos", menu.findItem(R.id.nav_videos_news).getTitle().toString());
        TestSupport.waitFor(() -> SwachBharatSharedPrefUtil.getPrefInteger(app, FEEDS) == 2);
        ((DrawerLayout) landing.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        assertEquals("Feed   (2)", menu.findItem(R.id.nav_tumble_feed).getTitle().toString());
        TextView header = navigation(landing).getHeaderView(0).findViewById(R.id.swach_user_name);
        assertEquals("asha", header.getText().toString());
        header.performClick();
        // Tapping the header name opens the profile with the stored screen name as the ScreenName
        // extra.
        assertEquals("asha", started(TwitProfileActivity.class).getStringExtra("ScreenName"));
        ((MenuBuilder) menu).performItemAction(titled(menu, "My Complaints"), 0);
        started(MyCompaintsActivity.class);
        // Once signed in, the toolbar status item opens the complaints screen instead of sign-in.
        shadowOf(landing).clickMenuItem(R.id.action_twit_status);
        started(MyCompaintsActivity.class);
    }

    @Test
    public void toolbarSharesAndShowsWhatIsNewSinceTheLastStart() {
        LandingPageActivity landing = launch();
        // Clearing the recorded Answers events makes index 0 the invite event that this share
        // logs, with method Feed.
        Answers.getInstance().getEvents().clear();
        shadowOf(landing).clickMenuItem(R.id.action_share);
        Intent chooser = started(null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.app_share), share.getStringExtra(Intent.EXTRA_TEXT));
        AnswersEvent<?> invite = Answers.getInstance().getEvents().get(0);
        assertEquals("invite", invite.getName());
        assertEquals("Feed", invite.getAttributes().get("method"));

        TestSupport.waitFor(() -> SwachBharatSharedPrefUtil.getTotalVideoCountNew(app) == 6
                && SwachBharatSharedPrefUtil.getPrefInteger(app, FEEDS) == 2);
        // The last-seen dialog shows the new-content text and the 6 and 2 totals only once both
        // totals are stored, which the wait above ensures.
        shadowOf(landing).clickMenuItem(R.id.action_lastseen);
        View news = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(app.getString(R.string.new_content_lastlaunch), text(news, R.id.upto_date));
        assertEquals("6", text(news, R.id.videoCount));
        assertEquals("2", text(news, R.id.feedCount));

        // What the next start does first: the totals become the old totals.
        SwachBharatSharedPrefUtil.takeBackupInOldVideoFeedsCounts(app);
        // With the old totals now equal to the current ones, the dialog shows the up-to-date text
        // and hides both the count view and the divider.
        shadowOf(landing).clickMenuItem(R.id.action_lastseen);
        View upToDate = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(app.getString(R.string.upto_date_lastlaunch), text(upToDate, R.id.upto_date));
        assertEquals(View.GONE, upToDate.findViewById(R.id.countview).getVisibility());
        assertEquals(View.GONE, upToDate.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void rateUsPromptIsForcedFromTheMenuElseWaitsTwentyDaysAndLaunches() {
        LandingPageActivity landing = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        drawer(landing, R.id.nav_rate_us);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rate_title), shadowOf(forced).getTitle().toString());
        forced.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        ShadowAlertDialog.reset();

        // One day is 86,400,000 ms. 19 launches over 5 days shows nothing, 5 launches over 21 days
        // shows nothing, and 19 launches over 21 days shows the prompt, whose positive button
        // opens the store page.
        long day = 24L * 60 * 60 * 1000, now = System.currentTimeMillis();
        assertNull(rater(19, now - 5 * day));
        assertNull(rater(5, now - 21 * day));
        rater(19, now - 21 * day).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.rate_play_store), started(null).getDataString());
    }

    @Test
    public void fabsOpenTheirScreens() {
        LandingPageActivity landing = launch();
        int[] fabs = {R.id.directory, R.id.shop, R.id.groups};
        Class<?>[] screens = {StatsActivity.class, StoreActivity.class, GroupActivity.class};
        for (int i = 0; i < fabs.length; i++) {
            landing.findViewById(fabs[i]).performClick();
            started(screens[i]);
        }
        landing.findViewById(R.id.youtube).performClick();
        idle();
        assertTrue(landing.getSupportFragmentManager().findFragmentByTag(topTag(landing)) instanceof YouTubeVideoListFragment);
    }

    @Test
    public void shareTapTargetShowsOnTheFirstLaunchOnly() {
        // The first launch shows a tap target whose first child holds the share text. A second
        // launch in the same test shows none, because the first showing is remembered.
        TapTargetView target = find(launch().getWindow().getDecorView(), TapTargetView.class);
        assertEquals("Share with friends", ((TextView) target.getChildAt(0)).getText().toString());
        assertNull(find(launch().getWindow().getDecorView(), TapTargetView.class));
    }

    @Test
    public void signInStoresTheSessionAndTheProfileShowsIt() {
        TestSupport.data("users.json", "[{\"screen_name\":\"asha\",\"name\":\"Asha Rao\",\"twitterid\":\"4242\",\"lastlogin\":\"\","
                + "\"pic\":\"https://img.example/asha.png\"},{\"screen_name\":\"ravi\",\"name\":\"Ravi\",\"twitterid\":\"77\","
                + "\"lastlogin\":\"2020-01-01 10:00:00\",\"pic\":\"https://img.example/ravi.png\"}]");
        shadowOf(launch()).clickMenuItem(R.id.action_twit_status);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Enter your Twitter screen name", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_screen_name)).setText("asha");
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitFor(login::isFinishing);
        SharedPreferences prefs = app.getSharedPreferences(SharedPref.SHAREDPREF_HOME, 0);
        assertEquals("asha", prefs.getString(SharedPref.SHAREDPREF_SCREENNAME, null));
        assertEquals("asha", prefs.getString(SharedPref.SHAREDPREF_USERNAME, null));
        assertTrue(prefs.getString(SharedPref.SHAREDPREF_TOKEN, "").startsWith("4242-"));
        assertFalse(prefs.getString(SharedPref.SHAREDPREF_SECRET, "").isEmpty());

        Intent back = started(LandingPageActivity.class);
        // The landing page is rebuilt from the intent sign-in started, so its drawer reflects the
        // stored session.
        Menu menu = navigation(Robolectric.buildActivity(LandingPageActivity.class, back).setup().get()).getMenu();
        ((MenuBuilder) menu).performItemAction(titled(menu, "My Profile"), 0);
        View profile = Robolectric.buildActivity(TwitProfileActivity.class, started(TwitProfileActivity.class)).setup().get()
                .getWindow().getDecorView();
        // The profile fills in later. It shows the user's name, and in the username field the
        // twitterid; tapping that field opens the user's twitter page.
        TestSupport.waitFor(() -> text(profile, R.id.my_name).equals("Asha Rao"));
        assertEquals("4242", text(profile, R.id.my_username));
        assertFalse(text(profile, R.id.my_lastlogin).isEmpty()); // "" until the sign-in recorded a login time
        profile.findViewById(R.id.my_username).performClick();
        assertEquals("https://twitter.com/asha", started(null).getDataString());
    }

    @Test
    public void myComplaintsShowStatusLabelColourAndOpacityByStatusId() {
        String[] ids = {"0", "4", "5", "12", "23"};
        String[] labels = {"NOT YET REVIEWED", "DISCARDED", "TO BE REVIEWED", "UNDER REVIEW", "CLOSED"};
        float[] alphas = {0.3f, 0f, 0.5f, 0.7f, 1f};
        int[] colours = {R.color.colorPrimary, R.color.red, R.color.colorPrimary, R.color.colorPrimary, R.color.black};
        StringBuilder json = new StringBuilder("[{\"username\":\"ravi\",\"recordid\":\"99\",\"statusid\":\"0\"}");
        for (int i = 0; i < ids.length; i++) {
            json.append(",{\"username\":\"asha\",\"recordid\":\"").append(i).append("\",\"statusid\":\"").append(ids[i])
                    .append("\",\"comment\":\"Garbage ").append(i).append("\",\"postedon\":\"2024-01-0").append(i + 1)
                    .append("\",\"complaintlink\":\"https://twitter.com/asha/status/").append(i)
                    .append("\",\"pic\":\"https://img.example/c.png\",\"userpic\":\"https://img.example/asha.png\"}");
        }
        TestSupport.data("complaints.json", json.append("]").toString());
        RecyclerView list = myComplaints().findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The unchecked cast lets the test create and bind holders directly with view type 0,
        // without laying the list out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        assertEquals(ids.length, adapter.getItemCount());
        for (int i = 0; i < ids.length; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            assertEquals(labels[i], text(row, R.id.status2));
            assertEquals(app.getColor(colours[i]), ((TextView) row.findViewById(R.id.status2)).getCurrentTextColor());
            assertEquals(alphas[i], row.findViewById(R.id.complaintpic).getAlpha(), 0.001f);
            assertEquals("asha", text(row, R.id.screenname));
            // The info button toasts the complaint's comment, and tapping the row opens the
            // complaint link.
            row.findViewById(R.id.info).performClick();
            assertEquals("Garbage " + i, ShadowToast.getTextOfLatestToast());
            row.performClick();
            assertEquals("https://twitter.com/asha/status/" + i, started(null).getDataString());
        }
    }

    @Test
    public void emptyComplaintListShowsNoResults() {
        TestSupport.data("complaints.json", "[{\"username\":\"ravi\",\"recordid\":\"99\",\"statusid\":\"0\"}]");
        RecyclerView list = myComplaints().findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> "No Results".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(list.getAdapter());
    }

    @Test
    public void webviewFragmentShowsThePageItsDifferentiatorNames() {
        LandingPageActivity landing = launch();
        String[] tags = {"Website", "swachbharatapp", "cleanindia", "hashswachh", "mycleanindia", "playlist"};
        int[] urls = {R.string.url_website, R.string.url_twitter_swachhapp, R.string.url_twitter_cleanindia,
                R.string.url_twitter_hashswachh, R.string.url_twitter_mycleanindia, R.string.url_song_playlist};
        for (int i = 0; i < tags.length; i++) {
            landing.pushFragment(tags[i]);
            idle();
            Fragment page = landing.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(page instanceof WebviewFragment);
            assertEquals(app.getString(urls[i]), shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    /** The app's start on a later launch (terms accepted): the splash, then the landing page it opens. */
    private LandingPageActivity launch() {
        // Storing show_tandc as false skips the terms page. idleFor lets the splash's delay fire,
        // and started takes the landing intent the splash queued, which builds the returned
        // activity.
        app.getSharedPreferences("com.elrotix.swachhbharat", 0).edit()
                .putBoolean("com.elrotix.swachhbharat.show_tandc", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class,
                started(LandingPageActivity.class)).setup().get();
        // Idling lets the landing page's fragment work commit before the caller looks at it.
        idle();
        return landing;
    }

    private Activity myComplaints() {
        // Signs in, launches, and uses the toolbar status item to reach the complaints screen,
        // built from the intent it started.
        signIn("asha");
        shadowOf(launch()).clickMenuItem(R.id.action_twit_status);
        return Robolectric.buildActivity(MyCompaintsActivity.class, started(MyCompaintsActivity.class)).setup().get();
    }

    private void signIn(String screenName) {
        // commit writes synchronously, so the next launch already reads the screen name. No token
        // is stored.
        app.getSharedPreferences(SharedPref.SHAREDPREF_HOME, 0).edit()
                .putString(SharedPref.SHAREDPREF_SCREENNAME, screenName).commit();
    }

    /** Launches with these rater counts; returns the rate prompt shown or null. */
    private AlertDialog rater(int launches, long firstLaunch) {
        // The counts are written before launch so that this start's rate check sees them. The
        // returned dialog is the latest alert shown in this test, so a null means none has been
        // shown yet.
        app.getSharedPreferences("app_rater", 0).edit().putInt("launch_count", launches)
                .putLong("first_launch_time", firstLaunch).commit();
        launch();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The next activity started; asserts its class unless type is null. */
    private Intent started(Class<?> type) {
        // getNextStartedActivity takes the intent off the queue, and the null check fails the test
        // if nothing was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        if (type != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    private static NavigationView navigation(Activity activity) {
        return activity.findViewById(R.id.nav_view);
    }

    private static void drawer(LandingPageActivity landing, int id) {
        // performIdentifierAction runs the item as if it were picked in the drawer, and the idle
        // commits any fragment it pushes.
        navigation(landing).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static String topTag(LandingPageActivity landing) {
        // Needs at least one back-stack entry; with none, the index would be -1.
        int top = landing.getSupportFragmentManager().getBackStackEntryCount() - 1;
        return landing.getSupportFragmentManager().getBackStackEntryAt(top).getName();
    }

    private static MenuItem titled(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the title text whatever CharSequence type it is. No match
            // returns null, which tests use to assert that an item is absent.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static String videos(int count) {
        // A count of 0 gives "[]". Video i gets title "Video i" and id "vi".
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append("{\"snippet\":{\"publishedAt\":\"2024-01-0").append(i)
                    .append("T10:00:00.000Z\",\"title\":\"Video ").append(i).append("\",\"description\":\"Clean streets\",")
                    .append("\"thumbnails\":{\"high\":{\"url\":\"https://img.example/v.png\"}},\"resourceId\":{\"videoId\":\"v")
                    .append(i).append("\"}}}");
        }
        return json.append("]").toString();
    }

    private static String post(int i) {
        // Post i gets id i, link /post/i and summary "Drive i", with one photo.
        return "{\"id\":" + i + ",\"post_url\":\"https://swachhbharat.tumblr.com/post/" + i + "\",\"date\":\"2024-03-0" + i
                + " 09:15:00 GMT\",\"summary\":\"Drive " + i + "\",\"tags\":[\"clean\"],\"photos\":[{\"original_size\":"
                + "{\"url\":\"https://img.example/p.png\"},\"alt_sizes\":[{\"url\":\"https://img.example/p.png\"}]}]}";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that checks a view before its children and returns the first match,
        // or null if none is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
