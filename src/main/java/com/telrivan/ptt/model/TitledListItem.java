package com.telrivan.ptt.model;

import java.util.List;

/**
 * The common shape of the home feed's section rows: a header title, an icon (R.drawable) and the
 * entries the section's horizontal list shows.
 */
public abstract class TitledListItem<T> extends BaseElibraryItem {

    private final String txtTitle;
    private final int image;
    private final List<T> resultBeen;

    protected TitledListItem(String txtTitle, int image, List<T> resultBeen) {
        this.txtTitle = txtTitle;
        this.image = image;
        this.resultBeen = resultBeen;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public int getImage() {
        return image;
    }

    public List<T> getResultBeen() {
        return resultBeen;
    }
}
