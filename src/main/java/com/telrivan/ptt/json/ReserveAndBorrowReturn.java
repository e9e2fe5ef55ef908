/*
 * Holds a reply with a message, a status string and a list of rows, where each row carries item
 * fields alongside borrowing, returning, due and reserve dates and a reserve status. All members
 * are plain mutable holders: getters hand back the stored value or reference and setters overwrite
 * it without validation. Dates and reserve_status are kept as raw Strings, so any parsing or
 * comparison is left to the caller, while the int fields fall back to 0 when unset.
 */
package com.telrivan.ptt.json;

import java.util.List;

public class ReserveAndBorrowReturn {


    private String msg;
    private String status;
    /**
     * Null until setResult runs; getResult returns this same list object, so edits by a caller are
     * shared with this instance.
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

    /**
     * A static nested row type of its own, unrelated to Reserve.ResultBean even where field names
     * match, so an instance of one cannot be assigned to the other.
     */
    public static class ResultBean {

        /**
         * The date fields (returning_date, borrowing_date, due_date, reserve_date) are unparsed
         * Strings holding whatever text was stored; ordering them as text gives date order only if
         * that text sorts that way.
         */
        private String returning_date;
        private String confirm_code;
        private String author;
        private String description;
        private String borrowing_date;
        private String copy_aid;
        private String cover_image;
        private String parent_aid;
        private String type;
        private String product_type_aid;
        private String due_date;
        /**
         * Counters and flags are ints and read 0 when never set, which looks the same as an
         * explicit 0.
         */
        private int is_available;
        private int remain;
        private int total_queue;
        private int my_queue;
        private String title;
        private String rental_period;
        private int is_on_myshelf;
        /**
         * status is an int while reserve_status is a String; they are independent values and this
         * class does not keep them in step.
         */
        private int status;
        private String reserve_status;
        private String reserve_date;
        /**
         * Declared last, but its accessors come first; field order has no effect on behaviour
         * here.
         */
        private String user_aid;

        public String getUser_aid() {
            return user_aid;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }

        public String getReturning_date() {
            return returning_date;
        }

        public String getConfirm_code() {
            return confirm_code;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        public String getBorrowing_date() {
            return borrowing_date;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public String getCover_image() {
            return cover_image;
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

        public String getDue_date() {
            return due_date;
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

        /**
         * Returns the raw reserve_status text, or null if setReserve_status was never called.
         */
        public String getReserve_status() {
            return reserve_status;
        }

        public String getReserve_date() {
            return reserve_date;
        }

        public void setReturning_date(String returning_date) {
            this.returning_date = returning_date;
        }

        public void setConfirm_code(String confirm_code) {
            this.confirm_code = confirm_code;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setBorrowing_date(String borrowing_date) {
            this.borrowing_date = borrowing_date;
        }

        public void setCopy_aid(String copy_aid) {
            this.copy_aid = copy_aid;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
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

        public void setDue_date(String due_date) {
            this.due_date = due_date;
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

        public void setReserve_status(String reserve_status) {
            this.reserve_status = reserve_status;
        }

        public void setReserve_date(String reserve_date) {
            this.reserve_date = reserve_date;
        }
    }
}
