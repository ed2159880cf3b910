/*
 * Carries one of four integer event codes about the sign-in dialog and the sign result; the
 * constructor does not check that the code is one of them.
 */
package com.eldanex.commerce.bean;

public class SignEvent {

    public static final int EVENT_TYPE_SHOW_DLG = 1;
    public static final int EVENT_TYPE_DLG_DISMISS = 2;
    public static final int EVENT_TYPE_DLG_ONSHOW = 3;
    public static final int EVENT_TYPE_SIGN_SUCCESS = 4;

    private int mEventType;

    public SignEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
