/*
 * Drives the shop screens under Robolectric: the product store, the cart, checkout, and the order
 * list. Before each test, clean() writes two products into the server's data folder and deletes
 * the order files, so orders exist only after a checkout posts them. Cart rows are written
 * straight into DbHelper by fillCart, while store and order data arrive over the network and are
 * awaited with TestSupport.waitFor. The helpers launch activities, check which activity an intent
 * starts, force a RecyclerView layout so its rows exist, and read TextViews.
 */
package com.elrotix.swachhbharat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.swachhbharat.ui.LandingPageActivity;
import com.michaelmuenzer.android.scrollablennumberpicker.ScrollableNumberPicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 to 14: store, cart, checkout and orders. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    @Before
    public void clean() {
        // The shirt has an image and a minimum of 1, while the cap has no image field and a
        // minimum of 0; later tests rely on the cap's zero minimum.
        data("products.json", "[{'id':'1','name':'Shirt','size':'M','price':'299','image':'https://img.example/a.png','min':'1','max':'5'},"
                + "{'id':'2','name':'Cap','size':'Free','price':'150','min':'0','max':'3'}]");
        // With these files gone, TestSupport.read returns "" until the app posts an order, so
        // every test starts with no orders.
        TestSupport.remove("orders.json");
        TestSupport.remove("suborders.json");
    }

    /** Writes a data file; single quotes stand for double ones. */
    static void data(String file, String json) {
        // For example, {'id':'1'} is written as {"id":"1"}, so JSON values given here cannot
        // contain an apostrophe.
        TestSupport.data(file, json.replace('\'', '"'));
    }

    static LandingPageActivity landing() {
        return Robolectric.buildActivity(LandingPageActivity.class).setup().get();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static View row(RecyclerView rv, int i) {
        int exactly = View.MeasureSpec.EXACTLY;
        // OR-ing the sizes with EXACTLY builds exact measure specs of 1080 by 5000. The
        // RecyclerView must be measured and laid out before it binds rows; the 5000 height leaves
        // room for every row used here.
        rv.measure(1080 | exactly, 5000 | exactly);
        rv.layout(0, 0, 1080, 5000);
        // This returns null for a position that was not laid out.
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // The target class is checked before the activity is built, so a wrong navigation fails
        // with both class names.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Two cart rows: the shirt and the cap (min 0). */
    static void fillCart() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.insertInfo("Shirt", "M", "299", "https://img.example/a.png", "1", "5", "1");
        // The cap row is given a null image URL.
        db.insertInfo("Cap", "Free", "150", null, "2", "3", "0");
    }

    @Test
    public void storeFromLandingAddsOnceAndOpensCart() {
        LandingPageActivity landing = landing();
        landing.findViewById(R.id.shop).performClick();
        StoreActivity store = open(StoreActivity.class, next(landing));
        RecyclerView rv = store.findViewById(R.id.recycler_view);
        // The adapter is set only after the product list arrives, so the test waits for it.
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        View cap = row(rv, 1);
        assertEquals("Cap", text(cap, R.id.product_name));
        assertEquals("Size: Free", text(cap, R.id.product_size));
        assertEquals("₹ 150", text(cap, R.id.product_price));
        Button cart = store.findViewById(R.id.cart);
        assertEquals("Cart (0)", cart.getText().toString());
        cap.findViewById(R.id.add_cart).performClick();
        assertEquals("Cart (1)", cart.getText().toString());
        // A second add of the same product only shows a toast; the cart count stays at one.
        cap.findViewById(R.id.add_cart).performClick();
        assertEquals("Cap is already in the cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DbHelper(store).getCartItemCount());
        cart.performClick();
        assertEquals(CartActivity.class.getName(), next(store).getComponent().getClassName());
    }

    @Test
    public void storeWithoutProductsSaysNoResult() {
        data("products.json", "[]");
        Robolectric.buildActivity(StoreActivity.class).setup();
        // An empty product array makes the store show this toast instead of rows.
        TestSupport.waitFor(() -> "No Result".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cartQuantityDeleteToEmptyAndBuy() {
        fillCart();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView rv = cart.findViewById(R.id.recycler_view);
        View shirt = row(rv, 0);
        assertEquals("₹ 299", text(shirt, R.id.cart_prize));
        ScrollableNumberPicker picker = shirt.findViewById(R.id.number_picker_horizontal);
        picker.getButtonPlusView().performClick();
        // One plus click raises the shirt from 1 to 2, and the new quantity is already stored in
        // DbHelper.
        assertEquals("2", new DbHelper(cart).getdata().get(0).getQUANTITY());
        // the cap's minimum is 0, so the picker offers 0, which the cart refuses
        ScrollableNumberPicker capPicker = row(rv, 1).findViewById(R.id.number_picker_horizontal);
        capPicker.getButtonMinusView().performClick();
        assertEquals("Please select quantity above one", ShadowToast.getTextOfLatestToast());
        // The refused change leaves the cap's stored quantity at 1.
        assertEquals("1", new DbHelper(cart).getdata().get(1).getQUANTITY());

        cart.findViewById(R.id.buy).performClick();
        assertEquals(CartCheckoutActivity.class.getName(), next(cart).getComponent().getClassName());

        row(rv, 0).findViewById(R.id.cart_delete).performClick();
        // Deleting row 0 moves the cap up to position 0, so the same position is clicked twice to
        // empty the cart.
        row(rv, 0).findViewById(R.id.cart_delete).performClick();
        assertEquals(0, new DbHelper(cart).getCartItemCount());
        // An empty cart hides both the list and the buy button.
        assertEquals(View.INVISIBLE, rv.getVisibility());
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.buy).getVisibility());
        cart.findViewById(R.id.btn_shop).performClick();
        assertEquals(StoreActivity.class.getName(), next(cart).getComponent().getClassName());
        // The shop button also finishes the cart.
        assertTrue(cart.isFinishing());
    }

    @Test
    public void cartCountLeavesTheHelperOpenForQuantityAndDelete() {
        fillCart();
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        assertEquals(2, db.getCartItemCount());
        // insertQuantity takes the row ID as a string, so the int from getID is converted first.
        db.insertQuantity("3", String.valueOf(db.getdata().get(0).getID()));
        assertTrue(db.delete_byID(db.getdata().get(1).getID()));
        assertEquals(1, db.getdata().size());
        assertEquals("3", db.getdata().get(0).getQUANTITY());
    }

    static void set(Activity a, int id, String text) {
        ((MaterialEditText) a.findViewById(id)).setText(text);
    }

    static CartCheckoutActivity checkout(String mobile, String email, String postal) {
        fillCart();
        CartCheckoutActivity a = Robolectric.buildActivity(CartCheckoutActivity.class).setup().get();
        set(a, R.id.mobileEt, mobile);
        set(a, R.id.emailEdit, email);
        set(a, R.id.postalEdit, postal);
        return a;
    }

    @Test
    public void checkoutSummaryAndMessages() {
        CartCheckoutActivity a = checkout("9800000001", "", "1 Main Road");
        // Both rows have quantity 1, so the total is 299 + 150 = 449; the label has two spaces
        // before the rupee sign.
        assertEquals("Order  ₹449", ((Button) a.findViewById(R.id.btn)).getText().toString());
        assertEquals(2, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
        a.findViewById(R.id.btn).performClick();
        // The email is still empty, so this message comes before any format check.
        assertEquals("Please fill in all feilds", ShadowToast.getTextOfLatestToast());
        set(a, R.id.emailEdit, "not-a-mail");
        a.findViewById(R.id.btn).performClick();
        assertEquals("Please input valid email and mobile number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidThenPaidAnswerPostOrdersThenListsThem() {
        CartCheckoutActivity a = checkout("9800000002", "me@app.example", "2 Main Road");
        a.findViewById(R.id.btn).performClick();
        // The mobile number is saved before the payment answer arrives; MyOrdersActivity reads it
        // later under the same preferences name.
        assertEquals("9800000002", a.getSharedPreferences("com.example.swachhbharat", Context.MODE_PRIVATE).getString("MobileNum", ""));
        TestSupport.waitFor(() -> "Purchase Failed".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid answer still posts an order, marked fail, and starts no activity.
        assertTrue(TestSupport.read("orders.json").contains("\"paymentstate\":\"fail\""));
        assertEquals(null, next(a));
        // the billing stand-in only answers unpaid; the test answers paid itself
        a.onPaymentSuccess("pay_1");
        // The wait is on the cap, the second cart item, and the shirt is checked only after that.
        TestSupport.waitFor(() -> TestSupport.read("suborders.json").contains("Cap"));
        assertTrue(TestSupport.read("orders.json").contains("\"paymentid\":\"pay_1\""));
        assertTrue(TestSupport.read("suborders.json").contains("Shirt"));
        // A paid order is followed by a move to the order list.
        MyOrdersActivity orders = open(MyOrdersActivity.class, next(a));
        assertEquals("Showing orders For 9800000002", text(orders, R.id.ordernumber));
        RecyclerView rv = orders.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        // Both posts are listed: the failed one and the paid one.
        assertEquals(2, rv.getAdapter().getItemCount()); // the unpaid and the paid answer
        // Row 1 is the paid order, whose text ends with its state.
        assertTrue(text(row(rv, 1), R.id.orderid).endsWith(": success"));
    }

    @Test
    public void myOrdersWithoutSavedMobile() {
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        // With no mobile number saved, the screen shows this text; the trailing space is part of
        // the string.
        assertEquals("No Order ", text(orders, R.id.ordernumber));
    }
}
