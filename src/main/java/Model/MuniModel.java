package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One municipal corporation as Gson reads it from municorps.php, which filters on "state".
 * A key missing from the JSON leaves its getter returning null.
 */
public class MuniModel {

@SerializedName("state")
@Expose
private String state;
@SerializedName("district")
@Expose
private String district;
@SerializedName("city")
@Expose
private String city;
@SerializedName("hotline")
@Expose
private String hotline;
@SerializedName("mobile")
@Expose
private String mobile;
@SerializedName("contact")
@Expose
private String contact;
@SerializedName("email")
@Expose
private String email;
@SerializedName("website")
@Expose
private String website;
@SerializedName("twitter_handle")
@Expose
private String twitterHandle;

public String getState() {
return state;
}

public String getDistrict() {
return district;
}

public String getCity() {
return city;
}

public String getHotline() {
return hotline;
}

public String getMobile() {
return mobile;
}

public String getContact() {
return contact;
}

public String getEmail() {
return email;
}

public String getWebsite() {
return website;
}

public String getTwitterHandle() {
return twitterHandle;
}

}
