/*
 * Plain Gson target for one group card. Gson fills each private field by reflection from the JSON
 * key named in its @SerializedName, and the getters return the values unchanged. There are no
 * setters or constructor logic, so a parsed object stays as the server sent it, and a key absent
 * from the JSON leaves its getter returning null.
 */
package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One group card as Gson reads it from groups.php. Status is numeric text, "0" for an inactive
 * group; start_time is the event start as yyyy-MM-dd'T'HH:mm:ssZ and is read only with an eventid.
 */
public class GroupModel {

@SerializedName("banner")
@Expose
private String banner;
@SerializedName("groupname")
@Expose
private String groupName;
@SerializedName("city")
@Expose
private String city;
/**
 * Kept as text, so a test for an inactive group compares with the string "0", not the number.
 */
@SerializedName("status")
@Expose
private String status;
@SerializedName("mobile")
@Expose
private String mobile;
@SerializedName("contact")
@Expose
private String contact;
@SerializedName("email")
@Expose
private String email;
@SerializedName("twitter")
@Expose
private String twitter;
@SerializedName("website")
@Expose
private String website;
@SerializedName("facebook")
@Expose
private String facebook;
@SerializedName("form")
@Expose
private String form;
@SerializedName("eventid")
@Expose
private String eventid;
/**
 * Not parsed here; reading it as a date is left to the caller.
 */
@SerializedName("start_time")
@Expose
private String startTime;
@SerializedName("description")
@Expose
private String description;

public String getBanner() {
return banner;
}

public String getGroupName() {
return groupName;
}

public String getCity() {
return city;
}

public String getStatus() {
return status;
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

public String getTwitter() {
return twitter;
}

public String getWebsite() {
return website;
}

public String getFacebook() {
return facebook;
}

public String getForm() {
return form;
}

public String getEventid() {
return eventid;
}

public String getStartTime() {
return startTime;
}

public String getDescription() {
return description;
}

}
