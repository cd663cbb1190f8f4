/*
 * Robolectric tests drive the groups list, the officer directory, the ringtone download and the
 * daily reminder through the app's own screens. Most tests first write JSON with data or
 * TestSupport.data, then open the landing page and follow the intent each tap starts into a built
 * activity, using static helpers imported from ShopJobsTest. TestSupport.waitFor polls until
 * results that arrive later are in place. The ringtone tests share three helpers: ringtone opens
 * the page from the drawer, grant gives both storage permissions, and download builds the service
 * the page queued, so download must come after the click that queues it.
 */
package com.elrotix.swachhbharat;

import static com.elrotix.swachhbharat.ShopJobsTest.data;
import static com.elrotix.swachhbharat.ShopJobsTest.landing;
import static com.elrotix.swachhbharat.ShopJobsTest.next;
import static com.elrotix.swachhbharat.ShopJobsTest.open;
import static com.elrotix.swachhbharat.ShopJobsTest.row;
import static com.elrotix.swachhbharat.ShopJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;

import com.elrotix.swachhbharat.ui.LandingPageActivity;
import com.elrotix.swachhbharat.ui.SwaachDownloadService;
import com.elrotix.swachhbharat.utils.SwachBharatSharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.HashMap;
import java.util.Map;

/** Jobs 15 and 16 (groups, directory), 10 (ringtone) and 11 (daily reminder). */
@RunWith(RobolectricTestRunner.class)
public class DirectoryJobsTest {

    /**
     * One active group (status 1) with an event, phone and twitter handle, and one inactive group
     * (status 0) with empty mobile, email and form and no event fields, so the two rows cover both
     * cover colours and every missing-link toast.
     */
    @Test
    public void groupsFromLanding() {
        data("groups.json", "[{'groupname':'Clean Pune','city':'Pune','status':'1','mobile':'98','twitter':'cp',"
                + "'eventid':'77','start_time':'2030-01-12T12:30:00+0530','description':'Beach drive'},"
                + "{'groupname':'Green Blr','city':'Bengaluru','status':'0','mobile':'','email':'','form':''}]");
        LandingPageActivity landing = landing();
        landing.findViewById(R.id.groups).performClick();
        GroupActivity groups = open(GroupActivity.class, next(landing));
        RecyclerView rv = groups.findViewById(R.id.recycler_view);
        // The adapter is null until the groups have loaded, so asserting the item count before
        // this wait would fail on null.
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        View active = row(rv, 0), inactive = row(rv, 1);
        assertEquals("Clean Pune", text(active, R.id.title));
        // Only the inactive cover is pinned to colorInactive; the active cover is only required to
        // differ from it.
        int grey = ContextCompat.getColor(groups, R.color.colorInactive);
        assertEquals(grey, ((ColorDrawable) inactive.findViewById(R.id.group_cover).getBackground()).getColor());
        assertFalse(grey == ((ColorDrawable) active.findViewById(R.id.group_cover).getBackground()).getColor());
        // an event shows its start and description; no event hides the bar
        assertEquals("Beach drive", text(active, R.id.des));
        // The offset is written with a colon here because OffsetDateTime.parse's ISO format needs
        // it. The expected text comes from the same DateUtils call and arguments, so it matches
        // whatever clock and locale the run has.
        long noon = OffsetDateTime.parse("2030-01-12T12:30:00+05:30").toInstant().toEpochMilli();
        assertEquals(DateUtils.getRelativeDateTimeString(groups, noon, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS, 0).toString(), text(active, R.id.date));
        assertEquals(View.VISIBLE, active.findViewById(R.id.eventlayout).getVisibility());
        assertEquals(View.GONE, inactive.findViewById(R.id.eventlayout).getVisibility());

        // Each tap is followed at once by next(groups), so each assertion sees the intent that tap
        // started: call dials the stored number, share's text starts with the group name, the
        // twitter icon opens the user link, and the event bar opens the page for event id 77.
        active.findViewById(R.id.call).performClick();
        assertEquals("tel:98", next(groups).getDataString());
        active.findViewById(R.id.share).performClick();
        assertTrue(next(groups).getStringExtra(Intent.EXTRA_TEXT).startsWith("Group Name :Clean Pune"));
        active.findViewById(R.id.twittertap).performClick();
        assertEquals("twitter://user?screen_name=cp", next(groups).getDataString());
        active.findViewById(R.id.eventlayout).performClick();
        assertEquals("https://fb.com/events/77", next(groups).getDataString());

        // Every link on the inactive row is empty or absent, so each tap shows a toast. The
        // website, fb and form taps all report URL Missing; email and call have their own
        // messages.
        inactive.findViewById(R.id.website).performClick();
        assertEquals("URL Missing", ShadowToast.getTextOfLatestToast());
        inactive.findViewById(R.id.email).performClick();
        assertEquals("Email Missing", ShadowToast.getTextOfLatestToast());
        inactive.findViewById(R.id.fb).performClick();
        assertEquals("URL Missing", ShadowToast.getTextOfLatestToast());
        inactive.findViewById(R.id.call).performClick();
        assertEquals("Number Missing", ShadowToast.getTextOfLatestToast());
        inactive.findViewById(R.id.form).performClick();
        assertEquals("URL Missing", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The fixture has three state heads and three corporations across two states. audits.json is
     * deleted first so that the later wait can only pass on an audit this test wrote.
     */
    @Test
    public void directoryFromLanding() {
        // only two counts are sent; the others show "-"
        data("statcount.json", "{'collectorscount':[{'collectorscount':'712'}],'stateheadscount':[{'stateheadscount':'3'}]}");
        data("stateheads.json", "[{'state':'Maharashtra','tweet_state':'SwachhMaha'},{'state':'Karnataka','tweet_state':'SwachhKar'},{'state':'Goa'}]");
        data("municorps.json", "[{'state':'Maharashtra','city':'Pune'},{'state':'Maharashtra','city':'Mumbai'},"
                + "{'state':'Karnataka','city':'Bengaluru','hotline':'080','twitter_handle':'BBMP'}]");
        TestSupport.remove("audits.json");
        LandingPageActivity landing = landing();
        landing.findViewById(R.id.directory).performClick();
        StatsActivity stats = open(StatsActivity.class, next(landing));
        RecyclerView heads = stats.findViewById(R.id.chef_recycler), munis = stats.findViewById(R.id.muni_recycler);
        // The wait covers both adapters and the state-heads count, which comes from statcount.json
        // (3 gives "State heads: 3").
        TestSupport.waitFor(() -> heads.getAdapter() != null && munis.getAdapter() != null
                && text(stats, R.id.stateheads).equals("State heads: 3"));
        assertEquals("State coordinators: -", text(stats, R.id.statecoords));
        // Before a state is picked, the corporations list shows all three entries.
        assertEquals(3, munis.getAdapter().getItemCount());

        row(heads, 2).performClick(); // Goa has no corporations
        // The toast is polled for rather than checked at once, since it may appear only after the
        // tap's work finishes.
        TestSupport.waitFor(() -> "No Results".equals(ShadowToast.getTextOfLatestToast()));
        View karnataka = row(heads, 1);
        assertEquals("Karnataka", text(karnataka, R.id.txt));
        // The image on a state-head row opens a twitter user link built from that state's
        // tweet_state.
        karnataka.findViewById(R.id.img).performClick();
        assertEquals("twitter://user?screen_name=SwachhKar", next(stats).getDataString());
        // Tapping the row itself filters the corporations by state: the count drops from 3 to 1
        // (Bengaluru only), and the title names the state.
        karnataka.performClick();
        TestSupport.waitFor(() -> munis.getAdapter().getItemCount() == 1);
        assertEquals("Municipal Corporations of Karnataka", text(stats, R.id.muni_title));

        View blr = row(munis, 0);
        assertEquals("Bengaluru", text(blr, R.id.txt));
        // with no network no ad loads, and the tap opens the page all the same
        ConnectivityManager cm = (ConnectivityManager) stats.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        blr.findViewById(R.id.img).performClick();
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] info = new Intent[1];
        TestSupport.waitFor(() -> (info[0] = next(stats)) != null);
        // The tap also writes an audit entry that names the event, the state's twitter handle and
        // the city, so the test waits until the file contains it before reading.
        TestSupport.waitFor(() -> TestSupport.read("audits.json").contains("InfoMunicipalCorporation"));
        String audits = TestSupport.read("audits.json");
        assertTrue(audits, audits.contains("SwachhKar") && audits.contains("Bengaluru"));
        // Opening the intent as MuniInfoActivity checks that the hotline and twitter handle reach
        // the info page.
        MuniInfoActivity page = open(MuniInfoActivity.class, info[0]);
        assertEquals("080", text(page, R.id.hotline));
        assertEquals("BBMP", text(page, R.id.twitter));

        shadowOf(stats).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, next(stats).getAction());
    }

    /**
     * The file the ringtone download reads. Tests write it with TestSupport.data for a success, or
     * delete it to make the download fail.
     */
    static final String TUNE = "static/www.ringtone-downloads.example/assets/ringtone.mp3";
    /**
     * Both storage permissions. The grant results passed to onRequestPermissionsResult list one
     * result for each of these, in this order.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The ringtone page from the drawer. */
    static Button ringtone(LandingPageActivity landing) {
        // The drawer item is selected directly, and the button is awaited because the ringtone
        // page is attached after the selection returns.
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_songs_ringtone));
        TestSupport.waitFor(() -> landing.findViewById(R.id.download_btn) != null);
        return landing.findViewById(R.id.download_btn);
    }

    static void grant() {
        // Grants at the application level. Calling this before the click skips the permission
        // request, as the Ringtones-folder test does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** Runs the download service the page queued. */
    static SwaachDownloadService download(boolean run) {
        // getNextStartedService takes the intent the page queued, so each call uses up one queued
        // start.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        SwaachDownloadService s = Robolectric.buildService(SwaachDownloadService.class, service).create().get();
        // When run is false the service is only created; when true, onStart runs the download with
        // start id 1.
        if (run) s.onStart(service, 1);
        return s;
    }

    @Test
    public void ringtoneAskedThenGrantedSavesToStorageRoot() {
        TestSupport.data(TUNE, "ID3 tune");
        LandingPageActivity landing = landing();
        Button button = ringtone(landing);
        button.performClick();
        assertEquals(111, shadowOf(landing).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        grant();
        landing.onRequestPermissionsResult(111, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("RINGTONE DOWNLOAD IN PROGRESS", button.getText().toString());
        // ringtonekey stays true while a download runs; both success and failure set it back to
        // false.
        assertTrue(SwachBharatSharedPrefUtil.getPrefBoolean(landing, "ringtonekey"));
        download(true);
        TestSupport.waitFor(() -> "Ringtone successfully downloaded & saved in sdcard".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(landing.getString(R.string.ringtone_download), button.getText().toString());
        assertFalse(SwachBharatSharedPrefUtil.getPrefBoolean(landing, "ringtonekey"));
        // No Ringtones folder exists in this test, so the file is saved at the storage root and
        // the toast names the sdcard.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "swaachringtone.mp3").exists());
    }

    @Test
    public void ringtoneGrantedSavesToRingtonesFolder() {
        TestSupport.data(TUNE, "ID3 tune");
        // Creating the Ringtones folder before the click moves the saved file there and changes
        // the toast text.
        new File(Environment.getExternalStorageDirectory(), "Ringtones").mkdirs();
        grant();
        LandingPageActivity landing = landing();
        ringtone(landing).performClick();
        download(true);
        TestSupport.waitFor(() -> "Ringtone successfully downloaded & saved in Ringtones folder".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ringtones/swaachringtone.mp3").exists());
    }

    @Test
    public void failedRingtoneDownloadEnablesTheButtonAgain() {
        // With the source file removed the download fails, which must still restore the button
        // label and clear ringtonekey.
        TestSupport.remove(TUNE);
        grant();
        LandingPageActivity landing = landing();
        Button button = ringtone(landing);
        button.performClick();
        assertEquals("RINGTONE DOWNLOAD IN PROGRESS", button.getText().toString());
        download(true);
        TestSupport.waitFor(() -> "Ringtone download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(landing.getString(R.string.ringtone_download), button.getText().toString());
        assertFalse(SwachBharatSharedPrefUtil.getPrefBoolean(landing, "ringtonekey"));
    }

    @Test
    public void reminderReachesEachOfSixScreens() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> seen = new HashMap<>();
        // random draws: 600 miss one of six with odds near 1e-47
        for (int i = 0; i < 600 && seen.size() < 6; i++) {
            new NotificationReciever().onReceive(app, new Intent());
            Notification n = shadowOf(nm).getNotification(0);
            String message = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            // indexOf finds the start of " :" and +2 skips both characters. If the separator were
            // absent, indexOf gives -1 and the key would be the whole text minus its first
            // character.
            seen.put(message.substring(message.indexOf(" :") + 2),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
        // Exactly six distinct texts must appear. The two spot checks keep the trailing space that
        // is part of the first message.
        assertEquals(6, seen.size());
        assertEquals(".StatsActivity", seen.get("Browse officers information "));
        assertEquals(".GroupActivity", seen.get("Volunteer with Swachh bharat Groups across India"));
    }
}
