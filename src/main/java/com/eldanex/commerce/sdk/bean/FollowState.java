/*
 * Records whether the current user follows another user, parsed from an fwstate code, with the uid
 * passed in kept apart from the returned guagua_id.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/**
 * 关注状态
 */
public class FollowState extends BaseBean {
    private int fwstate;// 关注状态
    public String mUid;
    public long uid;

    public FollowState(long uid) {
        super();
        this.uid = uid;
    }

    @Override
    public void parse(JSONObject result) throws Exception {
        fwstate = getInt(result, "fwstate");
        mUid = getString(result, "guagua_id");
    }

    /**
     * 是否关注主播
     *
     * @return
     */
    public boolean isFollow() {
        // Codes 1 and 3 count as following and 3 alone marks it mutual, so any other value, 0
        // included, means not following.
        if (fwstate == 1 || fwstate == 3)
            return true;
        return false;
    }


    /**
     * 是否相互关注
     *
     * @return
     */
    public boolean isFollowEachOther() {
        if (fwstate == 3)
            return true;
        return false;
    }

}
