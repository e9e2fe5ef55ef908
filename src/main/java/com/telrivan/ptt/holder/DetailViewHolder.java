/*
 * Looks up the title, author and description text views once, when the holder is built, so the
 * adapter can set their text directly on every bind.
 */
package com.telrivan.ptt.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * view_detail: title, author and description.
 */
public class DetailViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public TextView txtAuthor;
    public TextView txtDetail;

    public DetailViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        txtAuthor = itemView.findViewById(R.id.txtAuthor);
        txtDetail = itemView.findViewById(R.id.txtDetail);
    }
}
