/*
 * On each broadcast, picks one of six reminder messages at random and posts it as a notification
 * whose tap opens the screen that matches the message. Today's date is prefixed to the text. Every
 * notification uses id 0, so a new one replaces the previous one instead of stacking.
 */
package com.elrotix.swachhbharat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.elrotix.swachhbharat.ui.LandingPageActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class NotificationReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Random random = new Random();
        // nextInt(6) returns 0 to 5, so reminder ranges from 1 to 6.
        int reminder = random.nextInt(6) + 1;
        // Cases 1, 3 and 4 open LandingPageActivity, case 2 opens GroupActivity, case 5 opens
        // MyCompaintsActivity and case 6 opens StatsActivity.
        switch (reminder) {
            case 1: addNotification(context, "Check information videos from Swachh Bharat Ambassadors", new Intent(context, LandingPageActivity.class));
                break;
            case 2: addNotification(context, "Volunteer with Swachh bharat Groups across India", new Intent(context, GroupActivity.class));
                break;
            case 3: addNotification(context, "Listen to Swachh Bharat Songs or Download Ringtone", new Intent(context, LandingPageActivity.class));
                break;
            case 4: addNotification(context, "News update from Groups, Rural India and more\u2026", new Intent(context, LandingPageActivity.class));
                break;
            case 5: addNotification(context, "Complaint local issues near you through Twitter!", new Intent(context, MyCompaintsActivity.class));
                break;
            case 6: addNotification(context, "Browse officers information ", new Intent(context, StatsActivity.class));
                break;
        }
    }

    private void addNotification(Context context, String message, Intent intent) {
        // The text is the date from getDate, then " :", then the message.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Swachh Bharat Updates")
                        .setContentText(getDate() + " :" + message);

        // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent already held for the same
        // target is reused, and its extras are replaced by this intent's.
        PendingIntent notifyPIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(notifyPIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, builder.build());
    }

    /**
     * Formats the current time with the pattern dd.MMMM.yyyy: a two-digit day, the full month name
     * in the default locale and a four-digit year, separated by dots.
     */
    public String getDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMMM.yyyy");
        return dateFormat.format(calendar.getTime());
    }
}
