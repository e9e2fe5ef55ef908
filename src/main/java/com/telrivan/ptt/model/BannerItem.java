package com.telrivan.ptt.model;

import com.telrivan.ptt.json.Banner;

/**
 * The home banner, whose pages are the server's banner entries.
 */
public class BannerItem extends BaseElibraryItem {

    private final Banner banner;

    public BannerItem(Banner banner) {
        this.banner = banner;
    }

    public Banner getBanner() {
        return banner;
    }

    @Override
    public int getType() {
        return 8;
    }
}
