/*
 * Answers whether the device currently has a connected active network, as read from the system
 * connectivity service.
 */
package com.elrotix.swachhbharat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

  /**
   * True when the device has a connected active network.
   */
  public static boolean isOnline(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Null when there is no active network, which counts as offline.
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }

}
