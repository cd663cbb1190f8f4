// Stand-in for Google Maps (not served by a package registry for the support library): the map's control
// settings; no controls are drawn, so the setting changes nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
