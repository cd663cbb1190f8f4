/*
 * Shows a Twitter user's name, handle, last login and picture, fetched by screen name from a web
 * service. onCreate reads the "ScreenName" extra and binds the Chrome custom tabs service. It then
 * builds the CustomTabsIntent used by the handle's click listener and queues one Volley GET, whose
 * response is a JSON array of TwitInfo. The response handler fills the views, and onDestroy
 * unbinds the service connection bound in onCreate.
 */
package com.elrotix.swachhbharat;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TwitProfileActivity extends AppCompatActivity {
    MaterialEditText name;
    MaterialEditText username;
    MaterialEditText lastLogin;
    ImageView pro_img;
    String url;
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    CustomTabsClient mClient;
    CustomTabsSession mCustomTabsSession;
    CustomTabsServiceConnection mCustomTabsServiceConnection;
    CustomTabsIntent customTabsIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twit_profile);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        name = findViewById(R.id.my_name);
        username = findViewById(R.id.my_username);
        lastLogin = findViewById(R.id.my_lastlogin);
        pro_img = findViewById(R.id.my_image);
        // The base URL comes from a string resource; the screen name is appended to it directly,
        // with no separator or encoding added.
        url = getString(R.string.getUserinfonew);
        final String screenname = getIntent().getStringExtra("ScreenName") ;

        // As in TumblerNewAdapter, the connection keeps the client, warms up the browser and opens
        // a session without a callback; a disconnect only drops the client.
        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                mClient = client;
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mClient = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(this, CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);
        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setShowTitle(true)
                .build();
        // launchUrl below is given the application context rather than the activity, so the intent
        // needs NEW_TASK to start from it.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        StringRequest stringRequest = new StringRequest( url+screenname, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().create();
                // Every element of the array writes the same views, so when several records come
                // back, the last one's values stay on screen. An empty array leaves every field
                // unchanged.
                TwitInfo[] twitInfos = gson.fromJson(response,TwitInfo[].class);
                for (TwitInfo twitInfo : twitInfos) {
                    Log.i("MNV", twitInfo.getLastlogin());
                    // A value that does not match this pattern, such as a date with no time part,
                    // throws ParseException. That leaves date null and keeps whatever lastLogin
                    // already showed.
                    String originalFormat = "yyyy-MM-dd HH:mm:ss";
                    SimpleDateFormat formatter = new SimpleDateFormat(originalFormat);
                    Date date = null ;
                    try {
                         date = formatter.parse(twitInfo.getLastlogin());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        // Combines the relative span with a clock time; flags 0 keeps the default
                        // DateUtils formatting.
                        String relativeDate = (String) DateUtils.getRelativeDateTimeString(TwitProfileActivity.this,
                                date.getTime(),
                                DateUtils.MINUTE_IN_MILLIS, // smallest unit shown is minutes
                                DateUtils.WEEK_IN_MILLIS, // relative text up to a week, a date after that
                                0
                        );
                        lastLogin.setText(relativeDate);
                    }
                    username.setText(twitInfo.getTwitterid());
                    name.setText(twitInfo.getName());
                    // The link uses the screen name from the intent, not the twitterid returned,
                    // and opens that user's Twitter page in the Custom Tab.
                    username.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customTabsIntent.launchUrl(getApplicationContext(), Uri.parse("https://twitter.com/"+screenname));

                        }
                    });
                    Picasso.with(TwitProfileActivity.this).load(twitInfo.getPic()).into(pro_img);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // A new request queue is created on each onCreate; Volley delivers the response on the
        // main thread, which is why the handler can set views directly.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindCustomTabsService call made in onCreate.
        unbindService(mCustomTabsServiceConnection);
    }
}
