/*
 * Binds an array of ChefModel items into RecyclerView rows that show each item's state text and an
 * image. Tapping a row goes to the OnItemClickListener passed in. Tapping the image first posts an
 * audit record of the click with the device ID, then opens the item's Twitter handle, in the
 * Twitter app if one accepts the link and in the browser otherwise. The array is held by reference
 * and getItemCount reads its length, so it must not be null.
 */
package com.elrotix.swachhbharat;

import Model.ChefModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ChefMuniAdapter extends RecyclerView.Adapter<ChefMuniAdapter.ChefMuniHolder> {
    private Context context;
    String mobile;
    SharedPreferences pref;


    public interface OnItemClickListener {
        void onItemClick(ChefModel item);
    }


    /**
     * Items in display order; adapter positions index directly into this array.
     */
    private ChefModel[] data;
    private OnItemClickListener listener = null;
    String deviceid;

    public class ChefMuniHolder extends RecyclerView.ViewHolder {
        TextView txt;
        ImageView img;


        public ChefMuniHolder(View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
            img = itemView.findViewById(R.id.img);

        }


        /**
         * Sets the row click handler again on every bind, so a recycled view always reports its
         * current item. The listener must be non-null, or a tap throws.
         */
        public void bind(final ChefModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }

    }


    public ChefMuniAdapter(Context context, ChefModel[] data, OnItemClickListener l) {
        this.context = context;
        this.data = data;
        this.listener = l;
        pref = context.getSharedPreferences(ApplicationConstants.SharedPref.SHAREDPREF_HOME, Context.MODE_PRIVATE);
        mobile=pref.getString(ApplicationConstants.SharedPref.SHAREDPREF_SCREENNAME,"");
    }

    @Override
    public ChefMuniHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chef, parent, false);
        return new ChefMuniHolder(view);
    }

    @Override
    public void onBindViewHolder(ChefMuniHolder holder, int position) {
        final ChefModel select = data[position];
        holder.bind(data[position], listener);
        holder.txt.setText(select.getState());


        // A new image listener is made on each bind for the same reason, capturing the item at
        // this position.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenTwitter(select.getTweetState());
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public void OpenTwitter(String twitter_screen_name) {
        postDataClicks("Twitter", twitter_screen_name);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitter_screen_name));
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + twitter_screen_name)));
        }
    }

    public void postDataClicks(String activity, String recordvalue) {
        Map<String, String> param = new HashMap<>();
        // The device ID is read on each call and kept in deviceid before being sent with the audit
        // record.
        deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("Device3",deviceid);

        param.put("deviceid",deviceid);
        param.put("activity", activity);
        param.put("recordvalue",recordvalue);
        PostInfo asyncTaskRunner = new PostInfo(context, "https://app.example/api/android/app-audit.php", param, "Post Succesfull", "Post Failed", new PostInfo.AsyncResponse() {
            @Override
            public void processFinish(Integer output) {


            }

        });
        asyncTaskRunner.execute();


    }
}
