package com.elrotix.swachhbharat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * App dialogs.
 */
public class SwachDialog {

    /**
     * Shows a dialog with one button. A null listener lets the button just close the dialog.
     */
    public static void singleActionDialogue(Activity activity, String title, String message,
                                            String buttonText,
                                            DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .show();
    }
}
