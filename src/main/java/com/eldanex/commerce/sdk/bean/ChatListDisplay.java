/*
 * Pairs a chat message with its sender's info and an optional number. The constructors are
 * private, so `build` is the only way to create one.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSG;

public class ChatListDisplay {
    public MSG mMSG;
    public LiveUserInfo mLiveUserInfo;
    public int number;

    private ChatListDisplay(MSG mMSG, LiveUserInfo live_user_info) {
        this.mMSG = mMSG;
        this.mLiveUserInfo = live_user_info;
    }


    private ChatListDisplay(MSG mMSG, LiveUserInfo live_user_info, int number) {
        this.mMSG = mMSG;
        this.number = number;
        this.mLiveUserInfo = live_user_info;
    }

    /**
     * Leaves `number` at 0.
     */
    public static ChatListDisplay build(MSG mMSG, LiveUserInfo live_user_info) {
        return new ChatListDisplay(mMSG, live_user_info);
    }


    /**
     * Stores the given number with the message and sender info.
     */
    public static ChatListDisplay build(MSG mMSG, LiveUserInfo live_user_info, int number) {
        return new ChatListDisplay(mMSG, live_user_info, number);
    }
}
