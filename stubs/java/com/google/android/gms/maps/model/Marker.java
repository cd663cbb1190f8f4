// Stand-in for Google Maps (not served by a package registry for the support library): a marker on a
// GoogleMap; showInfoWindow asks the map's InfoWindowAdapter for the window and keeps its view.
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {
    /** What a marker needs from its map; implemented by GoogleMap. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        void remove(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private View infoWindow;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null;
    }

    /** The view of the info window shown for this marker, or null (for tests). */
    public View getInfoWindowView() {
        return infoWindow;
    }

    /** Set by the map when it shows or hides this marker's info window. */
    public void setInfoWindowView(View view) {
        infoWindow = view;
    }

    public void remove() {
        host.remove(this);
    }
}
