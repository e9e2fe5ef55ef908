/*
 * Wraps one parsed review as a detail-screen row of view type 15, passing the object through
 * unchanged.
 */
package com.telrivan.ptt.model;

import com.telrivan.ptt.json.WriteComment;

/**
 * One review of an item.
 */
public class ReviewItem extends BaseElibraryItem {

    private final WriteComment.ResultBean review;

    public ReviewItem(WriteComment.ResultBean review) {
        this.review = review;
    }

    public WriteComment.ResultBean getReview() {
        return review;
    }

    @Override
    public int getType() {
        return 15;
    }
}
