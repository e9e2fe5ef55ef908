/*
 * Lists an audio book's playlists in a RecyclerView, showing each one's title and file count. A
 * tap on a row goes to a listener set from outside, along with the row's position and the whole
 * list, so the receiver can pick out the playlist itself.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;
import com.telrivan.ptt.model.Bookfile;

import java.util.ArrayList;

/**
 * The playlists of an audio book, one row each (name and number of files); a tap selects one.
 * Rows have no background of their own, as DetailAdapter colours the playing one.
 */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Bookfile> playlists;
    private ClickListenerAudioList clickListener;

    /**
     * The list is kept by reference, so the caller's changes to it show after a notify call.
     */
    public AudioListAdapter(Context mContext, ArrayList<Bookfile> playlists) {
        this.mContext = mContext;
        this.playlists = playlists;
    }

    public void setClickListenerAudio(ClickListenerAudioList clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtTitle.setText(playlists.get(position).getmTitle());
        // The count is formatted into the txt_audio_files string resource.
        holder.txtCount.setText(mContext.getString(R.string.txt_audio_files, playlists.get(position).getmFileCount()));
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public interface ClickListenerAudioList {

        void itemClickedAudioList(View view, int position, ArrayList<Bookfile> list);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle;
        TextView txtCount;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the tap target, not just its text.
            itemView.setOnClickListener(this);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtCount = itemView.findViewById(R.id.txtCount);
        }

        @Override
        public void onClick(View v) {
            // Until setClickListenerAudio is called, taps do nothing.
            if (clickListener != null) {
                // getAdapterPosition gives the row's current place, which stays correct after
                // inserts or removals above it.
                clickListener.itemClickedAudioList(v, getAdapterPosition(), playlists);
            }
        }
    }
}
