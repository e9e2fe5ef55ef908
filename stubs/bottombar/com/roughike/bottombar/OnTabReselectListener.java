/*
 * Stand-in for the bottom bar library's listener (com.roughike.bottombar), which no registry serves.
 */
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
