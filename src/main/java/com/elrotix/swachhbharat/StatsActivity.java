/*
 * Fills the officers' screen from three JSON endpoints through one Volley queue. onCreate wires
 * the views and starts the count, state-head and municipal-corporation requests. fetch parses each
 * answer with the shared Gson and routes it by its what code to showCounts or to one of the two
 * recyclers. A tap on a state head calls loadMuni with that head's state, which retitles the lower
 * list and replaces its adapter with the filtered result. Replies arrive on the main thread in
 * whatever order the server answers them.
 */
package com.elrotix.swachhbharat;

import Model.ChefModel;
import Model.MuniModel;
import Model.StatCountModel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * The officers' directory: the counts from statcount.php, the state heads, and the municipal
 * corporations of all states or, after a state is tapped, of that state.
 */
public class StatsActivity extends AppCompatActivity {
    /**
     * Every request URL is built by appending a script name to this.
     */
    static final String BASE_URL = "https://app.example/api/sbapp/";
    RecyclerView chefRecycler, muniRecycler;
    TextView statecoords, distcoords, collectors, muncorps, stateheads, muniTitle;
    RequestQueue queue;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        getSupportActionBar().setTitle("Browse officers information");
        statecoords = findViewById(R.id.statecoords);
        distcoords = findViewById(R.id.distcoords);
        collectors = findViewById(R.id.collectors);
        muncorps = findViewById(R.id.muncorps);
        stateheads = findViewById(R.id.stateheads);
        muniTitle = findViewById(R.id.muni_title);
        chefRecycler = findViewById(R.id.chef_recycler);
        // State heads scroll sideways; the corporations list below scrolls vertically.
        chefRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        muniRecycler = findViewById(R.id.muni_recycler);
        muniRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Created before the three fetch calls, which all add to it.
        queue = Volley.newRequestQueue(this);
        fetch(BASE_URL + "statcount.php", 0);
        fetch(BASE_URL + "stateheads.php", 1);
        loadMuni(null);
    }

    /**
     * Lists the municipal corporations of a state, or of all states when state is null.
     */
    public void loadMuni(String state) {
        try {
            // The title changes at once, before the answer arrives, so it can name a state whose
            // list is still loading.
            muniTitle.setText(state == null ? "Municipal Corporations" : "Municipal Corporations of " + state);
            // A state such as "Tamil Nadu" becomes "?state=Tamil+Nadu"; with null the unfiltered
            // script is asked.
            fetch(BASE_URL + "municorps.php" + (state == null ? "" : "?state=" + URLEncoder.encode(state, "UTF-8")), 2);
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * what: 0 counts, 1 state heads, 2 municipal corporations.
     */
    private void fetch(String url, final int what) {
        queue.add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (what == 0) {
                    showCounts(gson.fromJson(s, StatCountModel.class));
                } else if (what == 1) {
                    // A new adapter replaces the old one each time the heads load.
                    chefRecycler.setAdapter(new ChefMuniAdapter(StatsActivity.this, gson.fromJson(s, ChefModel[].class), new ChefMuniAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ChefModel item) {
                            loadMuni(item.getState());
                        }
                    }));
                } else {
                    MuniModel[] munis = gson.fromJson(s, MuniModel[].class);
                    // An empty array still gets an adapter below, so the previous list is cleared
                    // while the toast explains why.
                    if (munis.length == 0) {
                        Toast.makeText(StatsActivity.this, "No Results", Toast.LENGTH_SHORT).show();
                    }
                    muniRecycler.setAdapter(new MuniAdapter(StatsActivity.this, munis, new MuniAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(MuniModel item) {
                        }
                    }));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley failure, a timeout or an HTTP error status alike, is reported as no
                // connection.
                Toast.makeText(StatsActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * A count missing from the response shows as "-".
     */
    private void showCounts(StatCountModel c) {
        // Each count arrives as a list whose first entry carries the number. If that entry holds
        // 28, the line reads "State coordinators: 28".
        statecoords.setText("State coordinators: " + (c.getStatecoordscount() == null ? "-" : c.getStatecoordscount().get(0).getStatecoordscount()));
        distcoords.setText("District coordinators: " + (c.getDistcoordscount() == null ? "-" : c.getDistcoordscount().get(0).getDistcoordscount()));
        collectors.setText("Collectors: " + (c.getCollectorscount() == null ? "-" : c.getCollectorscount().get(0).getCollectorscount()));
        muncorps.setText("Municipal corporations: " + (c.getMuncorpscount() == null ? "-" : c.getMuncorpscount().get(0).getMuncorpscount()));
        stateheads.setText("State heads: " + (c.getStateheadscount() == null ? "-" : c.getStateheadscount().get(0).getStateheadscount()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stats_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share action hands the app's share text to a chooser; every other item goes to the
        // default handling.
        if (item.getItemId() == R.id.action_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share));
            startActivity(Intent.createChooser(sharingIntent, "Share Swachh Bharat App"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
