/*
 * Downloads a JSON array of ShirtModel objects from url and appends each name to the list the
 * caller passed in, showing a non-cancelable progress dialog while it runs. onPreExecute shows the
 * dialog, doInBackground queues a Volley request and blocks until its listener has handled the
 * reply, and onPostExecute dismisses the dialog. The caller's list is filled in place and holds
 * the names once the task has finished.
 */
package com.elrotix.swachhbharat;

import Model.ShirtModel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class GetData extends AsyncTask<Void,Void,Void> {

    String url;
    int model;
    Context context;
    List<String> list;
    ProgressDialog pDialog;
    ShirtModel shirt;

    /**
     * list is kept by reference and written to from the Volley listener; no copy is made.
     */
    public GetData(Context context, String url, ArrayList<String> list) {
        this.url=url;
        this.context=context;
        this.list=list;
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait");
        pDialog.setCancelable(false);
        pDialog.show();
    }


    @Override
    protected Void doInBackground(Void... params) {
        // Counted down once the response or error has been handled, so the task ends after the
        // list is filled.
        final CountDownLatch done = new CountDownLatch(1);

        // Volley delivers these callbacks on the main thread, which is why the toasts inside work
        // while doInBackground waits on its own thread.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new GsonBuilder().create();
                List<ShirtModel> shirts = gson.fromJson(s, new TypeToken<List<ShirtModel>>() {
                }.getType());
                // An empty body only shows a toast and adds nothing to the list.
                if (s.length() == 0) {
                    Toast.makeText(context, "No Result", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        for (ShirtModel shirtModel : shirts) {
                            list.add(shirtModel.getName());
                            Log.i("arrayXC", String.valueOf(list));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                done.countDown();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network failure shows a toast and still releases the latch, so the task does
                // not stay blocked after an error.
                if (volleyError != null) {
                    Toast.makeText(context, "No Internet", Toast.LENGTH_LONG).show();
                }
                done.countDown();
            }
        });

        // A fresh queue per task, stopped once the reply has been handled.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
        try {
            done.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        requestQueue.stop();
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        // The isShowing check skips a dialog that is no longer on screen.
        super.onPostExecute(result);
        // Dismiss the progress dialog
        if (pDialog.isShowing())
            pDialog.dismiss();

    }
}
