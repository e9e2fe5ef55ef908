package com.telrivan.ptt.model;

/**
 * The title row of a video: its cover.
 */
public class DetailTitleVdoItem extends BaseElibraryItem {

    private final String cover_image;

    public DetailTitleVdoItem(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getCover_image() {
        return cover_image;
    }

    @Override
    public int getType() {
        return 9;
    }
}
