/*
 * Holds the single cover image of the video title row, found once when the holder is built so each
 * bind can set it.
 */
package com.telrivan.ptt.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * view_detail_title_vdo: the video's cover.
 */
public class DetailTitleVdoViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgThumb;

    public DetailTitleVdoViewHolder(View itemView) {
        super(itemView);
        imgThumb = itemView.findViewById(R.id.imgThumb);
    }
}
