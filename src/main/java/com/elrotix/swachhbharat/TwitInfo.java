/*
 * Holds one Twitter profile record as Gson maps it from JSON, with each field bound to the key
 * named in its SerializedName and read by TwitProfileActivity.
 */
package com.elrotix.swachhbharat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwitInfo {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("twitterid")
    @Expose
    private String twitterid;
    /**
     * Kept as raw text; TwitProfileActivity parses it with the pattern yyyy-MM-dd HH:mm:ss and
     * shows it as relative time.
     */
    @SerializedName("lastlogin")
    @Expose
    private String lastlogin;
    @SerializedName("pic")
    @Expose
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTwitterid() {
        return twitterid;
    }

    public void setTwitterid(String twitterid) {
        this.twitterid = twitterid;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
