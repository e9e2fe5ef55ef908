/*
 * Reads the item margin once from resources and sets it on all four sides of each child.
 */
package com.telrivan.ptt.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * The same margin (R.dimen.item_margin) on every side of every item.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add their own margin, so the gap between two items is double the edge
        // gap: 8 px gives 16 px.
        outRect.set(margin, margin, margin, margin);
    }
}
