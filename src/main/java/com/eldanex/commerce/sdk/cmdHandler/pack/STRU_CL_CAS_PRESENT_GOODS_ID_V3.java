/*
 * Third version of the gift-sent notification. Besides ids, nicknames and counts, it carries user
 * state values, worn-medal states, user rule bytes and a daily total for this sender, receiver and
 * goods.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID_V3 implements Serializable {
    /**
     * 服务器用户赠送礼物成功后的响应
     */
    private static final long serialVersionUID = 1000011L;

    public Gift gift;
    public long m_i64SenderUserID; //用户ID号
    public long m_i64RecvUserID; //接收人的ID号
    public String m_szSenderNickName; //赠送者的昵称
    public int m_lRoomID; //房间ID号码
    public String m_szRecvNickName; //接受者的昵称
    public String m_szDescribe; //描述
    public int m_lRecvUserState; //只是标示各种情况，没什么意义（用来区分9102)
    public int m_lSenderUserState; //只是标示各种情况，没什么意义（用来区分9102)
    public int m_lGoodsID; //当前礼物ID或者财富ID
    public int m_lGoodsCount; //当前礼物ID或者财富的送或是接收的数值
    public int m_lBaseGoodsID; //基础礼物ID/基础财富ID
    /**
     * Medal states are 64-bit values; V5 adds a second pair of such fields.
     */
    public long m_i64SenderEquipState; //发送人身上佩戴的勋章
    public long m_i64RecvEquipState; //接收人身上佩戴的勋章
    public byte m_bySenderUserRule; //发送者的user_rule,用来判断隐身、冻结等等。
    public byte m_byRecvUserRule; //接收者的user_rule,用来判断隐身、冻结等等。
    public int m_lGoodsTotal; //该商品发送者当日送该接收人这个商品总共达到的个数。

    public int senderLevelResId;
    public int recevierLeveResId;
    public RoomUser sender;
    public RoomUser recevier;
}
