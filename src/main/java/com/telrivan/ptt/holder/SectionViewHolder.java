package com.telrivan.ptt.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * A home section (view_cate_white or view_cate_blue): its header, its horizontal list of covers
 * and its "see all" button.
 */
public class SectionViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public RecyclerView recyclerView;
    public View bt_imgThumb;

    public SectionViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        bt_imgThumb = itemView.findViewById(R.id.bt_imgThumb);
    }
}
