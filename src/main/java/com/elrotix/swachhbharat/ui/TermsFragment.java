/*
 * Shows the terms screen: tapping the terms text opens the terms URL in a Chrome Custom Tab, and
 * tapping accept moves the hosting SplashActivity to its landing page and schedules a daily
 * notification alarm. The Custom Tabs service is bound in onCreateView and unbound in
 * onDestroyView, so those two calls must stay paired across the view's lifecycle. When the service
 * connects, the callback warms up the browser and stores a new session in the fields that the
 * intent builder reads.
 */
package com.elrotix.swachhbharat.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elrotix.swachhbharat.NotificationReciever;
import com.elrotix.swachhbharat.R;

import java.util.Calendar;

public class TermsFragment extends BaseFragment {
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    Button acceptBtn;
    TextView terms;

    CustomTabsServiceConnection mCustomTabsServiceConnection;
    CustomTabsClient mClient;
    CustomTabsSession mCustomTabsSession;
    CustomTabsIntent customTabsIntent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflating through a clone wrapped in AppTheme gives the layout that theme whatever theme
        // the host activity uses.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));

        View view = localInflater.inflate(R.layout.fragment_terms, container, false);

        terms = view.findViewById(R.id.terms);

        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                mClient = customTabsClient;
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mClient = null;
            }
        };

        // Binding is asynchronous; the callbacks above fill mClient and mCustomTabsSession only
        // once the service connects.
        CustomTabsClient.bindCustomTabsService(getContext(), CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);

        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setShowTitle(true)
                .build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        acceptBtn = view.findViewById(R.id.acceptBtn);

        // The string resource holds HTML, so it is parsed into styled text before it is displayed.
        terms.setText(Html.fromHtml(getResources().getString(R.string.byclicking)));
        // The cast assumes the fragment is hosted by SplashActivity; the alarm is scheduled after
        // the landing page is launched.
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SplashActivity) getActivity()).launchLandingPage();
                setAlarmNotification();
            }
        });
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customTabsIntent.launchUrl(getContext(), Uri.parse(getString(R.string.terms_and_cond)));


            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the connection bound in onCreateView, so the Custom Tabs service is not held
        // after the view is gone.
        getContext().unbindService(mCustomTabsServiceConnection);
    }

    /**
     * Schedules a NotificationReciever broadcast that wakes the device every day at 20:24 local
     * time. Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
     * accepting again replaces the existing alarm rather than adding a second one.
     */
    public void setAlarmNotification(){
        Log.d("SetAlarm","Done");

        // Only the hour and minute are changed, so the date, seconds and milliseconds stay those
        // of the current moment.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 24);
        Intent intent = new Intent(getContext(), NotificationReciever.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY , pendingIntent);
    }
}
