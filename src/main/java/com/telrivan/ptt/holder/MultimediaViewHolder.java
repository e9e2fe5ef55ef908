/*
 * Holds the online resources shelf row, adding nothing to the views SectionViewHolder binds.
 */
package com.telrivan.ptt.holder;

import android.view.View;

/**
 * The online resources shelf.
 */
public class MultimediaViewHolder extends SectionViewHolder {

    public MultimediaViewHolder(View itemView) {
        super(itemView);
    }
}
