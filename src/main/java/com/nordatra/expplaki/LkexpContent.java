/*
 * Gson model for one video entry in the asset JSON. Each @SerializedName gives the JSON key that
 * fills the field. @Expose has an effect only when Gson is built to exclude fields without it, and
 * the plain new Gson() in the main activity is not built that way. Flags, counts, rates, dates and
 * duration are all kept as raw strings, so Gson does no numeric or boolean parsing on them. The
 * list adapter reads the thumbnail, title and duration for display and passes content and title on
 * a tap.
 */
package com.nordatra.expplaki;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LkexpContent {

    @SerializedName("LkexpThumbnail")
    @Expose
    private String LkexpThumbnail;
    @SerializedName("LkexpTitle")
    @Expose
    private String LkexpTitle;
    @SerializedName("LkexpisPremium")
    @Expose
    private String LkexpisPremium;
    @SerializedName("LkexpDuration")
    @Expose
    private String LkexpDuration;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds: a string, a number as
     * Double, a boolean, a map or a list. Callers must check its type before using it.
     */
    @SerializedName("LkexpDescription")
    @Expose
    private Object LkexpDescription;
    @SerializedName("LkexpRegdate")
    @Expose
    private String LkexpRegdate;
    @SerializedName("LkexpPlayCount")
    @Expose
    private String LkexpPlayCount;
    @SerializedName("LkexpisFavorite")
    @Expose
    private String LkexpisFavorite;
    @SerializedName("Lkexpavrate")
    @Expose
    private String Lkexpavrate;
    @SerializedName("Lkexpownrate")
    @Expose
    private String Lkexpownrate;
    /**
     * Passed as the video URL on a thumbnail tap. The main activity opens the player only when
     * this value is non-empty.
     */
    @SerializedName("Content")
    @Expose
    private String content;
    /**
     * Boxed Integer, so it stays null when the key is absent instead of defaulting to 0.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLkexpThumbnail() {
        return LkexpThumbnail;
    }

    public void setLkexpThumbnail(String LkexpThumbnail) {
        this.LkexpThumbnail = LkexpThumbnail;
    }

    public String getLkexpTitle() {
        return LkexpTitle;
    }

    public void setLkexpTitle(String LkexpTitle) {
        this.LkexpTitle = LkexpTitle;
    }

    public String getLkexpisPremium() {
        return LkexpisPremium;
    }

    public void setLkexpisPremium(String LkexpisPremium) {
        this.LkexpisPremium = LkexpisPremium;
    }

    public String getLkexpDuration() {
        return LkexpDuration;
    }

    public void setLkexpDuration(String LkexpDuration) {
        this.LkexpDuration = LkexpDuration;
    }

    public Object getLkexpDescription() {
        return LkexpDescription;
    }

    public void setLkexpDescription(Object LkexpDescription) {
        this.LkexpDescription = LkexpDescription;
    }

    public String getLkexpRegdate() {
        return LkexpRegdate;
    }

    public void setLkexpRegdate(String LkexpRegdate) {
        this.LkexpRegdate = LkexpRegdate;
    }

    public String getLkexpPlayCount() {
        return LkexpPlayCount;
    }

    public void setLkexpPlayCount(String LkexpPlayCount) {
        this.LkexpPlayCount = LkexpPlayCount;
    }

    public String getLkexpisFavorite() {
        return LkexpisFavorite;
    }

    public void setLkexpisFavorite(String LkexpisFavorite) {
        this.LkexpisFavorite = LkexpisFavorite;
    }

    public String getLkexpavrate() {
        return Lkexpavrate;
    }

    public void setLkexpavrate(String Lkexpavrate) {
        this.Lkexpavrate = Lkexpavrate;
    }

    public String getLkexpownrate() {
        return Lkexpownrate;
    }

    public void setLkexpownrate(String Lkexpownrate) {
        this.Lkexpownrate = Lkexpownrate;
    }

}
