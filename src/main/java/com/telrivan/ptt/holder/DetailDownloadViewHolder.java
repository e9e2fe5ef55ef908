package com.telrivan.ptt.holder;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * view_detail_download: the one action button (log in, download, open shelf, reserve, access).
 */
public class DetailDownloadViewHolder extends RecyclerView.ViewHolder {

    public Button btnDownload;

    public DetailDownloadViewHolder(View itemView) {
        super(itemView);
        btnDownload = itemView.findViewById(R.id.btnDownload);
    }
}
