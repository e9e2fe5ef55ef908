/*
 * Holds a reply made of a message, a status string and a list of result rows, each row describing
 * one item with identifiers, catalogue text, counters and flags. The outer class and its nested
 * ResultBean are plain mutable holders: every getter returns the stored field as is and every
 * setter overwrites it, with no checks or copies. Nothing is computed here, so whatever the codes
 * and counters mean is decided by the code that fills and reads these objects.
 */
package com.telrivan.ptt.json;

import java.util.List;

public class Reserve {


    /**
     * The outer msg and status are free text; status here is a String, unlike the int status
     * inside each row, so the two must be compared differently.
     */
    private String msg;
    /**
     * Stays null until setResult is called, so callers iterating it must handle both a null and an
     * empty list.
     */
    private List<ResultBean> result;
    private String status;

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the held list reference itself, so changes a caller makes to it are seen through
     * this object too.
     */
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
     * One result row; it is static, so it can be created without an outer Reserve instance.
     */
    public static class ResultBean {

        private String confirm_code;
        private String user_aid;
        private String description;
        private String author;
        private String cover_image;
        private String copy_aid;
        private String parent_aid;
        private String type;
        private String product_type_aid;
        /**
         * The int fields (is_available, remain, total_queue, my_queue, is_on_myshelf, status) read
         * 0 when never set, so an unset value cannot be told apart from an explicit 0; the String
         * fields read null instead.
         */
        private int is_available;
        private int remain;
        private int total_queue;
        private int my_queue;
        private String title;
        private String rental_period;
        private int is_on_myshelf;
        /**
         * Row-level status is an int and is separate from the String status on the outer reply;
         * setting one never changes the other.
         */
        private int status;

        public String getConfirm_code() {
            return confirm_code;
        }

        public String getUser_aid() {
            return user_aid;
        }

        public String getDescription() {
            return description;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getType() {
            return type;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public int getIs_available() {
            return is_available;
        }

        public int getRemain() {
            return remain;
        }

        public int getTotal_queue() {
            return total_queue;
        }

        public int getMy_queue() {
            return my_queue;
        }

        public String getTitle() {
            return title;
        }

        public String getRental_period() {
            return rental_period;
        }

        public int getIs_on_myshelf() {
            return is_on_myshelf;
        }

        public int getStatus() {
            return status;
        }

        public void setConfirm_code(String confirm_code) {
            this.confirm_code = confirm_code;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setCopy_aid(String copy_aid) {
            this.copy_aid = copy_aid;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setIs_available(int is_available) {
            this.is_available = is_available;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public void setTotal_queue(int total_queue) {
            this.total_queue = total_queue;
        }

        public void setMy_queue(int my_queue) {
            this.my_queue = my_queue;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRental_period(String rental_period) {
            this.rental_period = rental_period;
        }

        public void setIs_on_myshelf(int is_on_myshelf) {
            this.is_on_myshelf = is_on_myshelf;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
