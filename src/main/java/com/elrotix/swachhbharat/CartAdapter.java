/*
 * Binds each CartModel to a row showing its image, name, size, price, a quantity picker and a
 * delete icon. Quantity changes are written straight to the database through
 * DbHelper.insertQuantity. A delete removes the row from the database and from the list, then
 * calls back into the hosting CartActivity so it can switch views when the cart becomes empty. The
 * adapter owns the list it was given and changes it in place.
 */
package com.elrotix.swachhbharat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPickerListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartHolder> {



    List<CartModel> dataModelArrayList;
    Context context;
    DbHelper dbHelper;

    public CartAdapter(Context context,List<CartModel> dataVos) {
        this.dataModelArrayList = dataVos;
        this.context = context;
        // A separate helper instance, used only for the quantity updates and deletes made from
        // this adapter.
        this.dbHelper = new DbHelper(context);
    }

    @Override
    public CartAdapter.CartHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart,parent,false);
        return new CartHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CartHolder holder, final int position) {
        final CartModel dataModel = dataModelArrayList.get(position);
        // The price is shown as text after a rupee sign, with no number formatting.
        holder.prize.setText("₹ " + dataModel.getPRIZE());
        holder.size.setText(dataModel.getSIZE());
        holder.name.setText(dataModel.getNAME());
        // Picasso loads the image asynchronously into the row's ImageView.
        Picasso.with(context).load(dataModel.getIMAGEURL()).into(holder.img);

        // Quantity, maximum and minimum are stored as strings; Integer.parseInt throws
        // NumberFormatException if any of them is empty or not numeric.
        holder.scrollableNumberPicker.setValue(Integer.parseInt(dataModel.getQUANTITY()));
        holder.scrollableNumberPicker.setMaxValue(Integer.parseInt(dataModel.getMAX()));
        holder.scrollableNumberPicker.setMinValue(Integer.parseInt(dataModel.getMIN()));
        holder.scrollableNumberPicker.setListener(new ScrollableNumberPickerListener() {
            @Override
            public void onNumberPicked(int i) {
                // A pick below 1 only shows a message and is not saved, so the stored quantity
                // keeps its last value of 1 or more.
                if(i<1)
                {
                    Toast.makeText(context, "Please select quantity above one", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Writes the new quantity as text for this item's id. A pick of 3, for
                    // example, stores "3".
                    dbHelper.insertQuantity(String.valueOf(i), String.valueOf(dataModel.getID()));
                }

            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper.delete_byID(dataModel.getID());
                removeItem(position);
                notifyDataSetChanged();
                ((CartActivity)context).viewSwitching();
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataModelArrayList.size();
    }

    /**
     * Removes the item from the list only when delete_byID returns true. Removing position 1 of
     * three items, for example, calls notifyItemRemoved(1), then notifyItemRangeChanged(1, 2) so
     * the rows that moved rebind with their new positions.
     */
    public void removeItem(int position) {
        CartModel model = dataModelArrayList.get(position);
        boolean result = dbHelper.delete_byID(model.getID());
        if (result) {
            dataModelArrayList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, dataModelArrayList.size());
        } else {
            Toast.makeText(context, "Unable to delete", Toast.LENGTH_SHORT).show();
        }
    }


    public class CartHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView prize;
        TextView size;
        TextView name;
        ImageView delete;
        /**
         * The quantity picker is bounded by the item's minimum and maximum, which are set on every
         * bind.
         */
        ScrollableNumberPicker scrollableNumberPicker;

        public CartHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cart_img);
            name = itemView.findViewById(R.id.cart_name);
            size = itemView.findViewById(R.id.cart_size);
            prize = itemView.findViewById(R.id.cart_prize);
            delete = itemView.findViewById(R.id.cart_delete);
            scrollableNumberPicker = itemView.findViewById(R.id.number_picker_horizontal);

        }

    }
}
