/*
 * Event carrying one type code, normally one of the three constants, fixed at construction and
 * read through getEventType.
 */
package com.eldanex.commerce.bean;

public class BindPhoneEvent {
    public static final int EVENT_TYPE_DLG_DISMISS = 200;
    public static final int EVENT_TYPE_SHOW_DLG = 100;
    public static final int EVENT_TYPE_DLG_ONSHOW = 300;

    private int mEventType = 0;

    public BindPhoneEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
