/*
 * Callback that a category row tap fires with the row's adapter position.
 */
package com.nordatra.expplaki;

public interface LkexpCategoryClick {
    void onCategoryclick(int position);
}
