package com.telrivan.ptt.holder;

import android.view.View;

/**
 * The popular row; it has no "see all".
 */
public class PopularViewHolder extends SectionViewHolder {

    public PopularViewHolder(View itemView) {
        super(itemView);
        bt_imgThumb.setVisibility(View.GONE);
    }
}
