// Stand-in for AppRater by delight.im (not served by a package registry): each show() counts a launch
// and keeps the first launch time under the given preference keys; once both thresholds are reached
// (and "never" was not chosen) it shows the rate dialog: rate opens the target URI and stops the
// prompt, later starts the counts over, never stops the prompt.
package im.delight.apprater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private final Context context;
    private int daysBeforePrompt;
    private int launchesBeforePrompt;
    private int title, explanation, buttonNow, buttonLater, buttonNever;
    private String targetUri;
    private String prefsName, keyDontShow, keyLaunchCount, keyFirstLaunch;

    public AppRater(Context context) {
        this.context = context;
    }

    public void setDaysBeforePrompt(int days) {
        daysBeforePrompt = days;
    }

    public void setLaunchesBeforePrompt(int launches) {
        launchesBeforePrompt = launches;
    }

    public void setPhrases(int title, int explanation, int buttonNow, int buttonLater, int buttonNever) {
        this.title = title;
        this.explanation = explanation;
        this.buttonNow = buttonNow;
        this.buttonLater = buttonLater;
        this.buttonNever = buttonNever;
    }

    public void setTargetUri(String uri) {
        targetUri = uri;
    }

    public void setPreferenceKeys(String preferenceName, String dontShow, String launchCount, String firstLaunchTime) {
        prefsName = preferenceName;
        keyDontShow = dontShow;
        keyLaunchCount = launchCount;
        keyFirstLaunch = firstLaunchTime;
    }

    /** Counts this launch and returns the shown dialog, or null when it is not yet (or never) due. */
    public AlertDialog show() {
        final SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (prefs.getBoolean(keyDontShow, false)) {
            return null;
        }
        long now = System.currentTimeMillis();
        int launches = prefs.getInt(keyLaunchCount, 0) + 1;
        long first = prefs.getLong(keyFirstLaunch, 0);
        if (first == 0) {
            first = now;
        }
        prefs.edit().putInt(keyLaunchCount, launches).putLong(keyFirstLaunch, first).apply();
        if (launches < launchesBeforePrompt || now < first + daysBeforePrompt * DAY_MS) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(explanation)
                .setPositiveButton(buttonNow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putBoolean(keyDontShow, true).apply();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUri)));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                })
                .setNeutralButton(buttonLater, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putInt(keyLaunchCount, 0).putLong(keyFirstLaunch, System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton(buttonNever, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putBoolean(keyDontShow, true).apply();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
