/*
 * Holds the e-magazines shelf row, adding nothing to the views SectionViewHolder binds.
 */
package com.telrivan.ptt.holder;

import android.view.View;

/**
 * The e-magazines shelf.
 */
public class EmagazineViewHolder extends SectionViewHolder {

    public EmagazineViewHolder(View itemView) {
        super(itemView);
    }
}
