/*
 * Fetches a text body and passes it to the feed callback. On a 2xx response the whole body is read
 * as a string and sent with result 0. A network failure or non-2xx status sends result 1 with a
 * null payload.
 */
package com.elrotix.swachhbharat.data.parser;

import com.elrotix.swachhbharat.data.UserWebService;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ParseShortUrl implements Callback  {
    private UserWebService mService;
    private UserWebService.UserFeedCompleteCallback mCallback;

    public ParseShortUrl(UserWebService service, UserWebService.UserFeedCompleteCallback callback) {
        mService=service;
        mCallback=callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        operationComplete(1,null);

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if(response.isSuccessful()) {
            // string() reads the full body into memory and closes it, so this path needs no
            // separate close.
            operationComplete(0,response.body().string());
        }
        else {
            response.close();
            operationComplete(1,null);
        }
    }

    private void operationComplete(int result,Object object) {
        if(mCallback!=null)
            mCallback.operationDone(result,object);
    }
}
