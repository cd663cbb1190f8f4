/*
 * A plain Gson model for one complaint record: ten string fields, each mapped by @SerializedName
 * to the JSON key of the same name, with matching getters and setters and no logic. The @Expose
 * marks take effect only with a Gson built to exclude fields that lack them. A default Gson maps
 * every field anyway.
 */
package com.elrotix.swachhbharat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyComplaintsModel {


    @SerializedName("recordid")
    @Expose
    private String recordid;
    @SerializedName("issue")
    @Expose
    private String issue;
    /**
     * Held as text like every field here, and no numeric conversion is done in this class.
     */
    @SerializedName("currentstatus")
    @Expose
    private String currentstatus;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("complaintlink")
    @Expose
    private String complaintlink;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("fixedlink")
    @Expose
    private String fixedlink;
    /**
     * Kept as the raw string from the JSON, and no date parsing is done here.
     */
    @SerializedName("postedon")
    @Expose
    private String postedon;

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getCurrentstatus() {
        return currentstatus;
    }

    public void setCurrentstatus(String currentstatus) {
        this.currentstatus = currentstatus;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComplaintlink() {
        return complaintlink;
    }

    public void setComplaintlink(String complaintlink) {
        this.complaintlink = complaintlink;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFixedlink() {
        return fixedlink;
    }

    public void setFixedlink(String fixedlink) {
        this.fixedlink = fixedlink;
    }

    public String getPostedon() {
        return postedon;
    }

    public void setPostedon(String postedon) {
        this.postedon = postedon;
    }

}
