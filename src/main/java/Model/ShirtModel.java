package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One store product as Gson reads it from products.php. Price and the quantity bounds are text,
 * as DbHelper stores them.
 */
public class ShirtModel {

@SerializedName("id")
@Expose
private String id;
@SerializedName("name")
@Expose
private String name;
@SerializedName("size")
@Expose
private String size;
@SerializedName("price")
@Expose
private String price;
@SerializedName("image")
@Expose
private String image;
@SerializedName("max")
@Expose
private String max;
@SerializedName("min")
@Expose
private String min;

public String getId() {
return id;
}

public String getName() {
return name;
}

public String getSize() {
return size;
}

public String getPrice() {
return price;
}

public String getImage() {
return image;
}

public String getMax() {
return max;
}

public String getMin() {
return min;
}

}
