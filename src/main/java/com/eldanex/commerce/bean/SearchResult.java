/*
 * One user or room in search results, filled from a JSONObject whose keys differ from the field
 * names, such as guagua_id to uid and guagua_name to nickName. The constructor also settles a
 * display name. It uses the trimmed nickName; if that is empty, it uses the room name or room id
 * for v_type "16", and the uid as text otherwise.
 */
package com.eldanex.commerce.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/***
 * 搜索返回的对象
 *
 */
public class SearchResult extends BaseBean {

    private static final long serialVersionUID = 1L;
    public long uid;
    /**
     * 昵称
     */
    public String nickName;

    /**
     * 头像URL
     */
    public String headImgSmall;

    /**
     * 粉丝
     */
    public int follower;

    public int level;


    public String desc;

    public String gender;

    public String live_data;

    public String room_id;

    public String room_name;

    // 是否主播
    public boolean isAnchor;

    public String v_type;

    // 是否被自己关注
    public boolean isFollow;

    public int online_status;

    public boolean isMic; // on mic (live) now; shown as the living mark

    public SearchResult() {

    }

    public SearchResult(JSONObject jsonObj) {
        // uid comes from "guagua_id" read as a long, not from a "uid" key.
        this.uid = getLong(jsonObj, "guagua_id");

        this.nickName = getString(jsonObj, "guagua_name");
        this.desc = getString(jsonObj, "signature");
        this.gender = getString(jsonObj, "gender");
        this.headImgSmall = getString(jsonObj, "face_imgurl");
        this.room_id = getString(jsonObj, "room_id");
        this.room_name = getString(jsonObj, "room_name");
        this.isFollow = getBoolean(jsonObj, "isfollow");
        this.live_data = getString(jsonObj, "live_data");
        this.isAnchor = getBoolean(jsonObj, "is_anchor");
        this.v_type = getString(jsonObj, "v_type");
        this.online_status = getInt(jsonObj, "online_status");
        if (nickName != null) {
            nickName = nickName.trim();
        }
        // Example: a name of "  " trims to empty. With v_type "16" and room_name null it becomes
        // the room_id, such as "8801". With v_type "3" it becomes the uid, such as "12345".
        if (TextUtils.isEmpty(nickName)) {
            if ("16".equals(v_type)) {
                if (room_name != null) {
                    nickName = room_name.trim();
                } else {
                    nickName = String.valueOf(room_id);
                }
            } else {
                nickName = String.valueOf(uid);
            }
        }
    }

    public String getNickName() {
        // Covers the no-arg constructor, which leaves nickName null; the uid, 0 unless set, is
        // shown instead.
        return TextUtils.isEmpty(nickName) ? String.valueOf(uid) : nickName;
    }
}
