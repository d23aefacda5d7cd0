/*
 * Gson model for one category in the asset JSON: a name shown by the category adapter, an icon
 * string, and the list of video entries that the grid displays.
 */
package com.nordatra.expplaki;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LkexpNewVideo {

    @SerializedName("LkexpName")
    @Expose
    private String LkexpName;
    @SerializedName("LkexpIcon")
    @Expose
    private String LkexpIcon;
    @SerializedName("LkexpContent")
    @Expose
    private List<LkexpContent> LkexpContent = null;

    public String getLkexpName() {
        return LkexpName;
    }

    public void setLkexpName(String LkexpName) {
        this.LkexpName = LkexpName;
    }

    public String getLkexpIcon() {
        return LkexpIcon;
    }

    public void setLkexpIcon(String LkexpIcon) {
        this.LkexpIcon = LkexpIcon;
    }

    public List<LkexpContent> getLkexpContent() {
        return LkexpContent;
    }

    public void setLkexpContent(List<LkexpContent> LkexpContent) {
        this.LkexpContent = LkexpContent;
    }

}
