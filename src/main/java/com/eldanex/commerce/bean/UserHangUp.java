/*
 * Carries one message string set at construction.
 */
package com.eldanex.commerce.bean;

public class UserHangUp extends BaseBean {

    public UserHangUp(String msg) {
        this.msg = msg;
    }

    public String msg;
}
