package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order as myorders.php returns it: the form CartCheckoutActivity posted to temporder.php plus
 * the order id the server assigned. Every field is text.
 */
public class OrderModel {

@SerializedName("orderid")
@Expose
private String orderid;
@SerializedName("item")
@Expose
private String item;
@SerializedName("quantity")
@Expose
private String quantity;
@SerializedName("amount")
@Expose
private String amount;
@SerializedName("paymentstate")
@Expose
private String paymentstate;
@SerializedName("timestamp")
@Expose
private String timestamp;
@SerializedName("address")
@Expose
private String address;

public String getOrderid() {
return orderid;
}

public String getItem() {
return item;
}

public String getQuantity() {
return quantity;
}

public String getAmount() {
return amount;
}

public String getPaymentstate() {
return paymentstate;
}

public String getTimestamp() {
return timestamp;
}

public String getAddress() {
return address;
}

}
