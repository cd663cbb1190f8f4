/*
 * Runs the cart checkout. It lists the rows DbHelper holds in the cart table, shows their
 * price-times-quantity total on the order button, checks the mobile, email and postal fields, and
 * hands the total to Razorpay Checkout. Razorpay reports back through onPaymentSuccess or
 * onPaymentError. Each of those builds the same order record from the form, the cart and the
 * device ID and posts it to purchaseUrl with a success or fail state. Only after a successful
 * payment whose post reports 1 does the activity open MyOrdersActivity and post each cart line to
 * detailedpurchaseurl. A Chrome Custom Tabs service, bound in onCreate and unbound in onDestroy,
 * serves the info link.
 */
package com.elrotix.swachhbharat;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CartCheckoutActivity extends AppCompatActivity implements PaymentResultListener {
    /**
     * Preferences file that onBuyClick writes the mobile number into before payment starts.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String purchaseUrl;
    String detailedpurchaseurl;
    /**
     * Settings.Secure.ANDROID_ID of the device, read once in onCreate and sent as deviceid in
     * every order record.
     */
    String androidId;
    CustomTabsClient mClient;
    MaterialEditText mobile,email,postal;
    CustomTabsSession mCustomTabsSession;
    CustomTabsServiceConnection mCustomTabsServiceConnection;
    CustomTabsIntent customTabsIntent;
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    Button buy;
    TextView links;
    DbHelper dbHelper;
    ListView listView;
    /**
     * Cart rows loaded once in onCreate. The list adapter, the item summary string and the
     * per-item detail posts all read this same list, so later database changes are not seen here.
     */
    ArrayList<CartModel> datamodel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_checkout);
        // Must run before the links listener can fire, because that listener launches the
        // customTabsIntent built here.
        setChromeCustom();
        links=findViewById(R.id.links);
        sharedPreferences = getSharedPreferences(ApplicationConstants.SharedPref.SHAREDPREF_HOME,MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mobile=findViewById(R.id.mobileEt);
        postal=findViewById(R.id.postalEdit);
        email=findViewById(R.id.emailEdit);


        buy=findViewById(R.id.btn);

        androidId = Settings.Secure.getString(CartCheckoutActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        detailedpurchaseurl="https://app.example/api/sbapp/sub-orders.php";
        purchaseUrl="https://app.example/api/sbapp/temporder.php";

        listView = findViewById(R.id.listview);

        dbHelper = new DbHelper(this);    // create database helper

        // getdata builds a fresh list on each call, and the cast relies on it being an ArrayList.
        datamodel = (ArrayList<CartModel>) dbHelper.getdata();
        ListCustomAdapter listCustomAdapter = new ListCustomAdapter(this, datamodel);
        listView.setAdapter(listCustomAdapter);

        // The label shows the sum of price times quantity over all rows, the same figure
        // startPayment charges; for example, rows priced 100 x 2 and 50 x 1 give "Order ₹250".
        buy.setText("Order  ₹"+dbHelper.getTotalValue());


       links.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               customTabsIntent.launchUrl(CartCheckoutActivity.this, Uri.parse("https://link.example/info"));
           }
       });



    }


    /**
     * Checks run in order. Any empty field stops with one toast; otherwise both email and mobile
     * must match the android.util.Patterns rules before payment starts. The postal field is only
     * checked for emptiness.
     */
    public void onBuyClick(View view) {

        if (TextUtils.isEmpty(mobile.getText().toString())
                || TextUtils.isEmpty(email.getText().toString())|| TextUtils.isEmpty(postal.getText().toString())) {
            Toast.makeText(this, "Please fill in all feilds", Toast.LENGTH_SHORT).show();


        } else if(isValidMail(email.getText().toString()) && isValidMobile(mobile.getText().toString())) {
            // commit writes synchronously, so the number is stored before the payment screen
            // opens.
            editor.putString("MobileNum",mobile.getText().toString());
            editor.commit();

            // The amount is recomputed from the database here rather than parsed from the button
            // label.
            startPayment(dbHelper.getTotalValue());


        }
        else {
            Toast.makeText(this, "Please input valid email and mobile number", Toast.LENGTH_SHORT).show();

        }
    }




    /**
     * Called by Razorpay after the user pays. paymentId is Razorpay's identifier, and it is reused
     * as the orderid of every detail post below.
     */
    @Override
    public void onPaymentSuccess(final String paymentId) {
        Toast.makeText(this, "Payment Successful: " + paymentId, Toast.LENGTH_SHORT).show();
        Map<String, String> param = new HashMap<>();
        param.put("address", postal.getText().toString());
        param.put("mobile", mobile.getText().toString());
        param.put("email",email.getText().toString());
        // This is the number of cart rows, not the summed quantities: one row with quantity 3
        // counts as 1.
        param.put("quantity", getCartItemCount());
        param.put("deviceid",androidId);
        param.put("amount", String.valueOf(dbHelper.getTotalValue()));
        param.put("item",getStringformatCartItems());
        param.put("paymentid",paymentId);
        param.put("paymentstate","success");
        param.put("timestamp",getTimeStamp());
        PostInfo asyncTaskRunner = new PostInfo(this, purchaseUrl, param, "Purchase Succesfull", "", new PostInfo.AsyncResponse() {
            @Override
            public void processFinish(Integer output) {
                // Any result other than 1 leaves the user on this screen and sends no per-item
                // records.
                if(output==1){
                    Intent i = new Intent(CartCheckoutActivity.this, MyOrdersActivity.class);
                    startActivity(i);
                    finish();


                    // One request per cart row, each carrying the same paymentId as orderid;
                    // finish does not clear datamodel, so the loop still sees every row.
                    for(CartModel cm: datamodel  ){
                        detailedPost(paymentId,String.valueOf(cm.getNAME()),String.valueOf(cm.getQUANTITY()),
                                String.valueOf(cm.getPRIZE()));
                    }

                }



            }

        });
        asyncTaskRunner.execute();

    }

    @Override
    public void onPaymentError(int code, String response) {
        try {
            Toast.makeText(this, "Payment failed: " + code + response, Toast.LENGTH_SHORT).show();
            Map<String, String> param = new HashMap<>();
            param.put("address", postal.getText().toString());
            param.put("mobile", mobile.getText().toString());
            param.put("email",email.getText().toString());
            param.put("quantity", getCartItemCount());
            param.put("deviceid",androidId);
            param.put("amount", String.valueOf(dbHelper.getTotalValue()));
            param.put("item",getStringformatCartItems());
            param.put("paymentid",response);
            param.put("paymentstate","fail");
            param.put("timestamp",getTimeStamp());
            PostInfo asyncTaskRunner = new PostInfo(this, purchaseUrl, param, "Purchase Failed", "", new PostInfo.AsyncResponse() {
                @Override
                public void processFinish(Integer output) {


                }

            });
            asyncTaskRunner.execute();

        } catch (Exception e) {

        }
    }


    /**
     * Builds the Checkout options and opens Razorpay's payment screen; the result arrives later
     * through the PaymentResultListener methods this activity implements. Any exception while
     * building the options or opening the screen is shown as a toast, and no payment starts.
     */
    public void startPayment(int total) {
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Swachh Bharat App");
            options.put("description", "Example Labs");
            options.put("image", "https://img.example/logo.jpg");
            options.put("currency", "INR");
            // total is in rupees, while Razorpay's amount option is in paise, hence the
            // multiplication; for example, 250 becomes 25000.
            options.put("amount", total*100);

            // prefill fills Razorpay's form with the email and mobile already validated in
            // onBuyClick.
            JSONObject preFill = new JSONObject();
            preFill.put("email", email.getText().toString());
            preFill.put("contact", mobile.getText().toString());

            options.put("prefill", preFill);

            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
    /**
     * Local time in day-month-year-hour-minute-second order joined by hyphens, using the device's
     * default time zone.
     */
    public String getTimeStamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
        return sdf.format(new Date());

    }

    public String getCartItemCount(){
        return String.valueOf(dbHelper.getCartItemCount());
    }

    /**
     * Produces one line per cart row in the form "Product :Shirt Quantity :2 Price :300", each
     * ending in a newline; an empty cart gives an empty string.
     */
    public String getStringformatCartItems(){
        StringBuilder s=new StringBuilder(1000);
        for(CartModel cm :datamodel){
           s.append("Product :"+cm.getNAME() +" Quantity :" +cm.getQUANTITY()+ " Price :"+ cm.getPRIZE()+"\n");
        }

        return s.toString();

    }

    /**
     * Posts one cart line to detailedpurchaseurl. Exceptions while building or starting the
     * request are swallowed, and the result callback ignores the outcome.
     */
    public void detailedPost(String orderID,String name,String quantity,String amount){
        try{

            Map<String, String> param = new HashMap<>();
            param.put("orderid",orderID);
            param.put("name", name);
            param.put("quantity", quantity);
            param.put("amount", amount);
            PostInfo asyncTaskRunner = new PostInfo(this, detailedpurchaseurl, param, "Detailed Post Successful", "Detailed Post failed", new PostInfo.AsyncResponse() {
                @Override
                public void processFinish(Integer output) {


                }

            });
            asyncTaskRunner.execute();

        }catch (Exception e){

        }
    }

    /**
     * Binds to the Chrome Custom Tabs service and builds the shared customTabsIntent with the
     * app's primary colour and the page title shown. The connection callbacks run later, so
     * mClient and mCustomTabsSession are set only once binding completes.
     */
    public void setChromeCustom(){
        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                mClient = customTabsClient;
                // warmup asks the browser to start ahead of the first launch; the session created
                // next is kept in mCustomTabsSession.
                mClient.warmup(0L);
                mCustomTabsSession = mClient.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mClient = null;
            }
        };

        CustomTabsClient.bindCustomTabsService(CartCheckoutActivity.this, CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(mCustomTabsSession);
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        builder.setShowTitle(true);
        customTabsIntent = builder.build();
        // NEW_TASK lets the intent start the browser in its own task.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in setChromeCustom so the connection does not outlive the
        // activity.
        unbindService(mCustomTabsServiceConnection);
    }


    private boolean isValidMail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }


}
