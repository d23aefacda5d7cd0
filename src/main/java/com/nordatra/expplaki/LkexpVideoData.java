/*
 * Gson model for a JSON object whose "LkexpNewVideos" array maps to newVideos, which stays null
 * when the key is absent.
 */
package com.nordatra.expplaki;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LkexpVideoData {

    @SerializedName("LkexpNewVideos")
    @Expose
    private List<LkexpNewVideo> newVideos = null;

    public List<LkexpNewVideo> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(List<LkexpNewVideo> newVideos) {
        this.newVideos = newVideos;
    }

}
