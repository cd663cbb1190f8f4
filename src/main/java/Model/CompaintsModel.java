/*
 * Gson holder for one complaint record. Each of its twelve JSON keys binds to a String field
 * through @SerializedName, so a Java field can be renamed freely. If the server changes a key,
 * though, that field silently stays null after parsing. The getters and setters only store and
 * return values, and nothing here parses ids, links or dates.
 */
package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompaintsModel {

/**
 * Kept as text like every field here, so callers must parse it before any numeric comparison or
 * ordering.
 */
@SerializedName("recordid")
@Expose
private String recordid;
@SerializedName("issue")
@Expose
private String issue;
/**
 * Holds the status as text, next to statusid, which carries its own separate value from the same
 * record.
 */
@SerializedName("currentstatus")
@Expose
private String currentstatus;
@SerializedName("statusid")
@Expose
private String statusid;
@SerializedName("comment")
@Expose
private String comment;
/**
 * Stored exactly as received with no validation; a missing key leaves null, which link or image
 * loaders must handle.
 */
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
 * Raw text from the JSON; no date parsing or time zone handling happens in this class.
 */
@SerializedName("postedon")
@Expose
private String postedon;
@SerializedName("userpic")
@Expose
private String userpic;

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

public String getStatusid() {
return statusid;
}

public void setStatusid(String statusid) {
this.statusid = statusid;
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

public String getUserpic() {
return userpic;
}

public void setUserpic(String userpic) {
this.userpic = userpic;
}

}
