/*
 * Holds a reply with message, status and a list of short rows, each row holding an id, a thumbnail
 * image reference, a creation date and a title, all as Strings behind plain accessors.
 */
package com.telrivan.ptt.json;

import java.util.List;

public class TalkTown {


    private String msg;
    private String status;
    /**
     * Null until setResult is called; an empty list and an absent list are separate cases for
     * callers to handle.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String aid;
        private String cover_image_thumb_sq;
        private String created_date;
        private String title;

        public String getCover_image_thumb_sq() {
            return cover_image_thumb_sq;
        }

        public String getCreated_date() {
            return created_date;
        }

        /**
         * Exposes the aid field under the accessor name News_id: setNews_id writes aid and
         * getNews_id reads it, and there is no getAid or setAid.
         */
        public String getNews_id() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public void setCover_image_thumb_sq(String cover_image_thumb_sq) {
            this.cover_image_thumb_sq = cover_image_thumb_sq;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public void setNews_id(String news_id) {
            this.aid = news_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
