/*
 * Mutable holder for one room message: sender, receiver and target ids and names, text, time, type
 * codes, noble levels, gift details and flags. It also carries rendering state (a spannable, image
 * spans and a bitmap) that display code can fill in. The constants name the messageType codes 0, 1
 * and 3 to 8.
 */
package com.eldanex.commerce.sdk.adapter;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public class RoomMessageBean {
    public long fromId;
    public long toerId;
    public String fromName;
    public String toerName;
    public String comeName;
    public String targetName;
    public String message;
    public long msgTime;
    public long targetId;
    public SpannableString mSpannableString;
    public ImageSpan imageSpan;
    public ImageSpan imageHeaderSpan;
    public int messageType;
    /**
     * Codes are not contiguous: 2 has no constant here, and MESSAGE_FLOWER_MSG (7) is declared
     * after MESSAGE_PRI_MSG (8).
     */
    public static final int MESSAGE_NORMAL = 0; //普通聊天消息
    public static final int MESSAGE_SYSTEM = 1; //系统消息
    public static final int MESSAGE_GIFT = 3; //礼物消息
    public static final int MESSAGE_USER_LOGIN = 4; //进入直播间消息
    public static final int MESSAGE_ROOM_BROAD = 5; //直播间广播消息
    public static final int MESSAGE_FOLLOW_MSG = 6; //关注消息
    public static final int MESSAGE_PRI_MSG = 8; //私聊消息
    public static final int MESSAGE_FLOWER_MSG = 7; //送花消息
    public Bitmap bitmap = null;
    public boolean isLiveRoom;
    public int mType;
    public int fromerNoble;
    public int roomNoble;
    public int toerNoble;
    public String giftUrl;
    public int giftNum;
    public int base_goodId;
    public int msgType;
    public boolean isPrivate; //是否是私聊消息
    public boolean isAboutMsg = false;
    public boolean relatedMe = false; //是否与自己相关消息
}
