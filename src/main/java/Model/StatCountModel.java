/*
 * Gson holder for a statistics payload made of five JSON arrays, each keyed by the same name as
 * the single field of its element class. For example,
 * {"collectorscount":[{"collectorscount":"12"}]} yields a one-element list whose item returns "12"
 * from getCollectorscount.
 */
package Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatCountModel {

/**
 * Every list starts as null, so a key missing from the JSON makes its getter return null rather
 * than an empty list; callers must check before iterating.
 */
@SerializedName("statecoordscount")
@Expose
private List<Statecoordscount> statecoordscount = null;
@SerializedName("distcoordscount")
@Expose
private List<Distcoordscount> distcoordscount = null;
@SerializedName("collectorscount")
@Expose
private List<Collectorscount> collectorscount = null;
@SerializedName("muncorpscount")
@Expose
private List<Muncorpscount> muncorpscount = null;
@SerializedName("stateheadscount")
@Expose
private List<Stateheadscount> stateheadscount = null;

public List<Statecoordscount> getStatecoordscount() {
return statecoordscount;
}

public void setStatecoordscount(List<Statecoordscount> statecoordscount) {
this.statecoordscount = statecoordscount;
}

public List<Distcoordscount> getDistcoordscount() {
return distcoordscount;
}

public void setDistcoordscount(List<Distcoordscount> distcoordscount) {
this.distcoordscount = distcoordscount;
}

public List<Collectorscount> getCollectorscount() {
return collectorscount;
}

public void setCollectorscount(List<Collectorscount> collectorscount) {
this.collectorscount = collectorscount;
}

public List<Muncorpscount> getMuncorpscount() {
return muncorpscount;
}

public void setMuncorpscount(List<Muncorpscount> muncorpscount) {
this.muncorpscount = muncorpscount;
}

public List<Stateheadscount> getStateheadscount() {
return stateheadscount;
}

public void setStateheadscount(List<Stateheadscount> stateheadscount) {
this.stateheadscount = stateheadscount;
}

}
