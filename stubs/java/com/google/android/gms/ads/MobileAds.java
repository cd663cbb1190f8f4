// Stand-in for Google Mobile Ads (not served by a package registry): start-up needs nothing here, so
// initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
