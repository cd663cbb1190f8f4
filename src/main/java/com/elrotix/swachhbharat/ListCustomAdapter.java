/*
 * Adapts a list of CartModel items for a list view, inflating an item_product_summary row for each
 * position and filling its name, quantity and price text views. The row count is the list size,
 * and getItem and getItemId both return the position itself.
 */
package com.elrotix.swachhbharat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListCustomAdapter extends BaseAdapter {

    Context context;
    /**
     * Static, so every instance shares whichever inflater was set by the most recent constructor.
     */
    private static LayoutInflater inflater = null;
    ArrayList<CartModel> cartModels;

    public ListCustomAdapter(Context mContext, ArrayList<CartModel> models) {
        this.cartModels = models;
        context = mContext;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return cartModels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView name, quan, price;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on each call and fills it from the model at that position.
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.item_product_summary, null);
        CartModel cartModel = cartModels.get(position);
        holder.name = rowView.findViewById(R.id.name);
        holder.quan = rowView.findViewById(R.id.q);
        holder.price = rowView.findViewById(R.id.price);
        holder.name.setText(cartModel.getNAME());

        holder.quan.setText(cartModel.getQUANTITY());
        holder.price.setText(cartModel.getPRIZE());

        return rowView;

    }

}
