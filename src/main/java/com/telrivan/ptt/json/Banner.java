/*
 * Plain data holder for a banner reply: a status string, a message string and a list of ResultBean
 * entries. Every member is a getter or setter with no checks, so any field never set stays null,
 * and getResult hands back the stored list itself rather than building a new one.
 */
package com.telrivan.ptt.json;

import java.util.List;

public class Banner {

    private String status;
    private String msg;
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One entry of the result list: two id strings, a title, and two cover image strings kept side
     * by side so a caller chooses between the thumb and the actual image.
     */
    public static class ResultBean {

        private String aid;
        private String title;
        private String cover_image_thumb;
        private String cover_image_actual;
        private String cid;

        public String getAid() {
            return aid;
        }

        public String getCid() {
            return cid;
        }

        public String getCover_image_actual() {
            return cover_image_actual;
        }

        public String getCover_image_thumb() {
            return cover_image_thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setCover_image_actual(String cover_image_actual) {
            this.cover_image_actual = cover_image_actual;
        }

        public void setCover_image_thumb(String cover_image_thumb) {
            this.cover_image_thumb = cover_image_thumb;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
