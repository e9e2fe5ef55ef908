package com.telrivan.ptt.click;

/**
 * Called by SearchAdapter when the list has been scrolled near its last row.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
