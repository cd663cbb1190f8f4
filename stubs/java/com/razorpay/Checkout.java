// Stand-in for Razorpay Checkout (not served by a package registry): takes no payment. open() answers
// the activity (a PaymentResultListener) on the main thread through onPaymentError: INVALID_OPTIONS
// when the options lack a positive amount, else PAYMENT_CANCELED. It never answers paid; only a test
// can (by calling the activity's onPaymentSuccess).
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int INVALID_OPTIONS = 3;

    public void open(final Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            throw new IllegalArgumentException("The activity must implement PaymentResultListener");
        }
        final boolean valid = options != null && options.optLong("amount", 0) > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment cancelled: no payment was made");
                } else {
                    ((PaymentResultListener) activity).onPaymentError(INVALID_OPTIONS, "Invalid options: amount missing");
                }
            }
        });
    }
}
