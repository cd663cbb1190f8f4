/*
 * Asks for a Twitter screen name and refuses blank input before any network work starts. Otherwise
 * it runs Twitter Kit authorization, and the success callback hands the session to saveSession.
 * saveSession writes the session into the preferences that the report form later reads, then
 * replaces this screen with the landing page. A failed authorization only shows the exception's
 * message, so the user can try again from the same screen.
 */
package com.elrotix.swachhbharat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.swachhbharat.ApplicationConstants;
import com.elrotix.swachhbharat.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Signs in with Twitter, stores the session under ApplicationConstants.SharedPref and returns to a
 * fresh landing page, which reads the stored screen name in its onCreate.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText screenNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        screenNameText = findViewById(R.id.login_screen_name);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a name made only of spaces counts as empty, so it is refused with
                // a toast.
                String screenName = screenNameText.getText().toString().trim();
                if (TextUtils.isEmpty(screenName)) {
                    Toast.makeText(LoginActivity.this, "Enter your Twitter screen name",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                new TwitterAuthClient().authorize(LoginActivity.this, screenName,
                        new Callback<TwitterSession>() {
                            @Override
                            public void success(Result<TwitterSession> result) {
                                // result.data is the signed-in session; its token and secret are
                                // the credentials the report form later submits with.
                                saveSession(result.data);
                            }

                            @Override
                            public void failure(TwitterException exception) {
                                Toast.makeText(LoginActivity.this, exception.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }

    private void saveSession(TwitterSession session) {
        // The user name is written under both the user-name key and the screen-name key. commit
        // writes the values before it returns, which happens before the landing page is started.
        getSharedPreferences(ApplicationConstants.SharedPref.SHAREDPREF_HOME, Context.MODE_PRIVATE)
                .edit()
                .putString(ApplicationConstants.SharedPref.SHAREDPREF_TOKEN,
                        session.getAuthToken().token)
                .putString(ApplicationConstants.SharedPref.SHAREDPREF_SECRET,
                        session.getAuthToken().secret)
                .putString(ApplicationConstants.SharedPref.SHAREDPREF_USERNAME,
                        session.getUserName())
                .putString(ApplicationConstants.SharedPref.SHAREDPREF_SCREENNAME,
                        session.getUserName())
                .commit();
        Intent intent = new Intent(this, LandingPageActivity.class);
        // The landing page reads the screen name only in onCreate, so it is started afresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing the activity removes this screen, so pressing Back from the landing page does
        // not return to the login form.
        finish();
    }
}
