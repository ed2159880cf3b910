/*
 * Pairs an onNeedConnect flag with a message string; both are public and set in the constructor.
 */
package com.eldanex.commerce.bean;

public class HallStatusBean {
    public boolean onNeedConnect;
    public String msg;

    public HallStatusBean(boolean onNeedConnect, String msg) {
        this.onNeedConnect = onNeedConnect;
        this.msg = msg;
    }
}
