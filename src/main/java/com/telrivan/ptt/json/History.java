/*
 * Gives the current-loans and loan-history answers one shape: status and msg around a list of
 * ResultBean rows that Gson fills. Because one row type serves both answers, a field that only one
 * answer sends stays null in the other, so callers must test returning_date and status rather than
 * assume they are present.
 */
package com.telrivan.ptt.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's loans (getBorrow_Return) and loan history (getHistory). A loan still out has an empty
 * returning_date and no status; a history row has status "on shelf" or "return".
 */
public class History {

    private String status;
    private String msg;
    /**
     * Null when the answer has no result key; an empty list means no rows.
     */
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

    public static class ResultBean {

        private String title;
        private String type;
        private String status;
        private String borrow;
        /**
         * Gson maps the JSON key "return" here because return is a Java keyword and cannot be a
         * field name.
         */
        @SerializedName("return")
        private String returnX;
        private String borrowing_date;
        private String returning_date;
        /**
         * All four dates stay as text and are not parsed or compared here.
         */
        private String due_date;
        private String overdue_date;
        private String copy_is_ebook;
        /**
         * An int, so a missing key reads as 0.
         */
        private int my_transaction;
        private String copy_aid;
        private String parent_aid;
        private String cover_image;
        private String cover_image_cover;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getBorrow() {
            return borrow;
        }

        public String getReturnX() {
            return returnX;
        }

        public String getBorrowing_date() {
            return borrowing_date;
        }

        public String getReturning_date() {
            return returning_date;
        }

        public String getDue_date() {
            return due_date;
        }

        public String getOverdue_date() {
            return overdue_date;
        }

        public String getCopy_is_ebook() {
            return copy_is_ebook;
        }

        public int getMy_transaction() {
            return my_transaction;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getCover_image_cover() {
            return cover_image_cover;
        }
    }
}
