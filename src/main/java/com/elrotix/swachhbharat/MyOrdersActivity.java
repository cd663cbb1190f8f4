/*
 * Shows the orders placed from the stored mobile number. It reads "MobileNum" from the home
 * SharedPreferences, and when a number is present it requests that number's orders with Volley,
 * parses the JSON array with Gson into OrderModel objects and lists them vertically through
 * OrderAdapter. With no stored number it shows only a "No Order" label and sends no request.
 */
package com.elrotix.swachhbharat;

import Model.OrderModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;

public class MyOrdersActivity extends AppCompatActivity {
    String url, mobile;
    RecyclerView recyclerView;
    SharedPreferences pref;
    TextView ordernum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pref = getSharedPreferences(ApplicationConstants.SharedPref.SHAREDPREF_HOME, Context.MODE_PRIVATE);
// Get from the SharedPreferences
        mobile = pref.getString("MobileNum", "");
        url = "https://backend.example/api/sbapp/myorders.php?usermobile=";
        recyclerView = findViewById(R.id.recycler_view);
        ordernum = findViewById(R.id.ordernumber);
        // The layout manager is set up front, so the list is ready whenever fetchOrderData
        // attaches an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // TextUtils.isEmpty is true for both null and "", so either one skips the network call.
        if (TextUtils.isEmpty(mobile)){
            ordernum.setText("No Order ");
        }else{
            ordernum.setText("Showing orders For " + mobile);
            fetchOrderData();
        }

    }

    /**
     * Depends on the url and mobile values set in onCreate. The number is appended as the
     * usermobile query value.
     */
    public void fetchOrderData(){
        StringRequest request = new StringRequest(url + mobile, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                OrderModel[] orderModels = new GsonBuilder().create().fromJson(s, OrderModel[].class);
                // An empty response or an empty array means the user has no orders.
                if (orderModels == null || orderModels.length == 0) {
                    Toast.makeText(MyOrdersActivity.this, "No Orders", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener is empty, so tapping a row does nothing.
                    recyclerView.setAdapter(new OrderAdapter(MyOrdersActivity.this, orderModels, new OrderAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(OrderModel item) {

                        }
                    }));

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley failure shows this message, whatever its cause.
                Toast.makeText(MyOrdersActivity.this, "No Internet", Toast.LENGTH_LONG).show();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);

    }
}
