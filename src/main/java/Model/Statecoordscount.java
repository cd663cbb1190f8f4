/*
 * Gson holder for one element of the statecoordscount list in StatCountModel, holding its count as
 * a String.
 */
package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Statecoordscount {

@SerializedName("statecoordscount")
@Expose
private String statecoordscount;

public String getStatecoordscount() {
return statecoordscount;
}

public void setStatecoordscount(String statecoordscount) {
this.statecoordscount = statecoordscount;
}

}
