/*
 * Binds an array of group records to list rows, one row per array element, and wires each row's
 * buttons to outside actions: dialing, email, sharing text, opening web pages in a custom tab, and
 * opening a Twitter profile with a web fallback. The constructor binds the custom-tab service and
 * builds one shared CustomTabsIntent that every web-opening helper reuses. onBindViewHolder reads
 * the record at the row's position and captures it in each click listener, so a click acts on the
 * record shown when the row was last bound. Taps on the row itself go to the supplied
 * OnItemClickListener.
 */
package com.elrotix.swachhbharat;

import Model.GroupModel;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {
    private Context context;
    /**
     * Held as given; getItemCount returns its length, so it must not be null.
     */
    private GroupModel[] data;
    private OnItemClickListener listener=null;



    /**
     * Built once in chrometab and shared by openWeb, OpenTwitter and the event strip tap.
     */
    CustomTabsIntent customTabsIntent;
    CustomTabsSession mCustomTabsSession;
    CustomTabsClient mClient;
    CustomTabsServiceConnection mCustomTabsServiceConnection;
    /**
     * Package whose custom-tab service chrometab binds to.
     */
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    public GroupAdapter(Context context, GroupModel[] data,OnItemClickListener listener) {
        this.context = context;
        this.data=data;
        this.listener=listener;
        // Runs after context is set, because binding and the toolbar color both need it.
        chrometab();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the row still gets the
        // parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        // Final so the anonymous listeners below can capture this record.
        final GroupModel select = data[position];
        holder.bind(data[position],listener);

        // With no banner URL the logo view is left as it is.
        if (select.getBanner()!=null && !TextUtils.isEmpty(select.getBanner())) {
            Picasso.with(context)
                    .load(select.getBanner())
                    .into(holder.logo);
        }

        holder.callbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty number shows a toast instead of opening the dialer.
                if (select.getMobile() != null && !select.getMobile().isEmpty()) {
                    startCall(select.getMobile());
                } else {
                    Toast.makeText(context, "Number Missing", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.tweetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No empty check here; OpenTwitter receives the id as it is.
                OpenTwitter(select.getTwitter());
            }
        });

        holder.webbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb(select.getWebsite());
            }
        });

        holder.sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null fields appear as the text "null" through string concatenation; a group
                // named "Clean Team" with no website gives "Website :null" on that line.
                String message = "Group Name :" + select.getGroupName() + "\nRegister :"
                        + select.getForm() + "\nWebsite :" + select.getWebsite() + "\nPhone :" + select.getContact();
                share(message);
            }
        });
        holder.title.setText(select.getGroupName());
        // The status must be an integer string, or parseInt throws NumberFormatException. Zero
        // greys both cover and event strip, and any other value, negatives included, gets the
        // active colors. Both branches set both backgrounds so a recycled row never keeps the
        // previous record's colors.
        if (Integer.parseInt(select.getStatus())==0){
            holder.cover.setBackgroundResource(R.color.colorInactive);
            holder.eventlayout.setBackgroundResource(R.color.colorInactive);

        }
        else {
            holder.cover.setBackgroundResource(R.color.cardview_light_background);
            holder.eventlayout.setBackgroundResource(R.color.colorPrimary);
        }

        holder.emailbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select.getEmail() != null && !select.getEmail().isEmpty()) {
                    sendEmail(select.getEmail());
                } else {
                    Toast.makeText(context, "Email Missing", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.fbbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb(select.getFacebook());
            }
        });
        holder.formbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select.getForm()!= null && !TextUtils.isEmpty(select.getForm())) {
                    openWeb(select.getForm());
                } else {
                    Toast.makeText(context, "URL Missing", Toast.LENGTH_SHORT).show();
                }

            }
        });
        holder.city.setText(select.getCity());

        // TextUtils.isEmpty already returns true for null, so a null event id takes the GONE
        // branch.
        if (!TextUtils.isEmpty(select.getEventid()) && select.getEventid() != null) {
            // HH is the 24-hour field and Z expects a numeric offset such as +0530, so the start
            // time must follow this pattern or parsing fails.
            SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                Date start = newformat.parse(select.getStartTime());
                // The minimum resolution is one minute and the transition is one week. A start two
                // days away reads as a relative phrase with a time, while one more than a week
                // away is shown as a date. Flags 0 keep the default formatting.
                String stdate = (String) DateUtils.getRelativeDateTimeString(context, start.getTime(),
                        DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0);

                holder.date.setText(stdate);
            } catch (ParseException e) {
                e.printStackTrace();
                // Cleared so a recycled row does not show the previous record's date.
                holder.date.setText("");
            }

            holder.des.setText(select.getDescription());
            holder.eventlayout.setVisibility(View.VISIBLE);
        } else {
            holder.eventlayout.setVisibility(View.GONE);
        }

        // Set on every row, but a GONE layout receives no taps, so it only acts for rows that have
        // an event id. The id is appended to the events path of the URL.
        holder.eventlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customTabsIntent.launchUrl(context, Uri.parse("https://fb.com/events/" + select.getEventid()));
            }
        });

    }



    @Override
    public int getItemCount() {
        // One row per array element.
        return data.length;
    }
    /**
     * Looks up every child view once per inflated row so that binding does not search the view
     * tree again.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        TextView title,city;
        ImageButton callbtn, webbtn, tweetbtn;
        ImageView logo;
        LinearLayout cover;
        ImageButton sharebtn;
        LinearLayout eventlayout;
        ImageButton emailbtn,fbbtn,formbtn;
        TextView date,time,des;

        public GroupHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            city = view.findViewById(R.id.city);
            logo = view.findViewById(R.id.logo);
            cover = view.findViewById(R.id.group_cover);
            sharebtn = view.findViewById(R.id.share);
            webbtn = view.findViewById(R.id.website);
            tweetbtn = view.findViewById(R.id.twittertap);
            callbtn = view.findViewById(R.id.call);
            emailbtn = view.findViewById(R.id.email);
            fbbtn = view.findViewById(R.id.fb);
            formbtn = view.findViewById(R.id.form);
            eventlayout=view.findViewById(R.id.eventlayout);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            des = view.findViewById(R.id.des);
        }

        /**
         * Replaces the row's click listener on each bind so a tap reports the record currently
         * shown; the listener must not be null or the tap throws.
         */
        public void bind(final GroupModel data, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(data);
                }
            });
        }
    }
    /*chrome custom tab*/
    public void openWeb(String url) {
        // Covers both null and the empty string.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "URL Missing", Toast.LENGTH_SHORT).show();
            return;
        }
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public void startCall(String cellnumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission;
            // the user still has to press call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // For example "12345" becomes "tel:12345".
            callIntent.setData(Uri.parse("tel:" + cellnumber));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "No app to perform this action", Toast.LENGTH_SHORT).show();
        }
    }
    public void share(String message) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, message);
        i.setType("text/plain"); //Set type to "text/plain", image type is "image/*"
        // The system chooses the receiving app from those that accept text/plain sends.
        context.startActivity(i);
    }
    public void sendEmail(String mailto) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");
            // The mailto: scheme limits the matching apps to email clients; the recipient goes in
            // EXTRA_EMAIL instead of the URI.
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailto});
            // Every email also carries a fixed blind-copy address.
            emailIntent.putExtra(Intent.EXTRA_BCC, new String[]{"feedback@app.example"});
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "No app to perform this action", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Binding is asynchronous: the connection callback runs later and only then stores the client
     * and session.
     */
    public void chrometab() {
        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name,
                                                     CustomTabsClient client) {
                //Pre-warming
                mClient = client;
                // Warmup asks the browser process to start early so later launches open faster,
                // and newSession ties a session to this client.
                mClient.warmup(0L);
                //Initialize a session as soon as possible.
                mCustomTabsSession = mClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the client is cleared; the session and the built intent stay as they are.
                mClient = null;
            }
        };
        // If the package is not installed, no connection callback runs, and launchUrl still sends
        // a view intent that any browser can handle.
        CustomTabsClient.bindCustomTabsService(context, CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);
        // mCustomTabsServiceConnection has been already bound in the previous section.
        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession)
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setShowTitle(true)
                .build();
        // NEW_TASK lets launchUrl start an activity from a context that is not an Activity, such
        // as the application context.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    }

    public void OpenTwitter(String twitterId) {

        try {
            Intent tryToOpenTwitterAppUsingItsSchemeIntent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("twitter://user?screen_name=" + twitterId));
            context.startActivity(tryToOpenTwitterAppUsingItsSchemeIntent);

        } catch (Exception e) {
            //To open user's Twitter Page:
            customTabsIntent.launchUrl(context,Uri.parse("https://twitter.com/" + twitterId));
        }
    }
    /**
     * The owner implements this to react to a tap anywhere on a row, and receives that row's
     * record.
     */
    public interface OnItemClickListener {
        void onItemClick(GroupModel item);
    }
}
