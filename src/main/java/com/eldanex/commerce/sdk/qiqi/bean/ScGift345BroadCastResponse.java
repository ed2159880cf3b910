/*
 * Parses a gift broadcast with goods id, base goods id, per-event and total counts, sender and
 * receiver ids, pack ids, room id, and nick and capability beans for both sides. Sender and
 * receiver ids are kept both as the raw string and as a parsed long.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class ScGift345BroadCastResponse extends ScBaseBean {
    public String m_i64RoomID; // 房间ID
    public String m_i64Param1; // 扩展参数1(用户名1)
    public String m_i64Param2; // 扩展参数2(用户名2)
    public String m_i64SendPackID; // 赠送礼物包ID
    public String m_i64RecvPackID; // 收礼物包ID
    public String m_i64SendUserID; // 操作用户
    public String m_i64RecvUserID; // 接收用户
    public int m_byLen; // 变长数据长度
    /**
     * Left at 0 when m_i64SendUserID is null or empty.
     */
    public long sendUserId;
    /**
     * Same rule for the receiver: 0 unless m_i64RecvUserID is non-empty.
     */
    public long recvUserId;
    public UserCap m_oSendUserCap;
    public UserCap m_oRecvUserCap;
    public UserNick m_oSendNick;
    public UserNick m_oRecvNick;
    public int m_lGoodsID; // 物品ID
    public int m_lGoodsCount; // 当前物品消费数量
    public int m_lGoodsTotal; // 物品消费总数
    public int m_lBaseGoodsID; // 基础物品ID
    public ScGift345BroadCastResponse(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        m_i64RoomID = getString(obj, "m_i64RoomID");
        m_i64Param1 = getString(obj, "m_i64Param1");
        m_i64Param2 = getString(obj, "m_i64Param2");
        m_i64SendPackID = getString(obj, "m_i64SendPackID");
        m_i64RecvPackID = getString(obj, "m_i64RecvPackID");

        m_i64SendUserID = getString(obj, "m_i64SendUserID");
        if (!TextUtils.isEmpty(m_i64SendUserID)) {
            // Long.parseLong throws NumberFormatException for a non-numeric id, which ends the
            // constructor; "123" becomes 123L.
            sendUserId = Long.parseLong(m_i64SendUserID);
        }
        m_i64RecvUserID = getString(obj, "m_i64RecvUserID");
        if (!TextUtils.isEmpty(m_i64RecvUserID)) {
            recvUserId = Long.parseLong(m_i64RecvUserID);
        }
        m_byLen = getInt(obj, "m_byLen");
        m_lGoodsID = getInt(obj, "m_lGoodsID");
        m_lBaseGoodsID = getInt(obj, "m_lBaseGoodsID");
        m_lGoodsCount = getInt(obj, "m_lGoodsCount");
        m_lGoodsTotal = getInt(obj, "m_lGoodsTotal");

        // Capability and nick beans are always created, even when the sub-object is absent.
        m_oSendUserCap =
                new UserCap(getJSONObject(obj, "m_oSendUserCap"));
        m_oRecvUserCap =
                new UserCap(getJSONObject(obj, "m_oRecvUserCap"));
        m_oSendNick =
                new UserNick(getJSONObject(obj, "m_oSendNick"));
        m_oRecvNick =
                new UserNick(getJSONObject(obj, "m_oRecvNick"));
    }
}
