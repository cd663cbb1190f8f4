// Stand-in for Google Maps (not served by a package registry for the support library): a marker on a
// GoogleMap; keeps the view of its info window while the map shows it.
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {
    private final LatLng position;
    private View infoWindow;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    /** The view of the info window shown for this marker, or null (for tests). */
    public View getInfoWindowView() {
        return infoWindow;
    }

    /** Set by the map when it shows or hides this marker's info window. */
    public void setInfoWindowView(View view) {
        infoWindow = view;
    }
}
