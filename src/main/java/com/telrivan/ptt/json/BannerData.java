/*
 * Mutable holder for one banner item, close to Banner.ResultBean but with an extra cover_image
 * string beside the thumb and actual cover strings.
 */
package com.telrivan.ptt.json;

public class BannerData {

    private String aid;
    private String cover_image_actual;
    private String cover_image_thumb;
    private String cover_image;
    private String cid;
    private String title;

    /**
     * Empty constructor: every field starts null and gets filled only through its setter, none of
     * which checks its input.
     */
    public BannerData(){

    }

    public String getAid() {
        return aid;
    }

    public String getCover_image_actual() {
        return cover_image_actual;
    }

    public String getCover_image_thumb() {
        return cover_image_thumb;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCover_image_actual(String cover_image_actual) {
        this.cover_image_actual = cover_image_actual;
    }

    public void setCover_image_thumb(String cover_image_thumb) {
        this.cover_image_thumb = cover_image_thumb;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
