/*
 * Turns a latitude and longitude into readable address text on a background thread and posts the
 * text back to the caller's Handler. The Geocoder is asked for one match, and that match's address
 * lines come first, one per line, followed by area fields with separators. Each run ends in the
 * finally block by sending a message with what set to 1 and the text under the "address" key. A
 * fallback text is sent when no match is found or the lookup fails.
 */
package com.elrotix.swachhbharat;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {
    private static final String TAG = "LocationAddress";

    /**
     * Returns at once; the result arrives later on the handler's looper.
     */
    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        // Geocoder lookups block on I/O, so they run off the calling thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    List<Address> addressList = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder();
                        // getMaxAddressLineIndex is inclusive, hence <=; it is -1 when there are
                        // no lines, so the loop is skipped.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i));
                            sb.append("\n");
                        }
                            if(!(address.getSubLocality() == null && TextUtils.isEmpty(address.getSubLocality()))){
                                sb.append(address.getSubLocality());
                                sb.append(",");
                            }
                            if(!(address.getLocality() == null && TextUtils.isEmpty(address.getLocality()))){
                                sb.append(address.getLocality());
                                sb.append("\n");
                            }
                            if(!(address.getSubAdminArea() == null && TextUtils.isEmpty(address.getSubAdminArea()))){
                                sb.append(address.getSubAdminArea());
                                sb.append(",");
                            }
                        if(!(address.getAdminArea() == null && TextUtils.isEmpty(address.getAdminArea()))){
                            sb.append(address.getAdminArea());
                            sb.append(".");

                        }

                        Log.d("ASDFGH",String.valueOf(!TextUtils.isEmpty(address.getSubLocality())));
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    // On a lookup failure result stays null, and the finally block sends the
                    // fallback text.
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    // Always report back to the handler, with a fallback text when no address was found
                    Message message = Message.obtain();
                    // The handler becomes the target so that sendToTarget delivers the message on
                    // its looper.
                    message.setTarget(handler);
                    if (result != null) {
                        // what is 1 on both branches, so a receiver can tell success from failure
                        // only by the text.
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("address", result);
                        message.setData(bundle);
                        message.sendToTarget();
                    } else {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        // The fallback text begins with a newline.
                        result = "\n Unable to get address for this lat-long.";
                        bundle.putString("address", result);
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                }

            }
        };
        thread.start();
    }
}
