/*
 * Tags a profile edit with its kind, TYPE_NAME_OR_SIGN or TYPE_SEX; the constructor accepts any
 * int without checking it.
 */
package com.eldanex.commerce.bean;

public class ModifyUserInfo extends com.eldanex.commerce.lib.bean.BaseBean {
    //昵称、简介
    public static final int TYPE_NAME_OR_SIGN = 1;
    // 性别
    public static final int TYPE_SEX = 2;

    public int type;

    public ModifyUserInfo(int type) {
        this.type = type;
    }
}
