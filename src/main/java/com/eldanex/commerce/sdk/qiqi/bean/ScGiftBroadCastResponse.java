/*
 * Parses a gift broadcast carrying the send count, consumed amount, an id and base goods id as
 * strings, sender and receiver ids, pack ids, room id, and both sides' nick and capability beans.
 * Like ScGift345BroadCastResponse it keeps each user id as a string and as a long, but its goods
 * fields differ in name and type.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class ScGiftBroadCastResponse extends ScBaseBean {
    public String m_i64RoomID; // 房间ID
    public String m_i64Param1; // 扩展参数1(用户名1)
    public String m_i64Param2; // 扩展参数2(用户名2)
    public String m_i64SendPackID; // 赠送礼物包ID
    public String m_i64RecvPackID; // 收礼物包ID
    public String m_i64SendUserID; // 操作用户
    /**
     * Stays 0 unless m_i64SendUserID is non-empty; otherwise it is Long.parseLong of that string,
     * so "42" gives 42.
     */
    public long sendUserId;
    public long recvUserId;
    public String m_i64RecvUserID; // 接收用户
    public int m_iSendGoodsCount;
    public String m_iConsumedAmount;
    public UserCap m_oSendUserCap;
    public UserCap m_oRecvUserCap;
    public UserNick m_oSendNick;
    public UserNick m_oRecvNick;
    public String m_i64ID;
    public String m_iBaseGoodsID;
    public int m_byLen;

    public ScGiftBroadCastResponse(JSONObject obj) {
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
        // A null or empty id skips the parse, so the long keeps its default 0; a non-numeric one
        // throws NumberFormatException out of the constructor.
        if (!TextUtils.isEmpty(m_i64SendUserID)) {
            sendUserId = Long.parseLong(m_i64SendUserID);
        }
        m_i64RecvUserID = getString(obj, "m_i64RecvUserID");
        if (!TextUtils.isEmpty(m_i64RecvUserID)) {
            recvUserId = Long.parseLong(m_i64RecvUserID);
        }
        m_byLen = getInt(obj, "m_byLen");
        m_iSendGoodsCount = getInt(obj, "m_iSendGoodsCount");
        m_iConsumedAmount = getString(obj, "m_iConsumedAmount");
        m_i64ID = getString(obj, "m_i64ID");
        m_iBaseGoodsID = getString(obj, "m_iBaseGoodsID");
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
