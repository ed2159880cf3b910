/*
 * Plain data holder for one live-room message, with public mutable fields and no behaviour. The
 * MESSAGE_* constants, numbered 1 to 10, are the codes for messageType, such as normal, system,
 * gift, room entry and the follow, send-message and send-gift prompts.
 */
package com.eldanex.commerce.sdk.adapter;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public class LiveMessageBean {
	public static final int MESSAGE_NORMAL = 1;// 正常消息
	public static final int MESSAGE_SYSTEM = 2;// 系统消息
	public static final int MESSAGE_GIFT = 3;// 礼物消息
	public static final int MESSAGE_USER_LOGIN = 4;// 用户进入房间的消息
	public static final int MESSAGE_ROOM_BROAD = 5;// 房间主持人消息
	public static final int MESSAGE_FOLLOW_MSG = 6;// 关注主播消息
	public static final int MESSAGE_USER_UPGRADE = 7;//用户升级
	public static final int MESSAGE_GUIDE_FOLLOW = 8;//底部关注
	public static final int MESSAGE_GUIDE_SENDMSG = 9;//引导发公频消息
	public static final int MESSAGE_GUIDE_SENDGIFT = 10;//引导送礼

	public boolean isPrivate;// 是否私信消息
	public String fromName;// 发送消息人的名字
	public long fromId;// 发送消息人的id
	public long targetId;// 接受消息人的id
	public String targetName;
	public int level;
	public String message;// 发送消息
	public String giftUrl;// 礼物url
	public String medalUrl;// 勋章url
	public long noble;
	public int mType;
	public String comeName;// 到来的
	public boolean isLiveRoom;// 是否在房间
	public int messageType;// 消息类型
	public int giftNum;// 礼物个数
	public int relationship;// 关系
	/**
	 * Span and bitmap fields hold pre-built display pieces; both bitmaps start as null.
	 */
	public ImageSpan imageSpan;
	public SpannableString mSpannableString;
	public int base_goodId;
	/**
	 * Goods id of the medal, whose image is held in m_lMedalBitmap.
	 */
	public int m_lMedalGoodsID;// 勋章
	public Bitmap bitmap = null;
	public Bitmap m_lMedalBitmap=null;
}
