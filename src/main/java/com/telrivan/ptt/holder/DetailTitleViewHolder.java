/*
 * Looks up the cover image, the issue, publisher and category texts, the copy counts and the page
 * count once, so the adapter can fill each field directly while binding.
 */
package com.telrivan.ptt.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * view_detail_title: cover, issue date, publisher, categories, copy counts and pages.
 */
public class DetailTitleViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgThumb;
    public TextView txtIssued;
    public TextView txtPublisher;
    public TextView txtCategory;
    /**
     * Typed as a plain View, not as a TextView, so only View operations such as changing
     * visibility apply to this group.
     */
    public View linear_groupNumber;
    public TextView txtNumber_copy;
    public TextView txtNumber_available;
    public TextView txtPages;

    public DetailTitleViewHolder(View itemView) {
        super(itemView);
        imgThumb = itemView.findViewById(R.id.imgThumb);
        txtIssued = itemView.findViewById(R.id.txtIssued);
        txtPublisher = itemView.findViewById(R.id.txtPublisher);
        txtCategory = itemView.findViewById(R.id.txtCategory);
        linear_groupNumber = itemView.findViewById(R.id.linear_groupNumber);
        txtNumber_copy = itemView.findViewById(R.id.txtNumber_copy);
        txtNumber_available = itemView.findViewById(R.id.txtNumber_available);
        txtPages = itemView.findViewById(R.id.txtPages);
    }
}
