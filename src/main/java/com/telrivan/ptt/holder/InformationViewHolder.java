/*
 * Holds the information shelf row, adding nothing to the views SectionViewHolder binds.
 */
package com.telrivan.ptt.holder;

import android.view.View;

/**
 * The information shelf.
 */
public class InformationViewHolder extends SectionViewHolder {

    public InformationViewHolder(View itemView) {
        super(itemView);
    }
}
