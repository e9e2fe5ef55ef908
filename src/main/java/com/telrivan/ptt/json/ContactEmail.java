/*
 * Data holder for a contact reply: status and message strings plus a list of ResultBean rows, each
 * holding a contact id, name and email address. Members are plain getters and setters with no
 * checks, so unset fields read as null and getResult returns the stored list itself.
 */
package com.telrivan.ptt.json;

import java.util.List;

public class ContactEmail {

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
     * One contact row; all three values are strings, including the id, and any of them may be null
     * if never set.
     */
    public static class ResultBean {

        private String contact_aid;
        private String contact_name;
        private String contact_email;

        public String getContact_aid() {
            return contact_aid;
        }

        public String getContact_email() {
            return contact_email;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_aid(String contact_aid) {
            this.contact_aid = contact_aid;
        }

        public void setContact_email(String contact_email) {
            this.contact_email = contact_email;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }
    }
}
