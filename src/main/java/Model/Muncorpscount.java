/*
 * Gson holder for one element of the muncorpscount list in StatCountModel, holding the count as a
 * String.
 */
package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Muncorpscount {

@SerializedName("muncorpscount")
@Expose
private String muncorpscount;

public String getMuncorpscount() {
return muncorpscount;
}

public void setMuncorpscount(String muncorpscount) {
this.muncorpscount = muncorpscount;
}

}
