package com.telrivan.ptt.json;

/**
 * A not-success answer: the status and the server's message in English and in Thai.
 */
public class ErrorRequest {

    private String status;
    private String msg;
    private String msg_th;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_th() {
        return msg_th;
    }
}
