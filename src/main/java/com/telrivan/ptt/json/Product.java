package com.telrivan.ptt.json;

import java.util.List;

/**
 * A list of catalogue items, as the product list and the searches answer it.
 */
public class Product {

    private String status;
    private String msg;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One item. type and parent_aid together name it for getDetail.
     */
    public static class ResultBean {

        private String parent_aid;
        private String type;
        private String title;
        private String author;
        private String cover_image;

        public String getParent_aid() {
            return parent_aid;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover_image() {
            return cover_image;
        }
    }
}
