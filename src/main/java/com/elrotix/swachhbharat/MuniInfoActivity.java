/*
 * Displays one municipal corporation's contact details by reading nine strings from the "Bundle"
 * extra that MuniAdapter builds and writing each into its own MaterialEditText. The options menu
 * offers a share action that sends fixed text through the system chooser.
 */
package com.elrotix.swachhbharat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.rengwuxian.materialedittext.MaterialEditText;

public class MuniInfoActivity extends AppCompatActivity {
    MaterialEditText hotlineEdit, emailEdit, websiteEdit, twitEdit, mobileEdit, contactEdit, cityEdit, disEdit, stateEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muni_info);
        Intent i = getIntent();
        // The extra must be present. In the shown code it is filled only by MuniAdapter's
        // onAdClosed, and the key names read here must match the ones put there.
        Bundle passedbundle = i.getBundleExtra("Bundle");
        String hotline = passedbundle.getString("Hotline");
        String email = passedbundle.getString("Email");
        String website = passedbundle.getString("Website");
        String twitter = passedbundle.getString("Twitter");
        String mobile = passedbundle.getString("Mobile");
        String contact = passedbundle.getString("Contact");
        String city = passedbundle.getString("City");
        String district = passedbundle.getString("District");
        String state = passedbundle.getString("State");
        hotlineEdit = findViewById(R.id.hotline);
        emailEdit = findViewById(R.id.email);
        websiteEdit = findViewById(R.id.website);
        twitEdit = findViewById(R.id.twitter);
        mobileEdit = findViewById(R.id.mobile);
        contactEdit = findViewById(R.id.contact);
        cityEdit = findViewById(R.id.city);
        disEdit = findViewById(R.id.district);
        stateEdit = findViewById(R.id.state);

        // A key missing from the bundle gives null from getString, and a TextView shows null as
        // empty text.
        hotlineEdit.setText(hotline);
        emailEdit.setText(email);
        websiteEdit.setText(website);
        twitEdit.setText(twitter);
        mobileEdit.setText(mobile);
        contactEdit.setText(contact);
        cityEdit.setText(city);
        disEdit.setText(district);
        stateEdit.setText(state);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the stats_menu resource, and only its action_share item is handled below.
        getMenuInflater().inflate(R.menu.stats_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            shareApp();
            return true;
        }
        // Every other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The subject is the app name and the body is the app_share string, both from resources.
     * createChooser lets the user pick the target app each time.
     */
    public void shareApp() {
        String body = getResources().getString(R.string.app_share);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = getResources().getString(R.string.app_name);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(sharingIntent, "Share Swachh Bharat App"));

    }
}
