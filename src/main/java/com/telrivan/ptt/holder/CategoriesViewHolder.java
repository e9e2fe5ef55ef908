/*
 * Wraps a nested category list and gives it a horizontal linear layout manager, so the categories
 * scroll sideways within their row.
 */
package com.telrivan.ptt.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * The strip of main categories (view_categories_horizontal).
 */
public class CategoriesViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerViewCategories;

    public CategoriesViewHolder(View itemView) {
        super(itemView);
        recyclerViewCategories = itemView.findViewById(R.id.recyclerViewCategories);
        // With reverseLayout false, the first category sits at the start edge of the strip.
        recyclerViewCategories.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }
}
