package com.telrivan.ptt.model;

/**
 * One row of the home feed or of the detail screen. getType is the row's view type: home rows
 * 0, 1, 2, 8, 11, 16-18, 20-24; detail rows 4-7, 9, 12-14; reviews 15.
 */
public abstract class BaseElibraryItem {

    public abstract int getType();
}
