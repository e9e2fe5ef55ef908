/*
 * Holds the e-books shelf row, adding nothing to the views SectionViewHolder binds.
 */
package com.telrivan.ptt.holder;

import android.view.View;

/**
 * The e-books shelf.
 */
public class EbookViewHolder extends SectionViewHolder {

    public EbookViewHolder(View itemView) {
        super(itemView);
    }
}
