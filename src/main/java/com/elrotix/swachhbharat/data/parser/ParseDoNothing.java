/*
 * Reports only whether an OkHttp request succeeded and ignores any body. Both client callbacks
 * lead to operationComplete, which gives the feed callback 0 for a 2xx status and 1 otherwise,
 * always with a null payload.
 */
package com.elrotix.swachhbharat.data.parser;

import com.elrotix.swachhbharat.data.UserWebService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ParseDoNothing implements Callback {
    private UserWebService mService;
    private UserWebService.UserFeedCompleteCallback mCallback;

    public ParseDoNothing(UserWebService service, UserWebService.UserFeedCompleteCallback callback) {
        mService=service;
        mCallback=callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        operationComplete(1,null);

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is never read, so closing first releases the connection. The status code
        // checked next is still readable after close.
        response.close();
        if(response.isSuccessful()) {
            operationComplete(0,null);
        }
        else {
            operationComplete(1,null);
        }
    }

    private void operationComplete(int result,Object object) {
        // A null callback makes the outcome silent.
        if(mCallback!=null)
            mCallback.operationDone(result,object);
    }
}
