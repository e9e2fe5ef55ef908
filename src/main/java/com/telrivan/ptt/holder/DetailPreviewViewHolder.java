/*
 * Gives the nested preview list a horizontal linear layout, so the thumbnails scroll sideways
 * within their row; nested scrolling is left at its default here.
 */
package com.telrivan.ptt.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * view_detail_preview: a horizontal row of preview thumbnails.
 */
public class DetailPreviewViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;

    public DetailPreviewViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
}
