/*
 * Gson holder for one element of the stateheadscount list in StatCountModel, holding the count as
 * a String.
 */
package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stateheadscount {

@SerializedName("stateheadscount")
@Expose
private String stateheadscount;

public String getStateheadscount() {
return stateheadscount;
}

public void setStateheadscount(String stateheadscount) {
this.stateheadscount = stateheadscount;
}

}
