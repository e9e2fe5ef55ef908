package com.telrivan.ptt.model;

/**
 * The title row of a video: its cover, which plays the video.
 */
public class DetailTitleVdoItem extends BaseElibraryItem {

    private final String cover_image;
    private final String video_url;

    public DetailTitleVdoItem(String cover_image, String video_url) {
        this.cover_image = cover_image;
        this.video_url = video_url;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    @Override
    public int getType() {
        return 9;
    }
}
