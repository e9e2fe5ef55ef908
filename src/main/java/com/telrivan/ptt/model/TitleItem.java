package com.telrivan.ptt.model;

/**
 * A plain title row of the home feed.
 */
public class TitleItem extends BaseElibraryItem {

    private final String txtTitle;

    public TitleItem(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    @Override
    public int getType() {
        return 2;
    }
}
