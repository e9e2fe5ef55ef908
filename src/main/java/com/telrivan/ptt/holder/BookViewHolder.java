/*
 * Adds nothing to SectionViewHolder except a separate type for the books section.
 */
package com.telrivan.ptt.holder;

import android.view.View;

/**
 * The books shelf.
 */
public class BookViewHolder extends SectionViewHolder {

    public BookViewHolder(View itemView) {
        super(itemView);
    }
}
