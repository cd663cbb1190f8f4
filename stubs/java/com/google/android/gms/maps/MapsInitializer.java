// Stand-in for Google Maps (not served by a package registry for the support library): the maps API
// needs no set-up here, so initialize does nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static void initialize(Context context) {
    }
}
