/*
 * Shows the cart rows returned by DbHelper.getdata in a list backed by CartAdapter. viewSwitching
 * decides which controls appear from the stored item count. CartAdapter also calls viewSwitching
 * after a delete, so the screen switches to the browse button once the last item is gone.
 */
package com.elrotix.swachhbharat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    List<CartModel> datamodel;
    CartAdapter cartAdapter;
    DbHelper database;
    DbHelper dbHelper;
    Button browsebtn;
    Button buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        buy = findViewById(R.id.buy);

        browsebtn = findViewById(R.id.btn_shop);

        datamodel = new ArrayList<>();
        dbHelper = new DbHelper(this);
        recyclerView = findViewById(R.id.recycler_view);
        database = new DbHelper(this);
        // Replaces the empty list created above with the rows read from the database.
        datamodel = database.getdata();
        cartAdapter = new CartAdapter(this, datamodel);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cartAdapter);

        // Must run after the views are looked up, because it changes their visibility.
        viewSwitching();
    }

    public void onBuyClick(View v) {
        Intent i = new Intent(this, CartCheckoutActivity.class);
        startActivity(i);
    }

    public void viewSwitching() {
        Log.d("LGB", String.valueOf(dbHelper.getCartItemCount()));
        // A count above zero shows the list and the buy button; zero shows only the browse button.
        // INVISIBLE keeps each hidden view's layout space reserved.
        if (dbHelper.getCartItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            browsebtn.setVisibility(View.INVISIBLE);
            buy.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.INVISIBLE);
            browsebtn.setVisibility(View.VISIBLE);
            buy.setVisibility(View.INVISIBLE);
        }
    }

    public void onCLickBrowse(View view) {
        Intent i = new Intent(this, StoreActivity.class);
        startActivity(i);
        // Finishing here drops the cart from the back stack, so pressing back in the store does
        // not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity has begun finishing, so the store's cart count is refreshed once
        // this screen is closing.
        StoreActivity.setCartCount();

    }
}
