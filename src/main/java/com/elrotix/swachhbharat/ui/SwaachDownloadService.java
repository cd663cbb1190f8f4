/*
 * Downloads the ringtone in the background as an IntentService, which handles queued intents one
 * at a time on a worker thread. startActionDownloadRingtone builds an intent with a fixed URL and
 * file name, and onHandleIntent passes those extras on to downloadFromUrl when the action matches.
 * downloadFromUrl writes into a Ringtones folder under external storage when that folder exists,
 * otherwise into the storage root, and broadcasts RINGTONE_DOWNLOAD_PROCESSED with the file's
 * absolute path. After an I/O error it sends the same action without a path.
 */
package com.elrotix.swachhbharat.ui;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class SwaachDownloadService extends IntentService {
    /**
     * Only intents with this action are handled by onHandleIntent.
     */
    private static final String ACTION_DOWNLOAD_RINGTONE = "com.maheskshah.swachbharat.action.downloadringtone";

    /**
     * Keys for the URL and file-name extras, written in startActionDownloadRingtone and read in
     * onHandleIntent.
     */
    private static final String EXTRA_URL = "com.maheskshah.swachbharat.extra.PARAM1";
    private static final String EXTRA_FILE_NAME = "com.maheskshah.swachbharat.extra.PARAM2";


    public SwaachDownloadService() {
        super("SwaachDownloadService");
    }


    /**
     * Starts this service to perform action download ringtone. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionDownloadRingtone(Context context) {
        Intent intent = new Intent(context, SwaachDownloadService.class);
        intent.setAction(ACTION_DOWNLOAD_RINGTONE);
        intent.putExtra(EXTRA_URL, "http://www.ringtone-downloads.example/assets/ringtone.mp3");
        intent.putExtra(EXTRA_FILE_NAME, "swaachringtone.mp3");
        // A second call while a download runs is queued and performed after the first.
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD_RINGTONE.equals(action)) {
                final String url = intent.getStringExtra(EXTRA_URL);
                final String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
                handleActionDownloadRingtone(url, fileName);
            }
        }
    }

    public void downloadFromUrl(String url, String fileName) {
        try {
            URL downloadUrl = new URL(url);

            File externalStorageDir = Environment.getExternalStorageDirectory();
            File file = null;
            File ringtonesFolder = new File(externalStorageDir + File.separator + "Ringtones");

            // The Ringtones folder is used only when it already exists; it is never created here.
            if (ringtonesFolder.exists()) {
                file = new File(externalStorageDir + File.separator + "Ringtones" + File.separator + fileName);
            } else {
                file = new File(externalStorageDir + File.separator + fileName);
            }

            // createNewFile does nothing if the file exists, and FileOutputStream then overwrites
            // its content.
            file.createNewFile();


            URLConnection urlConnection = downloadUrl.openConnection();
            InputStream inputStream = urlConnection.getInputStream();

            BufferedInputStream bufferInputStream = new BufferedInputStream(inputStream);
            FileOutputStream fos = new FileOutputStream(file);

            int data = 0;

            // Reads one byte per call from the buffered stream until -1 marks the end of the
            // response.
            while ((data = bufferInputStream.read()) != -1) {
                fos.write(data);
            }

            fos.close();
            inputStream.close();

            // Construct an Intent tying it to the ACTION
            Intent i = new Intent();
            i.setAction("com.maheskshah.swachbharat.intent.action.RINGTONE_DOWNLOAD_PROCESSED");
            //create the download message intent
            i.putExtra("DOWNLOAD_PATH", file.getAbsolutePath());
            i.addCategory(Intent.CATEGORY_DEFAULT);

            // Broadcast the Intent.
            sendBroadcast(i);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Sent without DOWNLOAD_PATH, so RingtoneFragment reports the failure and enables its
            // button again.
            sendBroadcast(new Intent("com.maheskshah.swachbharat.intent.action.RINGTONE_DOWNLOAD_PROCESSED")
                    .addCategory(Intent.CATEGORY_DEFAULT));
        }
    }

    /**
     * Download ringtone and notify when download is finished.
     */
    private void handleActionDownloadRingtone(String url, String fileName) {
        // Runs on the service's worker thread, so the blocking network and file work stays off the
        // main thread.
        downloadFromUrl(url, fileName);
    }
}
