/*
 * Gson holder for one element of the distcoordscount list in StatCountModel, holding the count as
 * a String.
 */
package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Distcoordscount {

@SerializedName("distcoordscount")
@Expose
private String distcoordscount;

public String getDistcoordscount() {
return distcoordscount;
}

public void setDistcoordscount(String distcoordscount) {
this.distcoordscount = distcoordscount;
}

}
