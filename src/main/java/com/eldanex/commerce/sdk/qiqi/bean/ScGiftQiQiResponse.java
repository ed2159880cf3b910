/*
 * Parses a gift message with flat fields for the user nick and ids, goods and base goods ids,
 * count, app id, message id, anchor id and room id. The base goods id goes through changId right
 * after it is read, so four incoming values are replaced before any caller sees them.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class ScGiftQiQiResponse extends QiQiBaseBean{
    public String anchorName;
    public String qiqiNick;//用户昵称
    public long baseGoodsId;
    public String qiqiUid;
    public long goodsId;//送礼id
    public String appid;
    public String msgId;
    public long thirdUid;//用户id
    public long anchorId;//主播id
    public int goodsNum;//数量
    public String roomId;//房间号
    public ScGiftQiQiResponse(JSONObject obj){
        qiqiNick = getString(obj,"qiqiNick");
        baseGoodsId = getLong(obj,"baseGoodsId");
        changId(baseGoodsId);
        qiqiUid = getString(obj,"qiqiUid");
        goodsId = getLong(obj,"goodsId");
        appid = getString(obj,"appid");
        msgId = getString(obj,"msgId");
        thirdUid = getLong(obj,"thirdUid");
        anchorId = getLong(obj,"anchorId");
        goodsNum = getInt(obj,"goodsNum");
        roomId = getString(obj,"roomId");
    }

    @Override
    public String toString() {
        return "ScGiftQiQiResponse{" +
                "qiqiNick='" + qiqiNick + '\'' +
                ", baseGoodsId=" + baseGoodsId +
                ", qiqiUid='" + qiqiUid + '\'' +
                ", goodsId=" + goodsId +
                ", appid='" + appid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", thirdUid='" + thirdUid + '\'' +
                ", anchorId='" + anchorId + '\'' +
                ", goodsNum=" + goodsNum +
                ", roomId='" + roomId + '\'' +
                '}';
    }

    /**
     * Rewrites only baseGoodsId: 6960 becomes 6901, 6961 becomes 6903, 6962 becomes 7073 and 6963
     * becomes 6912, while any other id is left as read. None of the results is itself in the
     * table, so a second call on an already mapped id changes nothing.
     */
    public void changId(long m_baseGoodsId){
        if(m_baseGoodsId==6960){
            baseGoodsId=6901;
        }else if(m_baseGoodsId==6961){
            baseGoodsId=6903;
        }else if(m_baseGoodsId==6962){
            baseGoodsId=7073;
        }else if(m_baseGoodsId==6963){
            baseGoodsId=6912;
        }
    }
}
