/*
 * Lists the signed-in user's complaints. It reads the screen name from the home SharedPreferences,
 * requests that user's complaints with Volley, parses the JSON array with Gson into CompaintsModel
 * objects and shows them in a horizontal RecyclerView through MyComplaintAdapter. Tapping a
 * complaint opens its complaint link in a Chrome Custom Tab, using a service connection bound in
 * setupChromeTab and unbound in onDestroy. A banner ad is loaded as the screen opens.
 */
package com.elrotix.swachhbharat;

import Model.CompaintsModel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.GsonBuilder;

public class MyCompaintsActivity extends AppCompatActivity {
    private AdView mAdView;
    RecyclerView recyclerView;
    /**
     * The package whose Custom Tabs service is bound, so only this browser is asked for the
     * warm-up connection.
     */
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    CustomTabsClient mClient;
    CustomTabsServiceConnection mCustomTabsServiceConnection;
    CustomTabsSession mCustomTabsSession;
    CustomTabsIntent customTabsIntent;

    SharedPreferences pref;
    String url;
    private String screenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_compaints);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        pref = getSharedPreferences(ApplicationConstants.SharedPref.SHAREDPREF_HOME, Context.MODE_PRIVATE);
// Get from the SharedPreferences
        screenName = pref.getString(ApplicationConstants.SharedPref.SHAREDPREF_SCREENNAME, null);
        // screenName is appended directly to the query URL below as the u parameter.
        recyclerView = findViewById(R.id.recycler_view);
        url = "https://backend.example/api/sbapp/complaints.php?u=";
        // Runs before the request is queued, so customTabsIntent already exists when any row can
        // be tapped.
        setupChromeTab();
        StringRequest request = new StringRequest(url + screenName, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Gson maps the body onto CompaintsModel's fields, and the array length then
                // decides between a toast and the list.
                CompaintsModel[] complaints = new GsonBuilder().create().fromJson(s, CompaintsModel[].class);
                // An empty JSON array shows a toast and leaves the list without an adapter.
                if (complaints.length == 0) {
                    Toast.makeText(MyCompaintsActivity.this, "No Results", Toast.LENGTH_SHORT).show();
                } else {
                    recyclerView.setAdapter(new MyComplaintAdapter(MyCompaintsActivity.this, complaints, new MyComplaintAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(CompaintsModel item) {

                            // customTabsIntent carries FLAG_ACTIVITY_NEW_TASK, which Android
                            // requires when an activity is started from the application context.
                            customTabsIntent.launchUrl(getApplicationContext(), Uri.parse(item.getComplaintlink()));
                        }
                    }));
                    // Rows scroll sideways, and setHasFixedSize tells RecyclerView that item
                    // changes do not resize the list view itself.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyCompaintsActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setHasFixedSize(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley error shows this message, not only a lost connection.
                Toast.makeText(MyCompaintsActivity.this, "No Internet", Toast.LENGTH_LONG).show();
            }
        });

        // Each screen creates a new queue and adds its one request. Volley delivers the response
        // on the main thread, so the listener can touch views.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);


    }

    /**
     * Binding is asynchronous: warmup and newSession run only in the connection callback, after
     * this method has returned.
     */
    public void setupChromeTab() {
        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                //Pre-warming
                mClient = client;
                mClient.warmup(0L);
                //Initialize a session as soon as possible.
                mCustomTabsSession = mClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the client is cleared; the session field keeps its last value.
                mClient = null;
            }
        };

        CustomTabsClient.bindCustomTabsService(this, CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);

        // The toolbar takes the app's primary colour, and the page title is shown.
        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setToolbarColor(ContextCompat.getColor(MyCompaintsActivity.this, R.color.colorPrimary))
                .setShowTitle(true)
                .build();

        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the bind in setupChromeTab. The connection field is set there, so
        // setupChromeTab must have run first, which onCreate ensures.
        unbindService(mCustomTabsServiceConnection);
    }

}
