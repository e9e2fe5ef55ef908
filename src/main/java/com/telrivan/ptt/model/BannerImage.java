package com.telrivan.ptt.model;

/**
 * The plain banner shown when the server has no banner: image is what Glide loads (a colour).
 */
public class BannerImage extends BaseElibraryItem {

    private final int image;

    public BannerImage(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    @Override
    public int getType() {
        return 11;
    }
}
