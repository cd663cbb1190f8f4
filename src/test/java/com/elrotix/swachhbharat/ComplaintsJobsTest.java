/*
 * Robolectric tests that drive LandingPageActivity as a user would. Drawer taps open the reports
 * map or the complaint form; map markers and their info windows are clicked; permission requests
 * are granted or denied by hand. Toasts, dialogs, preferences and started intents are then read
 * back. Before each test, data seeds an empty complaints list and five reports, sets a GPS fix in
 * Nagpur and builds the activity, so every test starts with the map's data and a known location.
 * The geocoder is replaced for all tests, so any coordinate turns into the same Nagpur address.
 */
package com.elrotix.swachhbharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotix.swachhbharat.ApplicationConstants.SharedPref;
import com.elrotix.swachhbharat.ui.LandingPageActivity;
import com.elrotix.swachhbharat.ui.LoginActivity;
import com.elrotix.swachhbharat.ui.WebviewActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Jobs 8 (complaints map and statistics) and 9 (the complaint form). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ComplaintsJobsTest.NagpurGeocoder.class)
public class ComplaintsJobsTest {

    /** The platform's geocoder service, standing in: every place is in Nagpur. */
    @Implements(Geocoder.class)
    public static class NagpurGeocoder {
        /**
         * Ignores the coordinates and the limit and always returns one address. The form's address
         * text therefore starts with these two lines and contains Nagpur wherever the fix lies.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "Plot 12, Zone-II");
            a.setAddressLine(1, "Near Board Office Square");
            a.setCountryName("India");
            a.setAdminArea("Maharashtra");
            a.setLocality("Nagpur");
            a.setSubLocality("Sitabuldi");
            return Collections.singletonList(a);
        }
    }

    /**
     * The id fills TweetId, Name, comment, Username, the tweet URL and PostId, so report 12 reads
     * back as Name 12, Comment 12, user12 and status/12. Longitude is fixed at 75 while each
     * report gets its own latitude, so clickMarker can find a report by latitude alone.
     */
    private static String report(int id, String date, String city, String state, String status, double lat) {
        return String.format(Locale.US, "{\"TweetId\":\"%d\",\"CreatedDate\":\"%s\",\"Name\":\"Name %d\",\"comment\":\"Comment %d\","
                + "\"Username\":\"user%d\",\"Latitude\":%s,\"Longitude\":75,\"TweetURL\":\"https://twitter.com/u/status/%d\",\"MapURL\":\"\","
                + "\"Country\":\"India\",\"State\":\"%s\",\"District\":\"\",\"City\":\"%s\",\"Sublocality1\":\"\",\"Sublocality2\":\"\",\"Road\":\"\","
                + "\"Status\":\"%s\",\"PostId\":\"%d\",\"MediaURL\":\"\",\"UserImageURL\":\"\"}", id, date, id, id, id, lat, id, state, city, status, id);
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Lets tests set the last known fix and push new fixes to the app's listeners.
     */
    private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private LandingPageActivity landing;

    @Before
    public void data() {
        // The newest (12) is neither first nor last; Pune and Maharashtra lead the counts.
        TestSupport.data("complaints.json", "[]");
        // Each of the five statuses appears once, covering every info-window case. Report 15 has
        // no city or state; the statistics expected below count neither, while the map still shows
        // its marker.
        TestSupport.data("reports.json", "[" + report(11, "2024-05-01 09:00:00", "Pune", "Maharashtra", "FIXED", 18)
                + "," + report(12, "2024-05-03 10:00:00", "Mumbai", "Maharashtra", "APPROVED", 19)
                + "," + report(13, "2024-05-02 11:00:00", "Pune", "Maharashtra", "REJECTED", 20)
                + "," + report(14, "2024-04-20 12:00:00", "Bengaluru", "Karnataka", "NONE", 21)
                + "," + report(15, "2024-04-21 12:00:00", "", "", "PENDING", 22) + "]");
        // Set before the activity is built, so the form finds a fix at once; the new complaint's
        // marker is later looked for at this latitude.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(21.1458, 79.0882));
        landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
    }

    private static Location location(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    /**
     * Fires the drawer item as a tap would, without opening the drawer.
     */
    private void drawer(int item) {
        ((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        TestSupport.waitFor(() -> true);
    }

    /**
     * The map arrives through a callback, so it is kept in a one-element array that the lambda can
     * write. The wait also needs the hybrid type, so the map is returned only once it has been set
     * to that type.
     */
    private GoogleMap openMap() {
        drawer(R.id.nav_reports);
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) landing.findViewById(R.id.reports_map)).getMapAsync(m -> map[0] = m);
        TestSupport.waitFor(() -> map[0] != null && map[0].getMapType() == GoogleMap.MAP_TYPE_HYBRID);
        return map[0];
    }

    private String text(int id) {
        return text(landing.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Compares latitudes exactly, so the value passed must be the one that was seeded. Clicking
     * opens that marker's info window, which is returned; with no match the test fails and names
     * the latitude.
     */
    private View clickMarker(GoogleMap map, double lat) {
        for (Marker m : map.getMarkers()) {
            if (m.getPosition().latitude == lat) {
                map.clickMarker(m);
                return m.getInfoWindowView();
            }
        }
        throw new AssertionError("no marker at " + lat);
    }

    /**
     * Throws ClassCastException unless the window's background is a GradientDrawable; the PENDING
     * case is checked without calling this.
     */
    private static int colour(View window) {
        return ((GradientDrawable) window.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void mapShowsReportsInfoWindowsAndStatistics() {
        GoogleMap map = openMap();
        // Five markers: the report with no place is mapped too.
        TestSupport.waitFor(() -> map.getMarkers().size() == 5);
        // The camera centres on report 11, the first in the list, not on the newest.
        assertEquals(new LatLng(18, 75), map.getCameraPosition().target);

        // Latitude picks the report: 18 is FIXED, 19 APPROVED, 20 REJECTED, 21 NONE and 22
        // PENDING.
        View window = clickMarker(map, 19);
        assertEquals(0xFFFFCC80, colour(window));
        assertEquals("12", text(window, R.id.info_window_id));
        // CreatedDate is shown as day, short month name and year, without the time.
        assertEquals("03 May 2024", text(window, R.id.info_window_date));
        assertEquals("Comment 12", text(window, R.id.info_window_comments));
        assertEquals("user12", text(window, R.id.info_window_username));
        assertEquals(0xFFA5D6A7, colour(clickMarker(map, 18)));
        assertEquals(0xFFEF9A9A, colour(clickMarker(map, 20)));
        assertEquals(0xFF90CAF9, colour(clickMarker(map, 21)));
        // A PENDING report gets no GradientDrawable background.
        assertFalse(clickMarker(map, 22).getBackground() instanceof GradientDrawable);

        // Clicking the info window opens WebviewActivity with the report's TweetURL in the
        // webviewUrl extra.
        clickMarker(map, 19).performClick();
        Intent web = shadowOf(landing).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://twitter.com/u/status/12", web.getStringExtra("webviewUrl"));

        landing.findViewById(R.id.show_statistics).performClick();
        // The dialog may open after a delay, so the test waits for it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog stats = ShadowDialog.getLatestDialog();
        View dialog = stats.getWindow().getDecorView();
        // The latest complaint is picked by CreatedDate, so report 12 wins even though it is
        // second in the list.
        assertEquals("Latest complaint from Mumbai, Maharashtra", text(dialog, R.id.lastreport_location));
        // Only the date part of CreatedDate is shown.
        assertEquals("Reported by Name 12 on 2024-05-03", text(dialog, R.id.lastreport_details));
        TextView cities = stats.findViewById(R.id.cities_text);
        // Mumbai and Bengaluru tie at 1, so the pattern accepts either order after Pune; the blank
        // city of report 15 must not appear at all.
        assertTrue(cities.getText().toString(), cities.getText().toString().matches("Pune\\(2\\), (Mumbai\\(1\\), Bengaluru|Bengaluru\\(1\\), Mumbai)\\(1\\)"));
        assertEquals("Maharashtra(3), Karnataka(1)", text(dialog, R.id.states_text));
        assertEquals(0xFF00994C, ((Spanned) cities.getText()).getSpans(0, 99, ForegroundColorSpan.class)[0].getForegroundColor());

        // The tweet page's progress dialog, when the page finishes while the page is paused.
        ActivityController<WebviewActivity> page = Robolectric.buildActivity(WebviewActivity.class, web).setup();
        WebView view = page.get().findViewById(R.id.webview);
        // A progress value below 100 shows the page's progress dialog.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        page.pause();
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        page.resume();
        // The page reported 100 while paused, and the dialog must still be closed once the page is
        // resumed.
        assertFalse(progress.isShowing());
    }

    @Test
    public void mapIsBuiltFromTheReportsReadBeforeOneLackingAKey() {
        // Report 12 lacks its Road key, so reading stops there and the map holds only report 11,
        // which was read before it.
        TestSupport.data("reports.json", "[" + report(11, "2024-05-01 09:00:00", "Pune", "Maharashtra", "FIXED", 18)
                + "," + report(12, "2024-05-03 10:00:00", "Mumbai", "Maharashtra", "APPROVED", 19).replace("\"Road\":\"\",", "") + "]");
        GoogleMap map = openMap();
        TestSupport.waitFor(() -> map.getMarkers().size() == 1);
    }

    @Test
    public void statisticsWaitWhileNoReportIsLoaded() {
        TestSupport.data("reports.json", "[]");
        openMap();
        landing.findViewById(R.id.show_statistics).performClick();
        assertEquals("Please wait, complaints are still loading!", ShadowToast.getTextOfLatestToast());
        // No dialog opened in this test, so the statistics button only showed its waiting toast
        // while no report was loaded.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(SharedPref.SHAREDPREF_HOME, 0);
    }

    /**
     * commit, unlike apply, writes at once, so the form sees the sign-in on its next check.
     */
    private void signIn(String screenName) {
        prefs().edit()
                .putString(SharedPref.SHAREDPREF_TOKEN, "tok").putString(SharedPref.SHAREDPREF_SECRET, "sec")
                .putString(SharedPref.SHAREDPREF_SCREENNAME, screenName).commit();
    }

    /** Grants the last asked permission, as the user would, and checks its request code. */
    private void grant(int requestCode) {
        // Fails the test if the last request carries a different code.
        ShadowActivity.PermissionsRequest asked = shadowOf(landing).getLastRequestedPermission();
        assertEquals(requestCode, asked.requestCode);
        shadowOf(landing.getApplication()).grantPermissions(asked.requestedPermissions);
        // Taking this entry off the queue leaves the form's own intent as the next one started for
        // a result.
        shadowOf(landing).getNextStartedActivityForResult(); // the system's permission dialog
        // The landing page gets the result as the platform would deliver it and passes it on to
        // the form.
        landing.onRequestPermissionsResult(requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** A camera or gallery app on the device, as the form finds it. */
    private void installApp(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.photos";
        app.activityInfo.name = "com.example.photos.Main";
        // Without a matching entry, the intent resolves to no app.
        shadowOf(landing.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void complaintFormSendsPhotoLocationTextAndCategory() throws Exception {
        // The user list holds the signed-in screen name with a picture URL.
        TestSupport.data("users.json", "[{\"screen_name\":\"nagpurkar\",\"pic\":\"https://img.example/n.png\"}]");
        signIn("nagpurkar");
        drawer(R.id.nav_report);
        // Opening the form asks for location with request code 2.
        grant(2);
        TextView address = landing.findViewById(R.id.report_address), mapUrl = landing.findViewById(R.id.report_mapurl);
        // Both the geocoded address and a short map link must arrive before the test goes on.
        TestSupport.waitFor(() -> address.getText().toString().contains("Nagpur")
                && mapUrl.getText().toString().startsWith("https://link.example/s/"));
        assertTrue(address.getText().toString().startsWith("Plot 12, Zone-II\nNear Board Office Square\n"));
        // The map link is also saved in preferences.
        assertEquals(mapUrl.getText().toString(), prefs().getString(SharedPref.SHAREDPREF_MAPURL, ""));

        installApp(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        landing.findViewById(R.id.report_gallery).performClick();
        // Picking from the gallery asks for storage with request code 3.
        grant(3);
        ShadowActivity.IntentForResult pick = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The picked file comes back as a file Uri, the way a gallery app returns it.
        shadowOf(landing).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ((EditText) landing.findViewById(R.id.report_text)).setText("Sewage on Central Avenue");
        ((Spinner) landing.findViewById(R.id.report_category)).setSelection(2);
        // the draft outlives leaving the page
        drawer(R.id.nav_reports);
        // Leaving for the map and coming back keeps both the text and the chosen category.
        drawer(R.id.nav_report);
        assertEquals("Sewage on Central Avenue", text(R.id.report_text));
        assertEquals(2, ((Spinner) landing.findViewById(R.id.report_category)).getSelectedItemPosition());
        landing.findViewById(R.id.report_submit).performClick();
        // A successful send shows the sent toast and clears the text.
        TestSupport.waitFor(() -> app.getString(R.string.report_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.report_text));

        GoogleMap map = openMap();
        // Six markers: the five seeded reports and the new complaint at the GPS fix.
        TestSupport.waitFor(() -> map.getMarkers().size() == 6);
        assertEquals("Sewage on Central Avenue", text(clickMarker(map, 21.1458), R.id.info_window_comments));

        // The user's own list then holds only the new complaint, since complaints.json started
        // empty.
        RecyclerView mine = Robolectric.buildActivity(MyCompaintsActivity.class).setup().get().findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> mine.getAdapter() != null);
        assertEquals(1, mine.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = mine.getAdapter().createViewHolder(mine, 0);
        mine.getAdapter().bindViewHolder(row, 0);
        // Tapping a row's info view shows the complaint text in a toast.
        row.itemView.findViewById(R.id.info).performClick();
        assertEquals("Sewage on Central Avenue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAsksForCameraThenStorage() {
        // as on a device, the public pictures folder lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        drawer(R.id.nav_report);
        grant(2);
        installApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        landing.findViewById(R.id.report_camera).performClick();
        // The camera asks for camera permission, code 1, and then for storage, code 3, in that
        // order.
        grant(1);
        grant(3);
        Intent camera = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result carries no data, because the photo goes to the EXTRA_OUTPUT Uri. The form
        // saves the photo's path in preferences, and that path ends with the Uri's last segment.
        shadowOf(landing).receiveResult(camera, Activity.RESULT_OK, null);
        String photo = prefs().getString(SharedPref.SHAREDPREF_FILENAME, "");
        assertTrue(photo, photo.contains("/Pictures/SwachhBharat/") && photo.endsWith(output.getLastPathSegment()));
    }

    @Test
    public void formRefusesWithoutLocationTextPhotoOrSignInAndTellsOfARefusal() throws Exception {
        drawer(R.id.nav_report);
        // location denied: the landing page forwards nothing and the form knows no place
        assertEquals(2, shadowOf(landing).getLastRequestedPermission().requestCode);
        // With location denied, the form still shows its locate prompt instead of an address.
        landing.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.report_locate), text(R.id.report_address));
        View submit = landing.findViewById(R.id.report_submit);
        // The checks run in a fixed order, one toast per tap: empty text, then no photo, then no
        // sign-in, then no location.
        submit.performClick();
        assertEquals(app.getString(R.string.report_empty_text), ShadowToast.getTextOfLatestToast());
        ((EditText) landing.findViewById(R.id.report_text)).setText("Broken dustbin");
        submit.performClick();
        assertEquals(app.getString(R.string.report_no_photo), ShadowToast.getTextOfLatestToast());
        // Only the stored path is checked; the file itself is empty.
        prefs().edit().putString(SharedPref.SHAREDPREF_FILENAME, File.createTempFile("photo", ".jpg").getPath()).commit();
        submit.performClick();
        assertEquals(app.getString(R.string.report_sign_in), ShadowToast.getTextOfLatestToast());
        // A signed-out send also opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        // A screen name of one space passes the sign-in check.
        signIn(" ");
        submit.performClick();
        assertEquals(app.getString(R.string.report_no_location), ShadowToast.getTextOfLatestToast());
        // no saved fix on the device: the form asks for one
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        grant(2);
        // With no saved fix, the form waits for a location update and shows its finding-address
        // text.
        assertEquals(app.getString(R.string.report_finding_address), text(R.id.report_address));
        // The simulated fix reaches the form, which geocodes it to the Nagpur address.
        gps.simulateLocation(location(21.1458, 79.0882));
        TestSupport.waitFor(() -> text(R.id.report_address).contains("Nagpur"));
        // a blank screen name passes the form but the server refuses it
        submit.performClick();
        TestSupport.waitFor(() -> app.getString(R.string.report_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A failed send keeps the text for another try.
        assertEquals("Broken dustbin", text(R.id.report_text));
    }
}
