package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Detail;

/**
 * The rating and review row, with share and write-a-review.
 */
public class DetailWriteCommentItem extends BaseElibraryItem {

    private final Detail detail;

    public DetailWriteCommentItem(Detail detail) {
        this.detail = detail;
    }

    public Detail getDetail() {
        return detail;
    }

    @Override
    public int getType() {
        return 13;
    }
}
