/*
 * Robolectric tests cover the splash and terms flow, the home page rows, the Tumblr feed page, the
 * YouTube list and player, and the release of screens' custom tab services. data writes one posts
 * file and one file per entry of PLAYLISTS, with the playlist's index p in every video title and
 * id, so "Video 3-1" is the first video of the fourth playlist. Tests build LandingPageActivity,
 * reach the shown fragment through top, and poll with TestSupport.waitFor for results that arrive
 * later. row lays a list out and returns a bound row, and nextStarted waits for the next started
 * activity intent and takes it.
 */
package com.elrotix.swachhbharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elrotix.swachhbharat.data.SwachBharatApplication;
import com.elrotix.swachhbharat.data.YouTubeFeedWebService;
import com.elrotix.swachhbharat.ui.LandingPageActivity;
import com.elrotix.swachhbharat.ui.SplashActivity;
import com.elrotix.swachhbharat.ui.TermsFragment;
import com.elrotix.swachhbharat.ui.TumblerFeedFragment;
import com.elrotix.swachhbharat.ui.YouTubeVideoListFragment;
import com.elrotix.swachhbharat.ui.YouTubeVideoPlayerActivity;
import com.elrotix.swachhbharat.utils.SwachBharatSharedPrefUtil;
import com.elrotix.swachhbharat.utils.SwachDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 1 to 4: launch, home feed, Tumblr feed page, video lists and player. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * INFO and NEWS sit at indices 0 and 3 of PLAYLISTS, so their videos are titled "Video 0-i"
     * and "Video 3-i".
     */
    private static final String INFO = "PLgJwj6wVkCW4eDjB0jvJDYMO3TILfq5Yj";
    private static final String NEWS = "PLgJwj6wVkCW7LpVoQnXWWrXVqDYYBWvVa";
    private static final String[] PLAYLISTS = {INFO, "PLgJwj6wVkCW5reiIZAcd5uPEA23HNdDrb",
            "PLgJwj6wVkCW6XjUuK4VAmsQYwTDk9OVkm", NEWS};
    /**
     * The preference key where the app stores the total number of Tumblr posts.
     */
    private static final String TOTAL_FEEDS = "com.elrotix.swachhbharat.total_feeds";

    /** Posts "Post 1".."Post n" dated 2024-03-i 18:45:30 GMT, and each playlist with videos. */
    private static void data(int posts, int videos) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= posts; i++) {
            // A comma goes only before entries after the first, so the JSON stays a valid array;
            // posts of 0 writes "[]".
            json.append(i > 1 ? "," : "").append(String.format("{\"id\":%d,\"post_url\":"
                    + "\"https://swachhbharat.tumblr.com/post/%d\",\"date\":\"2024-03-%02d 18:45:30 GMT\","
                    + "\"summary\":\"Post %d\",\"tags\":[\"clean\"],\"photos\":[{\"original_size\":"
                    + "{\"url\":\"https://img.example/p.png\"},\"alt_sizes\":[{\"url\":\"https://img.example/p.png\"}]}]}",
                    i, i, i, i));
        }
        TestSupport.data("tumblr_posts.json", json + "]");
        // Each playlist goes to youtube_<id>.json. videos of 0 writes an empty list, and video i
        // of playlist p gets title "Video p-i" and id "vp-i".
        for (int p = 0; p < PLAYLISTS.length; p++) {
            json = new StringBuilder("[");
            for (int i = 1; i <= videos; i++) {
                json.append(i > 1 ? "," : "").append(String.format("{\"snippet\":{\"publishedAt\":"
                        + "\"2024-01-01T10:00:00.000Z\",\"title\":\"Video %d-%d\",\"description\":\"d\","
                        + "\"thumbnails\":{\"high\":{\"url\":\"https://img.example/v.png\"}},"
                        + "\"resourceId\":{\"videoId\":\"v%d-%d\"}}}", p, i, p, i));
            }
            TestSupport.data("youtube_" + PLAYLISTS[p] + ".json", json + "]");
        }
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs the tasks that come due, such as the splash's
        // 2.5 s delay or the staggered playlist requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent nextStarted() {
        // The peek inside the wait leaves the queue alone; the get afterwards takes exactly one
        // intent, so consecutive calls see consecutive starts.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the list out and returns the view of the row at position. */
    private static View row(RecyclerView rv, int position) {
        // A Robolectric view has no size until it is measured and laid out, and an unsized
        // RecyclerView binds no rows. The list is given 1080 by 1920 px, scrolled, then laid out
        // again so the holder for an off-screen position exists.
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        rv.measure(w, h);
        rv.layout(0, 0, 1080, 1920);
        rv.scrollToPosition(position);
        rv.measure(w, h);
        rv.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition gives null for a position that is still not bound, so
        // asking past the end fails here with a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Fragment top(LandingPageActivity landing) {
        // Idling first lets pending fragment transactions commit, so the container holds the
        // fragment a click just asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return landing.getSupportFragmentManager().findFragmentById(R.id.landing_page_container);
    }

    private static SwachBharatApplication app() {
        return (SwachBharatApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void launchShowsTermsOnFirstLaunchOnly() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2500);
        TextView terms = splash.findViewById(R.id.terms);
        assertTrue(terms.getText().toString().contains("Terms and Conditions"));
        terms.performClick();
        assertEquals("https://link.example/terms", nextStarted().getDataString());

        splash.findViewById(R.id.acceptBtn).performClick();
        assertEquals(LandingPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        AlarmManager alarms = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2500);
        assertNull(later.findViewById(R.id.terms));
        assertEquals(LandingPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void homeFeedFillsRowsViewAllAndCardTaps() {
        // 8 posts and 12 videos per playlist: the home page shows 6 posts and 10 videos per row,
        // while the stored total is all 8 posts.
        data(8, 12);
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        Home2Activity home = (Home2Activity) top(landing);
        TestSupport.waitFor(() -> home.tumblerRecylerview.getAdapter().getItemCount() == 6);
        // The playlists are asked for one every 2 s.
        for (RecyclerView videos : new RecyclerView[]{home.inforecyclerview, home.socialrecyclerview,
                home.youtuberecyclerView, home.newsrecyclerview}) {
            // Each 2 s step lets the next playlist request go out, and the wait then polls until
            // that row has its first page of 10 of 12 videos.
            idle(2000);
            TestSupport.waitFor(() -> videos.getAdapter().getItemCount() == 10);
        }
        // Row 0 of the news list is the first video of the playlist at index 3.
        assertEquals("Video 3-1", text(row(home.newsrecyclerview, 0), R.id.tv));
        assertEquals(8, SwachBharatSharedPrefUtil.getPrefInteger(landing, TOTAL_FEEDS));

        // With no network no ad loads, and a card opens its page all the same.
        offline();
        row(home.newsrecyclerview, 0).performClick();
        Intent play = nextStarted();
        assertEquals(YouTubeVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v3-1", play.getStringExtra("videoId"));
        // Row 1 of the posts row is the second post, and tapping it opens that post's own link.
        assertEquals("Post 2", text(row(home.tumblerRecylerview, 1), R.id.tv));
        row(home.tumblerRecylerview, 1).performClick();
        assertEquals("https://swachhbharat.tumblr.com/post/2", nextStarted().getDataString());

        // 104 is a literal view id, not an R.id. Clicking it shows the video list fragment with
        // NEWS as its differentiator argument.
        home.getView().findViewById(104).performClick();
        Fragment news = top(landing);
        assertTrue(news instanceof YouTubeVideoListFragment);
        assertEquals(NEWS, news.getArguments().getString("differentiator"));
    }

    @Test
    public void tumblrPageHeaderCardsLoadMoreRefresh() {
        data(13, 2);
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        Home2Activity home = (Home2Activity) top(landing);
        TestSupport.waitFor(() -> home.tumblerRecylerview.getAdapter().getItemCount() == 6);
        home.getView().findViewById(105).performClick();
        TumblerFeedFragment page = (TumblerFeedFragment) top(landing);
        RecyclerView rv = page.getView().findViewById(R.id.recycler_view);
        // Header, the 6 posts the home page read, footer.
        assertEquals(8, rv.getAdapter().getItemCount());
        // The header counts all 13 posts from the stored total, not the 6 that were loaded, and
        // ends with today's date.
        assertEquals("13 articles till " + SwachDateUtils.getCurrentDateDDMMMYYYY(),
                text(row(rv, 0), R.id.header_text));
        View card = row(rv, 1);
        // Each card splits the post time into a date part ending in a comma and a 12-hour clock
        // part.
        assertEquals("01 Mar 2024,", text(card, R.id.card_date));
        assertEquals("6:45 PM", text(card, R.id.card_timestamp));
        assertEquals("Post 1", text(card, R.id.card_summary));

        // Load more asks for 5 at offset 6: posts 7 to 11 of the 13.
        row(rv, 7).findViewById(R.id.loadmore).performClick();
        // Load more takes the count from 8 to 13 (header, 11 posts, footer). Because the header
        // holds position 0, position n holds post n.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 13);
        assertEquals("Post 7", text(row(rv, 7), R.id.card_summary));
        assertEquals("Post 11", text(row(rv, 11), R.id.card_summary));

        row(rv, 2).findViewById(R.id.action_view_card).performClick();
        assertEquals("https://swachhbharat.tumblr.com/post/2", nextStarted().getDataString());
        // Share starts a chooser; the wrapped intent's text starts with the post link followed by
        // " - ".
        row(rv, 3).findViewById(R.id.action_share_card).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://swachhbharat.tumblr.com/post/3 - "));

        // Refresh empties the list first, so 3 posts replace the 11; a scroll meanwhile binds no
        // post that is gone.
        data(3, 2);
        page.onRefresh();
        // A scroll of 4000 px is made while the refresh is still pending.
        rv.scrollBy(0, 4000);
        TestSupport.waitFor(() -> app().getTumblerFeedWebService().getTotalTumblerFeeds() == 3
                && rv.getAdapter().getItemCount() == 5);
        assertEquals("Post 1", text(row(rv, 1), R.id.card_summary));
        TestSupport.waitFor(() -> SwachBharatSharedPrefUtil.getPrefInteger(landing, TOTAL_FEEDS) == 3);

        // A refused answer ends the progress dialog and the spinner too.
        TestSupport.data("tumblr_posts.json", "[{\"id\":1}]");
        // A post holding only an id is refused, and the test checks that the spinner stops and the
        // latest dialog is no longer showing.
        page.onRefresh();
        SwipeRefreshLayout spinner = page.getView().findViewById(R.id.refresh);
        TestSupport.waitFor(() -> !spinner.isRefreshing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoListPagesByTokenAndPlays() {
        data(2, 12);
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        NavigationView drawer = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_videos_info));
        YouTubeVideoListFragment list = (YouTubeVideoListFragment) top(landing);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("Swachh Bharat Information Videos (12)", text(list.getView(), R.id.header_text));

        // The next page is asked by the token "10"; the last page has none, which hides load more.
        Button more = list.getView().findViewById(R.id.loadmore);
        more.performClick();
        // After load more there are 12 rows, and position k holds video k+1, so positions 9 and 10
        // are videos 10 and 11.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Video 0-10", text(row(rv, 9), R.id.tv));
        assertEquals("Video 0-11", text(row(rv, 10), R.id.tv));
        assertEquals(View.GONE, more.getVisibility());

        // Position 11 is video 12. The player loads the YouTube embed URL built from the videoId
        // extra.
        row(rv, 11).performClick();
        Intent play = nextStarted();
        assertEquals("v0-12", play.getStringExtra("videoId"));
        YouTubeVideoPlayerActivity player =
                Robolectric.buildActivity(YouTubeVideoPlayerActivity.class, play).setup().get();
        WebView web = player.findViewById(R.id.player);
        assertEquals("https://www.youtube.com/embed/v0-12", shadowOf(web).getLastLoadedUrl());
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void noNetworkShowsAlertAndAsksNothing() {
        data(2, 2);
        offline();
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        NavigationView drawer = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_videos_news));
        top(landing);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals(landing.getString(R.string.dialog_network_unavailable),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(app().getYouTubeFeedWebService().getCurrentPlayList());
    }

    @Test
    public void refusedTumblrResponseFillsNothing() throws InterruptedException {
        data(2, 2);
        TestSupport.data("tumblr_posts.json", "[{\"id\":1,\"post_url\":\"https://swachhbharat.tumblr.com/post/1\","
                + "\"date\":\"2024-03-01 18:45:30 GMT\",\"summary\":\"No photo\",\"tags\":[]}]");
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        Home2Activity home = (Home2Activity) top(landing);
        // The total is read before the post the parser refuses.
        TestSupport.waitFor(() -> app().getTumblerFeedWebService().getTotalTumblerFeeds() == 1);
        // Sleeps a second of real time in 100 ms steps, idling the main looper each time so late
        // callbacks run before the empty checks.
        for (int i = 0; i < 10; i++) { // a second for anything still on its way
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(app().getTumblerFeedWebService().getTumblerFeedList().isEmpty());
        assertEquals(0, home.tumblerRecylerview.getAdapter().getItemCount());
        assertEquals(0, SwachBharatSharedPrefUtil.getPrefInteger(landing, TOTAL_FEEDS));
    }

    @Test
    public void buttonRowAndViewAllOpenTheirScreens() {
        data(2, 2);
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        Home2Activity home = (Home2Activity) top(landing);
        String[] lists = {PLAYLISTS[2], PLAYLISTS[1], INFO};
        // Ids 101 to 103 open the lists for PLAYLISTS[2], PLAYLISTS[1] and INFO in that order.
        // Each pop restores the home page before the next click.
        for (int id = 101; id <= 103; id++) {
            home.getView().findViewById(id).performClick();
            assertEquals(lists[id - 101], top(landing).getArguments().getString("differentiator"));
            landing.getSupportFragmentManager().popBackStackImmediate();
        }
        RecyclerView buttons = home.getView().findViewById(R.id.recycler_view);
        assertEquals("Directory", text(row(buttons, 0), R.id.btn));
        String[] screens = {".StatsActivity", ".StoreActivity", "reportswach", ".GroupActivity"};
        // Index 2 is clicked last. It is checked by the top fragment's tag, while the other
        // buttons are checked by the activity they start.
        for (int i : new int[]{0, 1, 3, 2}) {
            row(buttons, i).findViewById(R.id.btn).performClick();
            assertEquals(screens[i], i == 2 ? top(landing).getTag() : nextStarted().getComponent().getShortClassName());
        }
    }

    /** The screens' bound custom tab services, by the class whose connection it is. */
    private static Set<Class<?>> boundTabs() {
        // Each bound connection is mapped to the class it is nested in. A connection that is a
        // top-level class maps to null, which the HashSet also holds.
        Set<Class<?>> owners = new HashSet<>();
        for (ServiceConnection c : shadowOf(app()).getBoundServiceConnections()) {
            owners.add(c.getClass().getEnclosingClass());
        }
        return owners;
    }

    @Test
    public void screensUnbindTheirTabServiceWhenGone() {
        data(2, 2);
        List<Class<?>> screens = Arrays.asList(TermsFragment.class, LandingPageActivity.class,
                TumblerFeedFragment.class, MyCompaintsActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(2500);
        ActivityController<LandingPageActivity> landing = Robolectric.buildActivity(LandingPageActivity.class).setup();
        top(landing.get()).getView().findViewById(105).performClick();
        // The second top idles the looper so the feed fragment's view is created and binds its
        // service before the check.
        top(landing.get());
        ActivityController<MyCompaintsActivity> complaints = Robolectric.buildActivity(MyCompaintsActivity.class).setup();
        assertTrue(boundTabs().containsAll(screens));

        splash.pause().stop().destroy();
        landing.pause().stop().destroy();
        complaints.pause().stop().destroy();
        Set<Class<?>> left = boundTabs();
        left.retainAll(screens);
        assertEquals(Collections.emptySet(), left);
    }

    @Test
    public void pageRequestsInFlightTogetherStayApart() {
        data(2, 12);
        YouTubeFeedWebService service = app().getYouTubeFeedWebService();
        AtomicInteger done = new AtomicInteger();
        // Sent at once; the second INFO ask reads page 2.
        for (String id : new String[]{INFO, NEWS, INFO}) {
            service.getYouTubeFeedRequest(id, status -> done.incrementAndGet());
        }
        TestSupport.waitFor(() -> done.get() == 3);
        assertEquals(12, service.getYouTubeFeedList(INFO).size());
        assertEquals("Video 0-11", service.getYouTubeFeedList(INFO).get(10).getTitle());
        assertEquals("Video 3-1", service.getYouTubeFeedList(NEWS).get(0).getTitle());
        assertEquals(12, service.getTotalVideoInPlaylist(NEWS));
    }
}
