package com.telrivan.ptt.holder;

import android.view.View;

/**
 * The magazines shelf; its "see all" button is read as bt_imgThumb_cate.
 */
public class MagazineViewHolder extends SectionViewHolder {

    public View bt_imgThumb_cate;

    public MagazineViewHolder(View itemView) {
        super(itemView);
        bt_imgThumb_cate = bt_imgThumb;
    }
}
