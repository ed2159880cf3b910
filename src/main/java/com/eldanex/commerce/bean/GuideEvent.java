/*
 * Event with a final int type whose values the three constants give, though the constructor
 * accepts any int.
 */
package com.eldanex.commerce.bean;

public class GuideEvent {
    public static final int GUIDE_FOLLOW = 1;
    public static final int GUIDE_MESSAGE = 2;
    public static final int GUIDE_SENDGIFT = 3;

    public final int type;

    public GuideEvent(int type) {
        this.type = type;
    }
}
