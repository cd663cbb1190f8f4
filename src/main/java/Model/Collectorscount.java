/*
 * Gson holder for one element of the collectorscount list in StatCountModel; the count arrives as
 * a String.
 */
package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Collectorscount {

@SerializedName("collectorscount")
@Expose
private String collectorscount;

public String getCollectorscount() {
return collectorscount;
}

public void setCollectorscount(String collectorscount) {
this.collectorscount = collectorscount;
}

}
