package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Detail;

/**
 * The audio player row of an audio book, built from the first copy's playlists.
 */
public class DetailPlaylistItem extends BaseElibraryItem {

    private final Detail detail;

    public DetailPlaylistItem(Detail detail) {
        this.detail = detail;
    }

    public Detail getDetail() {
        return detail;
    }

    @Override
    public int getType() {
        return 14;
    }
}
