/*
 * Holds the banner row's MaterialBanner, found once when the holder is built so an adapter can
 * bind pages to it without searching again.
 */
package com.telrivan.ptt.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;
import com.telrivan.ptt.banner.MaterialBanner;

/**
 * The banner row (view_banner).
 */
public class BannerViewHolder extends RecyclerView.ViewHolder {

    public MaterialBanner materialBanner;

    public BannerViewHolder(View itemView) {
        super(itemView);
        materialBanner = itemView.findViewById(R.id.materialBanner);
    }
}
