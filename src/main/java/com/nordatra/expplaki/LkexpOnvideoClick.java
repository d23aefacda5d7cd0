/*
 * Callback that a thumbnail tap fires with the entry's content URL and title.
 */
package com.nordatra.expplaki;

public interface LkexpOnvideoClick {
    void onvideoclick(String videourl,String videoname);
}
