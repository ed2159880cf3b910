/*
 * Holds two booleans and a message string behind plain getters and setters. The is/get/set names
 * keep the underscore field names, and the comment above the fields gives sample values.
 */
package com.eldanex.commerce.bean;

public class FaceAndNickNameBean {

    /**
     * disabled_face_on : true
     * disabled_nick_on : false
     * disabled_face_message : 头像图片含敏感内容，请重新选择
     */

    private boolean disabled_face_on;
    private boolean disabled_nick_on;
    private String disabled_face_message;

    public boolean isDisabled_face_on() {
        return disabled_face_on;
    }

    public void setDisabled_face_on(boolean disabled_face_on) {
        this.disabled_face_on = disabled_face_on;
    }

    public boolean isDisabled_nick_on() {
        return disabled_nick_on;
    }

    public void setDisabled_nick_on(boolean disabled_nick_on) {
        this.disabled_nick_on = disabled_nick_on;
    }

    /**
     * Returns null until set; the bean supplies no default message.
     */
    public String getDisabled_face_message() {
        return disabled_face_message;
    }

    public void setDisabled_face_message(String disabled_face_message) {
        this.disabled_face_message = disabled_face_message;
    }
}
