/*
 * Shows complaint reports as clustered markers on a hybrid Google map and opens a report's page
 * when its info window is tapped. onCreateView starts the report fetch, and its callback posts a
 * message to a handler. The handler asks the MapView for its map, then configures the cluster
 * manager and adds every report from the user service. The last tapped cluster item is kept in a
 * field, so the custom info window and the info-window click both work from that report. A
 * statistics button shows a dialog once the latest complaint is available.
 */
package com.elrotix.swachhbharat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.elrotix.swachhbharat.ApplicationConstants;
import com.elrotix.swachhbharat.R;
import com.elrotix.swachhbharat.data.UserWebService;
import com.elrotix.swachhbharat.data.entity.Complaint;
import com.elrotix.swachhbharat.utils.AnalyticsUtils;
import com.elrotix.swachhbharat.utils.SwachDateUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoogleMapsClusterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The single message code the handler acts on.
     */
    private static final int HANDLER_UPDATE_MAP = 0;
    private final GMapsClusterHandler mHandler = new GMapsClusterHandler(this);
    private ClusterManager<Complaint> mClusterManager;
    private GoogleMap mMap;
    private MapView mMapView;
    /**
     * Set when a cluster marker is tapped and read by the info window adapter and the info-window
     * click listener; null until the first tap.
     */
    private Complaint mClickedClusterItem;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_google_map_report_cluster, container, false);

        mMapView = v.findViewById(R.id.reports_map);
        // MapView needs its lifecycle forwarded by hand; this call and those in onResume,
        // onPause, onDestroy and onLowMemory do that.
        mMapView.onCreate(savedInstanceState);

        // The callback ignores status and result, so the map is set up from whatever the report
        // list holds when it fires, whether the fetch succeeded or failed.
        mApp.getUserService().getSwachhReports(new UserWebService.UserFeedCompleteCallback() {
            @Override
            public void operationDone(int status, Object object) {
                // The callback may arrive off the main thread, so it only signals the handler,
                // which runs on the Looper of the thread that created the fragment.
                mHandler.sendEmptyMessage(HANDLER_UPDATE_MAP);
            }
        });
        try {
            // Prepares the Maps factories, such as CameraUpdateFactory, before they are used; a
            // failure is only printed.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageButton statistics = v.findViewById(R.id.show_statistics);
        if (null != statistics) {
            statistics.setOnClickListener(this);
        }
        return v;
    }



    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();

    }



    /**
     * Show statistics
     */

    @Override
    public void onClick(View v) {
        AnalyticsUtils.logCustomAnalyticEvent(AnalyticsUtils.STATISTICS_VIEWER_CLICKED);
        // A null latest complaint is taken to mean the reports have not finished loading, so the
        // dialog is held back.
        if (null == mApp.getUserService().getLatestComplaint()) {
            Toast.makeText(getContext(), "Please wait, complaints are still loading!", Toast.LENGTH_SHORT).show();
        } else {
            StatisticDialogFragment.newInstance().show(getActivity().getFragmentManager(), "STATSFRAGMENT");
        }

    }


    /**
     * Holds the fragment weakly so a pending message does not keep a closed fragment in memory.
     */
    private static class GMapsClusterHandler extends Handler {
        private final WeakReference<GoogleMapsClusterFragment> mFragment;

        public GMapsClusterHandler(GoogleMapsClusterFragment fragment) {
            mFragment = new WeakReference<GoogleMapsClusterFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final GoogleMapsClusterFragment fragment = mFragment.get();
            // The fragment has been collected or has left its activity, so the message is dropped.
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_UPDATE_MAP:
                    // getMapAsync hands back the map once it is ready, possibly later, so
                    // setUpClusterer and addItems run only after mMap is set.
                    fragment.mMapView.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            fragment.mMap = googleMap;
                            fragment.setUpClusterer();
                        }
                    });
                    break;
            }
        }
    }

    private void setUpClusterer() {
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mMap.setTrafficEnabled(false);
        mMap.setIndoorEnabled(true);
        mMap.setBuildingsEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // Initialize the manager with the context and the map.
        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mClusterManager = new ClusterManager<Complaint>(getActivity(), mMap);
        // The cluster manager re-clusters when the camera goes idle and routes marker clicks, so
        // it is registered for both.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        // The marker manager passes each info-window request to the collection that owns the
        // marker, which is why infoAdapter is set on the marker collection below.
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Log.v("Avery", "onInfoWindowClick :::: ");
                // The info window shows the last tapped item, so that item's getTweetUrl value is
                // opened.
                if (null != mClickedClusterItem) {
                    showSelectedFeed(mClickedClusterItem.getTweetUrl());
                }
            }
        });

        mClusterManager.setOnClusterItemClickListener(
                new ClusterManager.OnClusterItemClickListener<Complaint>() {
                    @Override
                    public boolean onClusterItemClick(Complaint item) {
                        AnalyticsUtils.logCustomAnalyticEvent(AnalyticsUtils.MARKER_COMPLAINT_VIEWEING_CLICKED);
                        mClickedClusterItem = item;
                        // Returning false lets the map carry on with its default click handling,
                        // which opens the marker's info window.
                        return false;
                    }
                });
        addItems();

        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(infoAdapter);
    }

    private void addItems() {
        List<Complaint> complaints = mApp.getUserService().getReportList();
        int size = complaints.size();
        if (size > 0) {
            // The camera centres on the first report at zoom level 5; with an empty list, nothing
            // is added and the camera stays where it was.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(complaints.get(0).getLatitude(), complaints.get(0).getLongitude()), 5));
            for (int i = 0; i < size; i++) {
                mClusterManager.addItem(complaints.get(i));
            }
        }

    }

    /**
     * Unlike launchActivity in BaseActivity, this leaves the map's activity running beneath the
     * web view.
     */
    private void showSelectedFeed(String url) {
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra(ApplicationConstants.BundleParams.WEBVIEW_URL, url);
        startActivity(intent);
    }

    /**
     * Builds the whole info window from the last tapped complaint rather than from the marker
     * passed in.
     */
    GoogleMap.InfoWindowAdapter infoAdapter = new GoogleMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            // Getting view from the layout file info_window_layout
            View v = getActivity().getLayoutInflater().inflate(R.layout.view_googlemap_info_window, null);
            LinearLayout window = v.findViewById(R.id.info_window_bg);
            TextView id = v.findViewById(R.id.info_window_id);
            TextView date = v.findViewById(R.id.info_window_date);
            TextView comments = v.findViewById(R.id.info_window_comments);
            TextView user = v.findViewById(R.id.info_window_username);
            if (null != mClickedClusterItem) {
                // Status is matched case-insensitively; any other value keeps the layout's own
                // background.
                if ("FIXED".equalsIgnoreCase(mClickedClusterItem.getStatus())) {
                    window.setBackgroundResource(R.drawable.info_window_bg_green_fixed);
                } else if ("APPROVED".equalsIgnoreCase(mClickedClusterItem.getStatus())) {
                    window.setBackgroundResource(R.drawable.info_window_bg_orange_approved);
                } else if ("REJECTED".equalsIgnoreCase(mClickedClusterItem.getStatus())) {
                    window.setBackgroundResource(R.drawable.info_window_bg_red_rejected);
                } else if ("NONE".equalsIgnoreCase(mClickedClusterItem.getStatus())) {
                    window.setBackgroundResource(R.drawable.info_window_bg_blue_none);
                }

                id.setText(mClickedClusterItem.getId());
                // The first ten characters of the reported date must be in yyyy-MM-dd form; they
                // are reformatted for display, and any time part after them is dropped.
                date.setText(SwachDateUtils.getDDMMMYYYYFormat(mClickedClusterItem.getReportedDate().substring(0, 10), "yyyy-MM-dd"));
                comments.setText(mClickedClusterItem.getComments());
                user.setText(mClickedClusterItem.getUserName());
            }
            // Returning the view containing InfoWindow contents
            return v;

        }

        @Override
        public View getInfoContents(Marker marker) {

            // Maps consults this only when getInfoWindow returns null, and that method always
            // returns a view.
            return null;
        }
    };

}
