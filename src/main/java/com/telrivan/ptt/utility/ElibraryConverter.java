package com.telrivan.ptt.utility;

import com.telrivan.ptt.json.WriteComment;
import com.telrivan.ptt.model.BaseElibraryItem;
import com.telrivan.ptt.model.ReviewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's answers into the rows that the home and detail adapters show.
 */
public class ElibraryConverter {

    /**
     * One row per review; none when the answer has no list.
     */
    public static List<BaseElibraryItem> createReviewWrite(WriteComment writeComment) {
        List<BaseElibraryItem> items = new ArrayList<>();
        if (writeComment.getResult() != null) {
            for (WriteComment.ResultBean review : writeComment.getResult()) {
                items.add(new ReviewItem(review));
            }
        }
        return items;
    }
}
