/*
 * One photo with a review state and a purchase window. The JSON constructor turns remain_time
 * seconds into an absolute limitTime in milliseconds, counted from the moment of construction.
 * hasBuy and getRemainTime compare that deadline with the current clock.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.io.Serializable;

import org.json.JSONObject;

public class SecretPhoto implements Serializable {
    public static final int CHECK_STATE_NONE = -2;
    public static final int CHECK_STATE_CHECKING = -1;
    public static final int CHECK_STATE_FAIL = 0;
    public static final int CHECK_STATE_PASS = 1;

    public String url;
    public int pos;
    public long anchorId;
    public int pid;

    private long remain_time;
    private long limitTime;

    public int state = CHECK_STATE_NONE;

    /**
     * The no-arg constructor leaves limitTime at 0, so hasBuy is false and getRemainTime is
     * negative.
     */
    public SecretPhoto() {

    }

    public SecretPhoto(JSONObject jsonObj) {
        url = ProtocolParser.getJsonStr(jsonObj, "imgurl");
        pos = ProtocolParser.getJsonInt(jsonObj, "pos");
        anchorId = ProtocolParser.getJsonLong(jsonObj, "guagua_id");
        pid = ProtocolParser.getJsonInt(jsonObj, "pid");
        // Example: remain_time 60 gives 60,000 ms, so the deadline is one minute after
        // construction. The 1000L makes the product a long, so large second counts cannot overflow
        // int.
        remain_time = ProtocolParser.getJsonInt(jsonObj, "remain_time") * 1000L;
        // If "state" is absent, the state is CHECK_STATE_NONE, passed as the last argument.
        state = ProtocolParser.getJsonInt(jsonObj, "state", CHECK_STATE_NONE);
        limitTime = System.currentTimeMillis() + remain_time;
    }

    /**
     * 是否已购买
     */
    public boolean hasBuy() {
        return System.currentTimeMillis() < limitTime;
    }

    /**
     * 设置图片过期时间
     */
    public void setHasBuy(long act_remain_time) {
        // Unlike the constructor, this takes milliseconds, not seconds, and starts the window from
        // the moment of the call.
        remain_time = act_remain_time;
        limitTime = System.currentTimeMillis() + act_remain_time;
    }

    /**
     * 剩余时间
     */
    public long getRemainTime() {
        // Goes negative once the deadline has passed.
        return limitTime - System.currentTimeMillis();
    }
}
