package com.telrivan.ptt.model;

/**
 * One copy. DetailAdapter only declares a field of this type and has no view type for it, so it
 * is never put in the detail list.
 */
public class DetailCopyBookItem extends BaseElibraryItem {

    @Override
    public int getType() {
        return 3;
    }
}
