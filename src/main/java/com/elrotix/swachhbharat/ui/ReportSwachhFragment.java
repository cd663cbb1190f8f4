/*
 * Drives the complaint form through three flows that meet in the shared preferences. First, a
 * photo is captured or copied into a new file, and its path is saved. Second, a location fix is
 * saved as latitude, longitude and a map link, then resolved to an address and a shorter link.
 * Third, the text and category are saved on pause and before each submit. submit checks the text,
 * photo, sign-in, location and network in that order, then looks up the place and posts the report
 * on a worker thread. The address, the short link and the post result all return as messages to
 * ReportHandler, which updates the views. Permission results come back through
 * requestPermissionsResult, which repeats the action that was waiting for them.
 */
package com.elrotix.swachhbharat.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotix.swachhbharat.ApplicationConstants.SharedPref;
import com.elrotix.swachhbharat.LocationAddress;
import com.elrotix.swachhbharat.R;
import com.elrotix.swachhbharat.data.UserWebService;
import com.squareup.picasso.Picasso;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The complaint form: a photo, the current location with its address and map link, the complaint
 * text and its category. The draft is kept in the shared preferences, so it outlives the page and
 * a sign-in.
 */
public class ReportSwachhFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Permission request codes. LandingPageActivity forwards granted results of codes up to 3 to
     * requestPermissionsResult.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_LOCATION = 2;
    public static final int REQUEST_STORAGE = 3;
    /**
     * Activity request codes. getPhoto passes the action itself as the request code, so
     * onActivityResult can tell a camera shot from a gallery pick by that code.
     */
    private static final int TAKE_PHOTO = 101;
    private static final int PICK_PHOTO = 102;
    // LocationAddress always sends what = 1.
    private static final int HANDLER_ADDRESS = 1;
    /**
     * Further message codes for ReportHandler; they must stay distinct from HANDLER_ADDRESS and
     * from each other.
     */
    private static final int HANDLER_MAP_URL = 2;
    private static final int HANDLER_SUBMITTED = 3;

    /**
     * Created along with the fragment, so it is bound to the looper of the thread that constructs
     * the fragment, and handleMessage runs on that thread.
     */
    private final ReportHandler mHandler = new ReportHandler(this);
    private SharedPreferences mPref;
    private ImageView mPhoto;
    private TextView mAddress;
    private TextView mMapUrl;
    private EditText mText;
    private Spinner mCategory;
    /**
     * The photo action asked for most recently, kept so that a permission granted later resumes
     * the same action.
     */
    private int mPhotoAction = TAKE_PHOTO;
    /**
     * Target file for the photo in progress. It stays null until getPhoto passes its permission
     * checks, and while it is null onActivityResult ignores any result.
     */
    private File mPendingPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report_swachh, container, false);
        mPref = getActivity().getSharedPreferences(SharedPref.SHAREDPREF_HOME, Context.MODE_PRIVATE);
        mPhoto = v.findViewById(R.id.report_photo);
        mAddress = v.findViewById(R.id.report_address);
        mMapUrl = v.findViewById(R.id.report_mapurl);
        mText = v.findViewById(R.id.report_text);
        mCategory = v.findViewById(R.id.report_category);
        v.findViewById(R.id.report_camera).setOnClickListener(this);
        v.findViewById(R.id.report_gallery).setOnClickListener(this);
        v.findViewById(R.id.report_submit).setOnClickListener(this);
        mAddress.setOnClickListener(this);

        // Restore the draft.
        mText.setText(mPref.getString(SharedPref.SHAREDPREF_TWEETTEXT, ""));
        List<String> categories = Arrays.asList(getResources().getStringArray(R.array.report_categories));
        // indexOf returns -1 when no category was saved or the saved text is no longer in the
        // array; in that case the spinner keeps its default selection.
        int category = categories.indexOf(mPref.getString(SharedPref.SHAREDPREF_TWEETCATEGORY, null));
        if (category >= 0) {
            mCategory.setSelection(category);
        }
        mMapUrl.setText(mPref.getString(SharedPref.SHAREDPREF_MAPURL, ""));
        showPhoto();
        // With a saved position, only the address is looked up again, because the map link was
        // already restored above; without one, a new fix is requested.
        if (mPref.contains(SharedPref.SHAREDPREF_LAT)) {
            LocationAddress.getAddressFromLocation(getLatitude(), getLongitude(), getActivity(), mHandler);
        } else {
            locate();
        }
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here keeps the text and category when the user leaves the page without
        // submitting.
        saveDraft();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.report_camera) {
            getPhoto(TAKE_PHOTO);
        } else if (id == R.id.report_gallery) {
            getPhoto(PICK_PHOTO);
        } else if (id == R.id.report_address) {
            locate();
        } else if (id == R.id.report_submit) {
            submit();
        }
    }

    /**
     * Carries on with what the granted permission was asked for. The landing page may hand this to
     * the cached fragment while it is off screen, and then nothing happens.
     */
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without a view there are no widgets to update, so the result is dropped.
        if (getView() == null) {
            return;
        }
        if (requestCode == REQUEST_LOCATION) {
            locate();
        } else {
            // Camera and storage grants both resume the photo action; for a camera shot, the
            // storage check follows next and may raise a second request.
            getPhoto(mPhotoAction);
        }
    }

    /**
     * True when the permission is held; otherwise it is asked for and false returned.
     */
    private boolean hasPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        return false;
    }

    /**
     * Takes a photo with the camera or picks one; either way it is kept as a file in the public
     * pictures folder, so the camera needs both the camera and the storage permission.
     */
    private void getPhoto(int action) {
        mPhotoAction = action;
        // The order matters. For TAKE_PHOTO the camera permission is checked first; if it has to
        // be requested, the storage check is skipped until that grant comes back. PICK_PHOTO needs
        // only the storage permission.
        if ((action == TAKE_PHOTO && !hasPermission(Manifest.permission.CAMERA, REQUEST_CAMERA))
                || !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE)) {
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SwachhBharat");
        // The result is ignored because mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // Using the current time in milliseconds makes each attempt a new file, so an earlier
        // photo is not overwritten.
        mPendingPhoto = new File(dir, "complaint_" + System.currentTimeMillis() + ".jpg");
        Intent intent;
        if (action == TAKE_PHOTO) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A file:// Uri may not leave the app from Android 7 on, so the file is shared through
            // the FileProvider of the manifest; the clip data carries the write grant before Android 5.
            Uri uri = FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".fileprovider", mPendingPhoto);
            // The authority built above must match the provider's authority in the manifest, or
            // getUriForFile throws IllegalArgumentException. Through this Uri the camera writes
            // straight into mPendingPhoto.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setClipData(ClipData.newRawUri("", uri));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // The picked image is not read here; onActivityResult later copies it into
            // mPendingPhoto.
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        // If no app can handle the intent, starting it would throw ActivityNotFoundException, so a
        // toast is shown instead.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.report_no_photo_app, Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(intent, action);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick ends here, and the photo already in the draft stays.
        if (resultCode != Activity.RESULT_OK || mPendingPhoto == null) {
            return;
        }
        // A camera result needs no copying, because the camera already wrote into mPendingPhoto
        // through the output Uri.
        if (requestCode == PICK_PHOTO) {
            if (data == null || data.getData() == null || !copy(data.getData(), mPendingPhoto)) {
                return;
            }
        }
        // Only the path is saved; showPhoto and submit read the file back from this path.
        mPref.edit().putString(SharedPref.SHAREDPREF_FILENAME, mPendingPhoto.getAbsolutePath()).apply();
        showPhoto();
    }

    /**
     * Streams the content behind the Uri into the file in 8192-byte chunks. When opening, reading
     * or writing fails, it shows a toast and returns false.
     */
    private boolean copy(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Nothing to read at " + uri);
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.report_photo_failed, Toast.LENGTH_SHORT).show();
            return false;
        } finally {
            // Both streams are closed in every case; close skips a null stream, as happens when
            // opening failed.
            close(in);
            close(out);
        }
    }

    private static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Nothing left to do with it.
        }
    }

    private File getPhotoFile() {
        String name = mPref.getString(SharedPref.SHAREDPREF_FILENAME, null);
        // Returns null when no photo path was ever saved. The file itself may have been deleted
        // since, which callers check with isFile.
        return name == null ? null : new File(name);
    }

    private void showPhoto() {
        File file = getPhotoFile();
        // Picasso loads the file and fits it to the view with centre cropping; when the file is
        // missing, the placeholder image is set directly.
        if (file != null && file.isFile()) {
            Picasso.with(getActivity()).load(file).placeholder(R.drawable.image_not_available)
                    .fit().centerCrop().into(mPhoto);
        } else {
            mPhoto.setImageResource(R.drawable.image_not_available);
        }
    }

    /**
     * Takes the last known location, or else asks for one fix, looks up its address and shortens
     * its map link.
     */
    private void locate() {
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION)) {
            return;
        }
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The cached GPS fix is tried first, then the network one; whichever is found is used at
        // once.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            located(location);
            return;
        }
        // GPS is preferred when it is enabled. With neither provider enabled no update could
        // arrive, so the user is told and nothing is requested.
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            mAddress.setText(R.string.report_no_location);
            return;
        }
        mAddress.setText(R.string.report_finding_address);
        // Passing the main looper makes the callback run on the main thread, where the views may
        // be touched; the getView check drops a fix that arrives after the view is gone.
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                if (getView() != null) {
                    located(fix);
                }
            }

            // Required before Android 11, where these have no default.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }

    private void located(Location location) {
        final double lat = location.getLatitude();
        final double lon = location.getLongitude();
        // For example, lat 28.6139 and lon 77.209 give the query q=28.6139,77.209.
        final String longUrl = "https://maps.google.com/?q=" + lat + "," + lon;
        // The position and long link are saved before the lookups start, so they are kept even if
        // the address lookup or the shortening fails.
        mPref.edit().putString(SharedPref.SHAREDPREF_LAT, String.valueOf(lat))
                .putString(SharedPref.SHAREDPREF_LON, String.valueOf(lon))
                .putString(SharedPref.SHAREDPREF_MAPURL, longUrl).apply();
        mAddress.setText(R.string.report_finding_address);
        mMapUrl.setText(longUrl);
        LocationAddress.getAddressFromLocation(lat, lon, getActivity(), mHandler);
        mApp.getUserService().getShortUrl(longUrl, new UserWebService.UserFeedCompleteCallback() {
            @Override
            public void operationDone(int result, Object obj) {
                // Without a short link the long one stays.
                if (result == 0) {
                    // The short link goes through the handler, which saves it over the long link
                    // and shows it.
                    mHandler.obtainMessage(HANDLER_MAP_URL, obj.toString().trim()).sendToTarget();
                }
            }
        });
    }

    private double getLatitude() {
        // The value is stored as text and parsed here; callers first check that a latitude was
        // saved, and located always writes latitude and longitude together.
        return Double.parseDouble(mPref.getString(SharedPref.SHAREDPREF_LAT, "0"));
    }

    private double getLongitude() {
        return Double.parseDouble(mPref.getString(SharedPref.SHAREDPREF_LON, "0"));
    }

    private void saveDraft() {
        // The selected category is saved by its text, which onCreateView matches back to a spinner
        // position.
        mPref.edit().putString(SharedPref.SHAREDPREF_TWEETTEXT, mText.getText().toString())
                .putString(SharedPref.SHAREDPREF_TWEETCATEGORY, (String) mCategory.getSelectedItem())
                .apply();
    }

    private void submit() {
        // Saving first keeps the draft even when one of the checks below stops the submission.
        saveDraft();
        final String comment = mText.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(getActivity(), R.string.report_empty_text, Toast.LENGTH_SHORT).show();
            return;
        }
        final File photo = getPhotoFile();
        if (photo == null || !photo.isFile()) {
            Toast.makeText(getActivity(), R.string.report_no_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        final String token = mPref.getString(SharedPref.SHAREDPREF_TOKEN, null);
        final String secret = mPref.getString(SharedPref.SHAREDPREF_SECRET, null);
        final String screenName = mPref.getString(SharedPref.SHAREDPREF_SCREENNAME, null);
        // Without a token or a screen name the login screen opens, and the user has to press
        // submit again after signing in.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(screenName)) {
            Toast.makeText(getActivity(), R.string.report_sign_in, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (!mPref.contains(SharedPref.SHAREDPREF_LAT)) {
            Toast.makeText(getActivity(), R.string.report_no_location, Toast.LENGTH_SHORT).show();
            // A missing position starts a new fix; the user submits again once that fix is saved.
            locate();
            return;
        }
        if (!isOnline()) {
            return;
        }
        // Everything the worker needs is read here on the main thread into final locals, because
        // the worker must not touch the views.
        final double lat = getLatitude();
        final double lon = getLongitude();
        final String category = (String) mCategory.getSelectedItem();
        final String mapUrl = mPref.getString(SharedPref.SHAREDPREF_MAPURL, null);
        // The application context lets the geocoder run without holding a reference to the
        // activity.
        final Context context = getActivity().getApplicationContext();
        setAndShowProgress();
        // The place fields come from the geocoder, which may block, so all runs off the main thread.
        new Thread() {
            @Override
            public void run() {
                Address address = null;
                try {
                    // At most one result is requested; address stays null when none is found or
                    // the lookup throws.
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0);
                    }
                } catch (IOException e) {
                    // Sent without the place fields.
                }
                mApp.getUserService().postSwachhReport(token, secret, screenName, comment, category,
                        lat, lon, mapUrl, address, photo, new UserWebService.UserFeedCompleteCallback() {
                            @Override
                            public void operationDone(int result, Object obj) {
                                // Only the result code is passed on, in arg1, and submitted treats
                                // 0 as success.
                                mHandler.obtainMessage(HANDLER_SUBMITTED, result, 0).sendToTarget();
                            }
                        });
            }
        }.start();
    }

    private void submitted(int result) {
        // The progress indicator is dismissed whatever the result.
        dismissProgress();
        if (result != 0) {
            // On failure the draft, including its photo, is left as it was so the user can retry.
            Toast.makeText(mApp, R.string.report_failed, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(mApp, R.string.report_sent, Toast.LENGTH_LONG).show();
        // The complaint is sent, so the draft's text and photo go; the location stays.
        mPref.edit().remove(SharedPref.SHAREDPREF_TWEETTEXT).remove(SharedPref.SHAREDPREF_FILENAME).apply();
        mText.setText("");
        showPhoto();
    }

    /**
     * Brings address, map link and submission results onto the main thread; the weak reference
     * lets a late answer outlive the fragment.
     */
    private static class ReportHandler extends Handler {
        private final WeakReference<ReportSwachhFragment> mFragment;

        ReportHandler(ReportSwachhFragment fragment) {
            mFragment = new WeakReference<ReportSwachhFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ReportSwachhFragment fragment = mFragment.get();
            // The fragment has been garbage-collected, so the answer is dropped.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_ADDRESS:
                    // The address text arrives in the message's bundle under the key "address".
                    fragment.mAddress.setText(msg.getData().getString("address"));
                    break;
                case HANDLER_MAP_URL:
                    // Saving the short link means that both the restored draft and the next submit
                    // use it instead of the long link.
                    fragment.mPref.edit().putString(SharedPref.SHAREDPREF_MAPURL, (String) msg.obj).apply();
                    fragment.mMapUrl.setText((String) msg.obj);
                    break;
                case HANDLER_SUBMITTED:
                    // arg1 holds the result code from postSwachhReport's callback.
                    fragment.submitted(msg.arg1);
                    break;
            }
        }
    }
}
