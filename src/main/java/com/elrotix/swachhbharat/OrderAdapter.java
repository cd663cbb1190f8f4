/*
 * Shows an array of OrderModel objects as item_order rows in a RecyclerView. onCreateViewHolder
 * inflates a row, and OrderHolder looks up its five text views once. onBindViewHolder then fills
 * those views from the order at that position. Through OrderHolder.bind it also points the row's
 * click handler at that same order.
 */
package com.elrotix.swachhbharat;

import Model.OrderModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Binds the orders of one mobile number to item_order; a row tap goes to the listener.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {

    /**
     * Held as given; getItemCount reads its length, so it must not be null.
     */
    private OrderModel[] data;
    private OnItemClickListener listener;

    public OrderAdapter(Context context, OrderModel[] data, OnItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new OrderHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        final OrderModel select = data[position];
        // Runs on every bind, so a recycled row reports the order now shown in it, not the one it
        // showed before.
        holder.bind(select, listener);
        holder.orderid.setText("Order " + select.getOrderid() + " : " + select.getPaymentstate());
        holder.item.setText(select.getItem());
        // For amount "250" and quantity "2" this reads "₹ 250 (2 items)".
        holder.amount.setText("₹ " + select.getAmount() + " (" + select.getQuantity() + " items)");
        holder.time.setText(select.getTimestamp());
        holder.address.setText(select.getAddress());
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public interface OnItemClickListener {
        void onItemClick(OrderModel item);
    }

    public class OrderHolder extends RecyclerView.ViewHolder {
        TextView orderid, item, amount, time, address;

        public OrderHolder(View v) {
            super(v);
            orderid = v.findViewById(R.id.orderid);
            item = v.findViewById(R.id.item);
            amount = v.findViewById(R.id.amount);
            time = v.findViewById(R.id.time);
            address = v.findViewById(R.id.address);
        }

        public void bind(final OrderModel data, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so the adapter needs a non-null listener.
                    listener.onItemClick(data);
                }
            });
        }
    }
}
