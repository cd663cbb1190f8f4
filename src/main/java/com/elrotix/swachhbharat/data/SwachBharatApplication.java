package com.elrotix.swachhbharat.data;

import android.app.Application;

import com.elrotix.swachhbharat.ApplicationConstants;
import com.elrotix.swachhbharat.utils.SwachBharatSharedPrefUtil;

/**
 * Holds the app's web services for every screen.
 */
public class SwachBharatApplication extends Application {

    private TumblerFeedWebService mTumblerFeedWebService;
    private YouTubeFeedWebService mYouTubeFeedWebService;
    private UserWebService mUserWebService;

    @Override
    public void onCreate() {
        super.onCreate();
        mTumblerFeedWebService = new TumblerFeedWebService();
        mYouTubeFeedWebService = new YouTubeFeedWebService(this);
        mUserWebService = new UserWebService(this);

        // The totals stored at the last start become the old totals, then each playlist's total is
        // asked anew, so the last-seen dialog can tell how many videos are new.
        SwachBharatSharedPrefUtil.takeBackupInOldVideoFeedsCounts(this);
        for (String playListId : ApplicationConstants.youtubeMap.keySet()) {
            mYouTubeFeedWebService.getYouTubeFeedCountRequest(playListId);
        }
    }

    public TumblerFeedWebService getTumblerFeedWebService() {
        return mTumblerFeedWebService;
    }

    public YouTubeFeedWebService getYouTubeFeedWebService() {
        return mYouTubeFeedWebService;
    }

    public UserWebService getUserService() {
        return mUserWebService;
    }
}
