package com.calbevik.common.model;

/**
 * The server's answer: code 200 for success, else msg says why.
 */
public class PublicData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The answer's payload; answers that carry one override this.
     */
    public Object getData() {
        return null;
    }
}
