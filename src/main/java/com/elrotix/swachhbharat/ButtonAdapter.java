/*
 * Fills a RecyclerView with pill-shaped buttons whose two-colour gradient is picked at random on
 * every bind, so a rebound button can change colour. A tap routes through openActivity. That
 * method starts a screen with pushIntent for positions 0, 1 and 3. For position 2 it asks the
 * hosting LandingPageActivity to open the complaint flow.
 */
package com.elrotix.swachhbharat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrotix.swachhbharat.ui.LandingPageActivity;

import java.util.Random;

/**
 * Shows one gradient button per entry of names. Tapping the button at position n calls
 * openActivity(n).
 */
public class ButtonAdapter extends RecyclerView.Adapter<ButtonAdapter.ButtonHolder>{

    /**
     * The order of these labels matters because openActivity switches on the index, not the label
     * text.
     */
    String[] names;
    Context context;

    public ButtonAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public ButtonAdapter.ButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buttons, parent, false);
        return new ButtonHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ButtonHolder holder, final int position) {
        // A new random pair is drawn on each bind, so scrolling a button off screen and back may
        // recolour it.
        int[] color = getGcolors();
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                color[0],
                color[1]});
        // A radius this large rounds the ends of a normal-height button fully, giving the pill
        // shape.
        drawable.setCornerRadius(100F);
        holder.btn.setBackground(drawable);
        holder.btn.setText(names[position]);
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, not a value looked up at the
                // time of the click.
                openActivity(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public class ButtonHolder extends RecyclerView.ViewHolder {

        Button btn;

        public ButtonHolder(View view) {
            super(view);
            btn = view.findViewById(R.id.btn);
        }
    }

    public static final String TAG_FRAGMENT_REPORTS = "Reports";

    public void openActivity(int item){
        // Positions above 3 match no case and do nothing. Case 2 throws ClassCastException unless
        // the adapter was built with a LandingPageActivity context.
        switch (item)
        {
            case 0:
                pushIntent(StatsActivity.class);
                break;
            case 1:
                pushIntent(StoreActivity.class);
                break;
            case 2:
                ((LandingPageActivity) context).pushComplaint();
                break;
            case 3:
                pushIntent(GroupActivity.class);
                break;

        }

    }
    public int[] getGcolors() {
        // Both arrays are read at the same pos, so color2 needs at least as many entries as
        // color1. With four entries in color1, pos is 0 to 3 and colors2[3] must exist. Every
        // string must be a format Color.parseColor accepts, or it throws IllegalArgumentException.
        String[] colors1 = context.getResources().getStringArray(R.array.color1);
        String[] colors2 = context.getResources().getStringArray(R.array.color2);
        Random rand = new Random();
        // nextInt with the colors' length returns a random index in [0, length)
        int pos = rand.nextInt(colors1.length);
        return new int[]{Color.parseColor(colors1[pos]), Color.parseColor(colors2[pos])};
    }

    public void pushIntent(Class object){
        // Starts the given Activity class from the adapter's context, with no extras.
        Intent i = new Intent(context,object);
        context.startActivity(i);
    }

}
