/*
 * Gives the nested copies list a vertical linear layout with nested scrolling off, so the copies
 * scroll together with the outer detail list instead of by themselves.
 */
package com.telrivan.ptt.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * view_detail_copybook: the copies, one under another.
 */
public class DetailCopyBookViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;

    public DetailCopyBookViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
    }
}
