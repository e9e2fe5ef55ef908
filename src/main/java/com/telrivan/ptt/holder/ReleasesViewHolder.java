package com.telrivan.ptt.holder;

import android.view.View;

/**
 * The new releases row; it has no "see all".
 */
public class ReleasesViewHolder extends SectionViewHolder {

    public ReleasesViewHolder(View itemView) {
        super(itemView);
        bt_imgThumb.setVisibility(View.GONE);
    }
}
