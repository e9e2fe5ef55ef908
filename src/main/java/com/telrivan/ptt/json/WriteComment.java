/*
 * Holds a reply with message, status and a list of review rows, each carrying a parent id,
 * reviewer avatar, name, review text, a point value and a type, all as Strings behind plain
 * getters and setters.
 */
package com.telrivan.ptt.json;

import java.util.List;

public class WriteComment {


    private String msg;
    private String status;
    /**
     * Null until setResult runs; getResult returns this same list, so changes a caller makes to it
     * show up here.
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

        private String parent_aid;
        private String review_avatar;
        private String review_description;
        private String review_name;
        /**
         * review_point is a String; turning it into a score means parsing it, and an empty or
         * non-numeric value would make that parse fail.
         */
        private String review_point;
        /**
         * type is free text; this class accepts any value, including null.
         */
        private String type;

        public String getParent_aid() {
            return parent_aid;
        }

        public String getReview_avatar() {
            return review_avatar;
        }

        public String getReview_description() {
            return review_description;
        }

        public String getReview_name() {
            return review_name;
        }

        public String getReview_point() {
            return review_point;
        }

        public String getType() {
            return type;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setReview_avatar(String review_avatar) {
            this.review_avatar = review_avatar;
        }

        public void setReview_description(String review_description) {
            this.review_description = review_description;
        }

        public void setReview_name(String review_name) {
            this.review_name = review_name;
        }

        public void setReview_point(String review_point) {
            this.review_point = review_point;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
