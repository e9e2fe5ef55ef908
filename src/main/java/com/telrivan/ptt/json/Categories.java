/*
 * Data holder for a category reply: status and message strings plus a list of ResultBean rows.
 * Each row carries main-product fields and category fields together, and every accessor is a plain
 * getter or setter with no checks, so unset fields read as null and getResult returns the stored
 * list itself.
 */
package com.telrivan.ptt.json;

import java.util.List;

public class Categories {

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
     * One row of the reply; the product_main fields and the product_category fields are stored
     * side by side in the same row, with every id and name held as a string.
     */
    public static class ResultBean {

        private String product_main_aid;
        private String product_main_name_th;
        private String product_main_name;
        /**
         * The only image field on a row; unlike Banner there is no separate thumb entry.
         */
        private String product_main_image_3x;
        private String product_main_url;
        private String product_category_aid;
        private String product_category_name;

        public String getProduct_category_aid() {
            return product_category_aid;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        /**
         * The accessor name drops the _3x suffix of the field it reads; the setter below writes
         * that same field, so both sides agree even though the names differ.
         */
        public String getProduct_main_image() {
            return product_main_image_3x;
        }

        public String getProduct_main_name() {
            return product_main_name;
        }

        public String getProduct_main_name_th() {
            return product_main_name_th;
        }

        public String getProduct_main_url() {
            return product_main_url;
        }

        public void setProduct_category_aid(String product_category_aid) {
            this.product_category_aid = product_category_aid;
        }

        public void setProduct_category_name(String product_category_name) {
            this.product_category_name = product_category_name;
        }

        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }

        public void setProduct_main_image(String product_main_image_3x) {
            this.product_main_image_3x = product_main_image_3x;
        }

        public void setProduct_main_name(String product_main_name) {
            this.product_main_name = product_main_name;
        }

        public void setProduct_main_name_th(String product_main_name_th) {
            this.product_main_name_th = product_main_name_th;
        }

        public void setProduct_main_url(String product_main_url) {
            this.product_main_url = product_main_url;
        }
    }
}
