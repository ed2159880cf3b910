/*
 * Carries no data: no fields and an empty constructor, so only its type is meaningful.
 */
package com.eldanex.commerce.bean;

public class RequestMainCallBack extends BaseBean {

    public RequestMainCallBack() {

    }
}
