/*
 * Shows a banner ad and a vertical list of groups fetched from the server. onCreate sets up the
 * RecyclerView and calls populateGroupCards, whose Volley request parses the reply into a
 * GroupModel array with Gson and installs a GroupAdapter over it. Row taps are accepted but do
 * nothing, and a failed request leaves the list empty.
 */
package com.elrotix.swachhbharat;

import Model.GroupModel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GroupActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    String groupUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);


        groupUrl="https://app.example/api/sbapp/groups.php?q=150";



        recyclerView=findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that the list's own size does not change with its content.
        recyclerView.setHasFixedSize(true);
        populateGroupCards(groupUrl);


    }

    public void populateGroupCards(String url) {
        // The response listener runs on the main thread, so it can set the adapter directly; each
        // call creates a new request queue.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new GsonBuilder().create();
                // The reply must be a JSON array of group objects, which Gson maps to GroupModel
                // by field name.
                GroupModel[] groups = gson.fromJson(s, GroupModel[].class);
                // handle item click events
                recyclerView.setAdapter(new GroupAdapter(GroupActivity.this, groups, new GroupAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(GroupModel item) {


                    }
                }));

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
