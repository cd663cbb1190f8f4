/*
 * Shows the store and feeds a local cart. onCreate opens DbHelper, shows the current cart count
 * and asks products.php for the catalogue. The Volley answer is parsed into ShirtModel objects and
 * handed to the inner ProductAdapter. Each row's add button calls addToCart, which writes the
 * product through DbHelper and refreshes the cart button text with setCartCount. cartBtn and
 * dbHelper are static, so setCartCount works on the button and helper of the most recently created
 * StoreActivity.
 */
package com.elrotix.swachhbharat;

import Model.ShirtModel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

/**
 * Lists the products from products.php; each card adds its product to the cart kept by DbHelper.
 * The cart button shows the number of cart rows and opens CartActivity.
 */
public class StoreActivity extends AppCompatActivity {
    // Static so CartActivity can refresh the count through setCartCount() when it is left.
    static Button cartBtn;
    /**
     * Replaced on every onCreate; setCartCount reads it, so it must be set before the first count
     * is shown.
     */
    static DbHelper dbHelper;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        dbHelper = new DbHelper(this);
        cartBtn = findViewById(R.id.cart);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setCartCount();
        loadProducts("https://app.example/api/sbapp/products.php");
    }

    public static void setCartCount() {
        // Skips the update when no StoreActivity has set the button yet.
        if (cartBtn != null) {
            // With three rows in the cart the button reads "Cart (3)".
            cartBtn.setText("Cart (" + dbHelper.getCartItemCount() + ")");
        }
    }

    public void onCartClick(View view) {
        startActivity(new Intent(this, CartActivity.class));
    }

    public void loadProducts(String url) {
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ShirtModel[] products = new GsonBuilder().create().fromJson(s, ShirtModel[].class);
                // Gson returns null for an empty body, so both null and an empty array end in the
                // toast. In that case the list keeps whatever adapter it had.
                if (products == null || products.length == 0) {
                    Toast.makeText(StoreActivity.this, "No Result", Toast.LENGTH_SHORT).show();
                } else {
                    recyclerView.setAdapter(new ProductAdapter(products));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(StoreActivity.this, "No Internet", Toast.LENGTH_LONG).show();
            }
        });
        // A fresh request queue is made for each load.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Adds a product once: a product whose id is already in the cart is only told so.
     */
    public void addToCart(ShirtModel p) {
        // Duplicates are judged by product id alone.
        if (dbHelper.rowIdExists(p.getId())) {
            Toast.makeText(this, p.getName() + " is already in the cart", Toast.LENGTH_SHORT).show();
        } else if (dbHelper.insertInfo(p.getName(), p.getSize(), p.getPrice(), p.getImage(), p.getId(), p.getMax(), p.getMin())) {
            Toast.makeText(this, p.getName() + " added to the cart", Toast.LENGTH_SHORT).show();
            setCartCount();
        }
    }

    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
        ShirtModel[] data;

        ProductAdapter(ShirtModel[] data) {
            this.data = data;
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            final ShirtModel select = data[position];
            holder.name.setText(select.getName());
            holder.size.setText("Size: " + select.getSize());
            holder.price.setText("₹ " + select.getPrice());
            // Picasso loads the image off the main thread into this row's view, so a recycled row
            // is pointed at the new URL on each bind.
            Picasso.with(StoreActivity.this).load(select.getImage()).into(holder.img);
            // Set again on every bind, so a recycled row's button adds the product now shown in
            // it.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCart(select);
                }
            });
        }

        @Override
        public int getItemCount() {
            // ProductAdapter is only built for a non-null, non-empty array, so this is at least 1.
            return data.length;
        }

        class ProductHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name, size, price;
            Button add;

            ProductHolder(View v) {
                super(v);
                img = v.findViewById(R.id.product_img);
                name = v.findViewById(R.id.product_name);
                size = v.findViewById(R.id.product_size);
                price = v.findViewById(R.id.product_price);
                add = v.findViewById(R.id.add_cart);
            }
        }
    }
}
