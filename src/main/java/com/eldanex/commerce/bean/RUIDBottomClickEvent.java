/*
 * Carries a tapped position, a user id and a name; the constructor takes them in the order
 * position, uid, name.
 */
package com.eldanex.commerce.bean;

/**
 * 日榜和月榜的底部tv的类型
 */
public class RUIDBottomClickEvent {
    public String name;
    public int tvPosition;
    public long uid;

    public RUIDBottomClickEvent(int tvPosition, long uid,
                                String name) {
        this.tvPosition = tvPosition;
        this.uid = uid;
        this.name = name;
    }
}
