/*
 * Holds the banner row's image view, looked up once when the holder is built so each bind can set
 * it directly.
 */
package com.telrivan.ptt.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * The plain banner row (view_banner_image).
 */
public class BannerImageHolder extends RecyclerView.ViewHolder {

    public ImageView bannerImage;

    public BannerImageHolder(View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.bannerImage);
    }
}
