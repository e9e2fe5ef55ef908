/*
 * Holds a title-only row, finding its single TextView once so that each bind only sets the text.
 */
package com.telrivan.ptt.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * A plain title row (view_title).
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle;

    public TitleViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txtTitle);
    }
}
