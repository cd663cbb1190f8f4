/*
 * Lets the user download a ringtone and shows a banner ad. A button click checks the storage write
 * permission on API 23 and up; when it is granted, or on older versions, downloadRingtoneUpdate
 * sets a shared-pref in-progress flag, disables the button and queues SwaachDownloadService. The
 * service answers with a RINGTONE_DOWNLOAD_PROCESSED broadcast. The inner receiver, registered in
 * onAttach and unregistered in onDetach, turns that broadcast into a toast, clears the flag and
 * enables the button again.
 */
package com.elrotix.swachhbharat.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elrotix.swachhbharat.ApplicationConstants;
import com.elrotix.swachhbharat.R;
import com.elrotix.swachhbharat.utils.SwachBharatSharedPrefUtil;

public class RingtoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code handed to requestPermissions when the write permission is missing.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 111;
    /**
     * Both read and write access are requested together, although only the write permission is
     * checked before downloading.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private AdView mAdView;
    private RingtoneDownloadBroadcastReceiver receiver;
    private Button downloadBtn;


    public RingtoneFragment() {
    }

    /**
     * Neither parameter is read, so every call returns a fresh fragment with no arguments.
     */
    public static RingtoneFragment newInstance(String param1, String param2) {
        RingtoneFragment fragment = new RingtoneFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ringtone, container, false);
        // The ads SDK is initialized before the banner request below is built and loaded into the
        // inflated layout.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");

        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadBtn = view.findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This action string and the default category must match what SwaachDownloadService
        // broadcasts, or the receiver never fires and the button stays disabled.
        IntentFilter intentFilter = new IntentFilter("com.maheskshah.swachbharat.intent.action.RINGTONE_DOWNLOAD_PROCESSED");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new RingtoneDownloadBroadcastReceiver();
        // Registered on the host activity, so the fragment hears the broadcast only between attach
        // and detach; onDetach unregisters this same instance.
        getActivity().registerReceiver(receiver, intentFilter);

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the instance stored in onAttach; a receiver that is not unregistered stays
        // tied to the activity's context.
        getActivity().unregisterReceiver(receiver);
    }

    private class RingtoneDownloadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter already limits it, so only this one
            // action changes the UI.
            if ("com.maheskshah.swachbharat.intent.action.RINGTONE_DOWNLOAD_PROCESSED".equals(intent.getAction())) {
                String downloadPath = intent.getStringExtra("DOWNLOAD_PATH");
                StringBuilder message = new StringBuilder();
                message.append(" & saved in ");
                // The suffix comes from the reported path, for example
                // "/storage/emulated/0/Ringtones/swaachringtone.mp3" gives " & saved in Ringtones
                // folder", while any path without "Ringtones" gives " & saved in sdcard".
                if (downloadPath != null && downloadPath.contains("Ringtones")) {
                    message.append("Ringtones folder");
                } else {
                    message.append("sdcard");
                }

                // The service sends no path when the download failed.
                Toast.makeText(context, downloadPath == null ? "Ringtone download failed"
                        : "Ringtone successfully downloaded" + message.toString(), Toast.LENGTH_LONG).show();
                // Clears the in-progress flag that downloadRingtoneUpdate set to true, so the flag
                // is false again after success or failure.
                SwachBharatSharedPrefUtil.setPrefBoolean(context, ApplicationConstants.RINGTONE_DOWNLOAD_SHAREDPREF, false);
                downloadBtn.setText(getString(R.string.ringtone_download));
                downloadBtn.setClickable(true);
            }
        }
    }



    @Override
    public void onClick(View view) {
        verifyStoragePermissions();
    }

    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public void verifyStoragePermissions() {
        // Check if we have write permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the write permission decides whether the download starts at once or the user is
            // asked first.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                downloadRingtoneUpdate();
            }
        } else {
            downloadRingtoneUpdate();
        }

    }

    /**
     * This is a plain public method, not an override, so it runs only if a caller passes the
     * permission result to it; it then starts the download without reading its arguments.
     */
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        downloadRingtoneUpdate();
    }

    /**
     * Sets the in-progress flag and disables the button before queuing the service. The service's
     * broadcast, sent on success or failure, re-enables the button.
     */
    private void downloadRingtoneUpdate() {
        SwachBharatSharedPrefUtil.setPrefBoolean(getActivity(), ApplicationConstants.RINGTONE_DOWNLOAD_SHAREDPREF, true);
        downloadBtn.setText("RINGTONE DOWNLOAD IN PROGRESS");
        Toast.makeText(getContext(), "Starting ringtone download", Toast.LENGTH_SHORT).show();
        // The button stays unclickable until the service's broadcast arrives, so repeated taps
        // cannot queue more downloads.
        downloadBtn.setClickable(false);
        SwaachDownloadService.startActionDownloadRingtone(getActivity());
    }

}
