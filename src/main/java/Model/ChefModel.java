/*
 * Gson data holder for one record that maps the JSON keys state, tweet_state and capital onto
 * String fields. Its getters and setters only store and return values; @Expose matters only to a
 * Gson instance that excludes unannotated fields.
 */
package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChefModel {

@SerializedName("state")
@Expose
private String state;
@SerializedName("tweet_state")
@Expose
private String tweetState;
@SerializedName("capital")
@Expose
private String capital;

public String getState() {
return state;
}

public void setState(String state) {
this.state = state;
}

public String getTweetState() {
return tweetState;
}

public void setTweetState(String tweetState) {
this.tweetState = tweetState;
}

public String getCapital() {
return capital;
}

public void setCapital(String capital) {
this.capital = capital;
}

}
