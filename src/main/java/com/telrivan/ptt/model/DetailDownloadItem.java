package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Detail;

/**
 * The download button row; its label follows the first copy's state.
 */
public class DetailDownloadItem extends BaseElibraryItem {

    private final Detail detail;

    public DetailDownloadItem(Detail detail) {
        this.detail = detail;
    }

    public Detail getDetail() {
        return detail;
    }

    @Override
    public int getType() {
        return 6;
    }
}
