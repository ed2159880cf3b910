/*
 * Pairs a show-dialog flag with a message string; both are public and set in the constructor.
 */
package com.eldanex.commerce.bean;

public class HallLogOutBean {
    public boolean isShowDialog;
    public String msg;

    public HallLogOutBean(boolean isShowDialog, String msg) {
        this.isShowDialog = isShowDialog;
        this.msg = msg;
    }
}
