/*
 * Adds nothing to SectionViewHolder except a separate type for the knowledge resources section.
 */
package com.telrivan.ptt.holder;

import android.view.View;

/**
 * The knowledge resources shelf.
 */
public class Cd_DvdViewHolder extends SectionViewHolder {

    public Cd_DvdViewHolder(View itemView) {
        super(itemView);
    }
}
