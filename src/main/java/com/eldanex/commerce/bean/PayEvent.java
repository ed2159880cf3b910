/*
 * Immutable payment result holding a state code and a message; the constructor does not check the
 * code against STATE_SUCCESS (1) or STATE_FAILED (0).
 */
package com.eldanex.commerce.bean;

public class PayEvent {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 0;
    private int stateCode;
    private String msg;

    public PayEvent(int stateCode, String msg) {
        this.msg = msg;
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
