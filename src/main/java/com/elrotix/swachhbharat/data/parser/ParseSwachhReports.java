/*
 * Turns a JSON array of complaint records from an HTTP response into Complaint objects stored in
 * the user web service. onResponse reads the body, builds a JSONArray and calls parseUserReports,
 * which adds each record to the service in array order. The callback gets completion 0 only after
 * every record is stored. A network failure, a non-2xx status, a body that is not a JSON array, or
 * any record missing a field gives completion 1, always with a null payload.
 */
package com.elrotix.swachhbharat.data.parser;

import com.elrotix.swachhbharat.data.UserWebService;
import com.elrotix.swachhbharat.data.entity.Complaint;
import com.elrotix.swachhbharat.utils.SwachException;
import com.elrotix.swachhbharat.utils.SwachLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseSwachhReports implements  Callback  {
    private UserWebService mService;
    private UserWebService.UserFeedCompleteCallback mCallback;

    public ParseSwachhReports(UserWebService service, UserWebService.UserFeedCompleteCallback callback) {
        mService=service;
        mCallback=callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        operationComplete(1,null);
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if(response.isSuccessful()) {
            try {
                // If parsing fails, completion reports 1. Entries added before the bad one stay in
                // the service.
                parseUserReports(new JSONArray(response.body().string()));
                // This line runs only if every record parsed. SwachException is unchecked, because
                // parseUserReports declares no throws clause, so it reaches the catch below.
                operationComplete(0,null);
            } catch (JSONException | SwachException ex) {
                SwachLog.info(ex.getMessage());
                operationComplete(1,null);
            }
        }
        else {
            response.close();
            operationComplete(1,null);
        }
    }

    /**
     * Every object must carry all twenty keys read below, and a missing key throws JSONException,
     * which is logged and rethrown as SwachException with the cause attached. Keys are
     * case-sensitive: "comment" is lowercase while the others start with a capital. For example,
     * with three records where the second lacks Road, the first is added, the loop stops at index
     * 1 and the third is never read.
     */
    private void parseUserReports(JSONArray array) {
        try{
            // The count is read once before the loop. An empty array adds nothing and still leads
            // to completion 0.
            int count = array.length();
            for(int iter=0;iter<count;iter++) {
                JSONObject object = array.getJSONObject(iter);
                String id = object.getString("TweetId");
                String reportedDt = object.getString("CreatedDate");
                String name = object.getString("Name");
                String comment = object.getString("comment");
                String username = object.getString("Username");
                double lat = object.getDouble("Latitude");
                double longi = object.getDouble("Longitude");
                String tweet = object.getString("TweetURL");
                String mapUrl = object.getString("MapURL");
                String country = object.getString("Country");
                String stateUT = object.getString("State");
                String district = object.getString("District");
                String city = object.getString("City");
                String sublocality1 = object.getString("Sublocality1");
                String sublocality2 = object.getString("Sublocality2");
                String road = object.getString("Road");
                String status = object.getString("Status");
                String postId = object.getString("PostId");
                String imgUrl = object.getString("MediaURL");
                String userImgUrl = object.getString("UserImageURL");

                Complaint report = new Complaint.Builder()
                        .setId(id)
                        .setReportedDate(reportedDt)
                        .setName(name)
                        .setComments(comment)
                        .setUserName(username)
                        .setLatitude(lat)
                        .setLongitude(longi)
                        .setTweetUrl(tweet)
                        .setMapUrl(mapUrl)
                        .setCountry(country)
                        .setState(stateUT)
                        .setDistrict(district)
                        .setCity(city)
                        .setSubLocality1(sublocality1)
                        .setSubLocality2(sublocality2)
                        .setRoad(road)
                        .setStatus(status)
                        .setTwitterPostId(postId)
                        .setMediaUrl(imgUrl)
                        .setUserImageUrl(userImgUrl)
                        .build();


                // This class appends to the service's list and never clears it, either before or
                // after a fetch.
                mService.addToReportList(report);
            }
        }
        catch(JSONException ex) {
            SwachLog.info(ex.getMessage());
            throw new SwachException("Error parsing Swachh Reports feed Json",ex);
        }

    }

    private void operationComplete(int result,Object object) {
        // The payload argument is null on every path in this class.
        if(mCallback!=null)
            mCallback.operationDone(result,object);
    }
}
