package com.elrotix.swachhbharat.data;

import android.location.Address;
import android.text.TextUtils;

import com.elrotix.swachhbharat.data.entity.Complaint;
import com.elrotix.swachhbharat.data.parser.ParseDoNothing;
import com.elrotix.swachhbharat.data.parser.ParseShortUrl;
import com.elrotix.swachhbharat.data.parser.ParseSwachhReports;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Reports of all users for the map and statistics, map link shortening and complaint submission.
 * Answers come back on OkHttp's thread.
 */
public class UserWebService {

    private static final String REPORTS_URL = "https://app.example/api/sbapp/reports.php";
    private static final String REPORT_SUBMIT_URL = "https://app.example/api/sbapp/report.php";
    private static final String SHORTEN_URL = "https://link.example/shorten";
    /**
     * Form fields of the complaint's place, filled from the reverse geocoded address.
     */
    private static final String[] PLACE_FIELDS =
            {"country", "state", "district", "city", "sublocality1", "sublocality2", "road"};

    private final OkHttpClient mClient = new OkHttpClient();
    private final List<Complaint> mReportList = new ArrayList<>();
    private final HashMap<String, Integer> mCityCountMap = new HashMap<>();
    private final HashMap<String, Integer> mStateCountMap = new HashMap<>();
    private Call mReportsCall;

    public UserWebService(SwachBharatApplication app) {
    }

    /**
     * Result 0 means success and 1 failure; the object is what the request gives back, if any.
     */
    public interface UserFeedCompleteCallback {
        void operationDone(int result, Object obj);
    }

    public List<Complaint> getReportList() {
        return mReportList;
    }

    public synchronized void addToReportList(Complaint complaint) {
        mReportList.add(complaint);
    }

    /**
     * Empties the report list and asks for every report anew; a request still running is cancelled
     * first, so it does not fill the new list too.
     */
    public void getSwachhReports(UserFeedCompleteCallback callback) {
        Call call = mClient.newCall(new Request.Builder().url(REPORTS_URL).build());
        synchronized (this) {
            if (mReportsCall != null) {
                mReportsCall.cancel();
            }
            mReportList.clear();
            mReportsCall = call;
        }
        call.enqueue(new ParseSwachhReports(this, callback));
    }

    /**
     * The newest report, or null while none is loaded. Dates look like "2016-03-05 18:45:30", so
     * their text order is their time order.
     */
    public synchronized Complaint getLatestComplaint() {
        Complaint latest = null;
        for (Complaint complaint : mReportList) {
            if (latest == null || complaint.getReportedDate().compareTo(latest.getReportedDate()) > 0) {
                latest = complaint;
            }
        }
        return latest;
    }

    /**
     * Counts the loaded reports per city and per state; reports without a city or state are left
     * out of that count.
     */
    public synchronized void createTopReportsByCityState() {
        mCityCountMap.clear();
        mStateCountMap.clear();
        for (Complaint complaint : mReportList) {
            countIn(mCityCountMap, complaint.getCity());
            countIn(mStateCountMap, complaint.getState());
        }
    }

    private static void countIn(HashMap<String, Integer> map, String key) {
        if (!TextUtils.isEmpty(key)) {
            Integer count = map.get(key);
            map.put(key, count == null ? 1 : count + 1);
        }
    }

    public HashMap<String, Integer> getCityCountMap() {
        return mCityCountMap;
    }

    public HashMap<String, Integer> getStateCountMap() {
        return mStateCountMap;
    }

    /**
     * Shortens longUrl; the callback gets the short URL as text.
     */
    public void getShortUrl(String longUrl, UserFeedCompleteCallback callback) {
        HttpUrl url = HttpUrl.parse(SHORTEN_URL).newBuilder().addQueryParameter("url", longUrl).build();
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new ParseShortUrl(this, callback));
    }

    /**
     * Posts a complaint for the signed-in user. The address (may be null) fills the place fields,
     * and media goes along as the photo.
     */
    public void postSwachhReport(String token, String secret, String screenName, String comment,
                                 String category, double latitude, double longitude, String mapUrl,
                                 Address address, File media, UserFeedCompleteCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("secret", emptyIfNull(secret))
                .addFormDataPart("screenname", screenName)
                .addFormDataPart("comment", comment)
                .addFormDataPart("category", emptyIfNull(category))
                .addFormDataPart("latitude", String.valueOf(latitude))
                .addFormDataPart("longitude", String.valueOf(longitude))
                .addFormDataPart("mapurl", emptyIfNull(mapUrl));
        String[] place = address == null ? new String[PLACE_FIELDS.length] : new String[]{
                address.getCountryName(), address.getAdminArea(), address.getSubAdminArea(),
                address.getLocality(), address.getSubLocality(), address.getFeatureName(),
                address.getThoroughfare()};
        for (int i = 0; i < PLACE_FIELDS.length; i++) {
            body.addFormDataPart(PLACE_FIELDS[i], emptyIfNull(place[i]));
        }
        body.addFormDataPart("media", media.getName(), RequestBody.create(MediaType.parse("image/jpeg"), media));
        Request request = new Request.Builder().url(REPORT_SUBMIT_URL).post(body.build()).build();
        mClient.newCall(request).enqueue(new ParseDoNothing(this, callback));
    }

    private static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }
}
