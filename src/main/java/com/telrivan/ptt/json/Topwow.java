/*
 * Holds a reply with message, status and a list of rows, each row holding an id, thumbnail,
 * creation date, title and a total_wow count, all as Strings with plain accessors.
 */
package com.telrivan.ptt.json;

import java.util.List;

public class Topwow {



    private String msg;
    private String status;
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
        /**
         * total_wow is a String, so sorting or summing rows by it needs a parse first; compared as
         * text, "10" would come before "9".
         */
        private String total_wow;

        public String getCover_image_thumb_sq() {
            return cover_image_thumb_sq;
        }

        public String getCreated_date() {
            return created_date;
        }

        /**
         * Reads aid, as setNews_id writes it, so the id is stored in one field under two names.
         */
        public String getNews_id() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_wow() {
            return total_wow;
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

        public void setTotal_wow(String total_wow) {
            this.total_wow = total_wow;
        }
    }
}
