/*
 * Holds the rating-and-review row, looking up its rating text, rating bar, share icon and review
 * icon once when created so that each bind reuses them.
 */
package com.telrivan.ptt.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * view_detail_writecomment: rating, review count, share and write-a-review.
 */
public class WriteCommentDownloadViewHolder extends RecyclerView.ViewHolder {

    public TextView txt_rating;
    public RatingBar ratingBar;
    public ImageView imgShare;
    public ImageView imgComment;

    /**
     * A field stays null if the inflated layout has no view with that id.
     */
    public WriteCommentDownloadViewHolder(View itemView) {
        super(itemView);
        txt_rating = itemView.findViewById(R.id.txt_rating);
        ratingBar = itemView.findViewById(R.id.ratingBar);
        imgShare = itemView.findViewById(R.id.imgShare);
        imgComment = itemView.findViewById(R.id.imgComment);
    }
}
