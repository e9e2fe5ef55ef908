/*
 * Looks up every control of the player row once, so the adapter can bind them and update them
 * directly during playback. The nested playlist gets a vertical linear layout. spinner is kept as
 * a plain View, so any kind of view in the layout fits it. Both voice images are held so that each
 * can be bound on its own.
 */
package com.telrivan.ptt.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;

/**
 * view_detail_playlist: the audio player and its playlists. The list is laid out whole (row i is
 * child i), because DetailAdapter highlights rows through getChildAt.
 */
public class DetaiPlaylistViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView list;
    public ImageButton playButton;
    public SeekBar seekbar;
    public SeekBar volumeSeekbar;
    public TextView txtTitleAudio;
    public TextView selectedfile;
    public TextView txtDuration;
    public TextView txt_showtime;
    public View spinner;
    public ImageView img_voice_male;
    public ImageView img_voice_female;

    public DetaiPlaylistViewHolder(View itemView) {
        super(itemView);
        list = itemView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        // With nested scrolling off, drags on the playlist go to the outer list instead of
        // scrolling the playlist by itself.
        list.setNestedScrollingEnabled(false);
        playButton = itemView.findViewById(R.id.playButton);
        seekbar = itemView.findViewById(R.id.seekbar);
        volumeSeekbar = itemView.findViewById(R.id.volumeSeekbar);
        txtTitleAudio = itemView.findViewById(R.id.txtTitleAudio);
        selectedfile = itemView.findViewById(R.id.selectedfile);
        txtDuration = itemView.findViewById(R.id.txtDuration);
        txt_showtime = itemView.findViewById(R.id.txt_showtime);
        spinner = itemView.findViewById(R.id.spinner);
        img_voice_male = itemView.findViewById(R.id.img_voice_male);
        img_voice_female = itemView.findViewById(R.id.img_voice_female);
    }
}
