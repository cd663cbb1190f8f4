/*
 * Binds CompaintsModel records to complaint cards. Each card shows the user's and the complaint's
 * pictures via Picasso, the stored screen name, the posting time and a status label whose text,
 * colour and picture opacity come from the numeric status id. Tapping the card reports its model
 * to the caller's listener, and tapping the info icon shows the complaint's comment as a toast.
 */
package com.elrotix.swachhbharat;

import Model.CompaintsModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

class MyComplaintAdapter extends RecyclerView.Adapter<MyComplaintAdapter.MyComplaintHolder> {

    private Context context;
    private CompaintsModel[] data;
    private OnItemClickListener listener = null;
    /**
     * Read once from SharedPreferences in the constructor, so every card shows this same name
     * rather than a value from its own complaint.
     */
    String screenName;

    public MyComplaintAdapter(Context context, CompaintsModel[] data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        SharedPreferences pref = context.getSharedPreferences(ApplicationConstants.SharedPref.SHAREDPREF_HOME, Context.MODE_PRIVATE);
        // Get from the SharedPreferences
        screenName = pref.getString(ApplicationConstants.SharedPref.SHAREDPREF_SCREENNAME, null);
    }

    @Override
    public MyComplaintHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_complaints, parent, false);
        return new MyComplaintHolder(v);
    }

    @Override
    public void onBindViewHolder(MyComplaintHolder holder, int position) {

        final CompaintsModel select = data[position];
        holder.bind(data[position], listener);
        // Picasso loads asynchronously and puts each image into its view once it is ready.
        Picasso.with(context).load(select.getUserpic()).into(holder.propic);
        Picasso.with(context).load(select.getPic()).into(holder.complaintpic);
        holder.screename.setText(screenName);
        // set status of complaint
        if (Integer.parseInt(select.getStatusid()) <= 3) {
            // statusid must be a decimal string and is parsed again in each test. Ids up to 3 read
            // NOT YET REVIEWED at 0.3 opacity, 4 reads DISCARDED with the picture fully
            // transparent, and 5 reads TO BE REVIEWED at 0.5. Ids 6 through 22 read UNDER REVIEW
            // at 0.7, and 23 reads CLOSED at full opacity. For example, "10" fails the first three
            // tests and falls in 6..22, giving UNDER REVIEW at 0.7.
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.status.setText("NOT YET REVIEWED");
            holder.complaintpic.setAlpha(0.3f);

        } else if (Integer.parseInt(select.getStatusid()) == 4) {
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
            holder.status.setText("DISCARDED");
            holder.complaintpic.setAlpha(0.0f);
        } else if (Integer.parseInt(select.getStatusid()) == 5) {
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.status.setText("TO BE REVIEWED");
            holder.complaintpic.setAlpha(0.5f);
        } else if (Integer.parseInt(select.getStatusid()) >= 6 && Integer.parseInt(select.getStatusid()) <= 22) {
            holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.status.setText("UNDER REVIEW");
            holder.complaintpic.setAlpha(0.7f);
        } else if (Integer.parseInt(select.getStatusid()) == 23) {
            holder.status.setTextColor(context.getResources().getColor(R.color.black));
            holder.status.setText("CLOSED");
            holder.complaintpic.setAlpha(1f);
        }

        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select is captured per bind, so each info tap shows this row's own comment.
                Toast.makeText(context, select.getComment(), Toast.LENGTH_LONG).show();
            }
        });
        // postedon is shown exactly as received, without formatting.
        holder.time.setText(select.getPostedon());
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public interface OnItemClickListener {
        void onItemClick(CompaintsModel item);
    }

    public class MyComplaintHolder extends RecyclerView.ViewHolder {
        /**
         * info is an ImageView used as a tap target, not a text field.
         */
        ImageView complaintpic, propic, info;
        TextView screename, time, status;

        public MyComplaintHolder(View itemView) {
            super(itemView);
            complaintpic = itemView.findViewById(R.id.complaintpic);
            propic = itemView.findViewById(R.id.pro);
            screename = itemView.findViewById(R.id.screenname);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status2);
            info = itemView.findViewById(R.id.info);
        }

        /**
         * Sets the row click again on each bind, so a recycled card reports its current model.
         */
        public void bind(final CompaintsModel data, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(data);
                }
            });
        }
    }

}
