/*
 * Models one anchor shown on a home list, built either from a JSON entry or from a Parcel. The
 * JSON constructor reads each field through private helpers that turn missing or bad values into
 * "", -1 or 0.0, then derives ancher_type, a fallback name and two sort weights. setOnline_status
 * later moves sortWeight into an online, busy or offline band. The Parcel path carries a fixed
 * subset of fields in one order that writeToParcel and the Parcel constructor share.
 */
package com.eldanex.commerce.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;

import org.json.JSONObject;

public class HomeAnchor implements Parcelable {

    public static final long serialVersionUID = 1L;
    /**
     * Band bases one million apart; sortWeight is a base plus score, so the bands stay disjoint
     * while score stays below 1000000.
     */
    public static final double WEIGHT_OFFLINE = 1000000d;
    public static final double WEIGHT_BUSYLINE = 2000000d;
    public static final double WEIGHT_ONLINE = 3000000d;
    public static final double WEIGHT_LIVE = 5000000d;

    public String guagua_id;
    public String userName;
    public String smallHeadImg = "";
    public String bigHeadImg = "";
    public String midHeadImg = "";
    public String province;
    public String live_data;
    public double score;
    public String onlineNum;
    public String city;
    /**
     * Both default to 2: the JSON constructor lowers ancher_type to 1 only for a non-empty
     * link_price, and any online_status other than 0 or 1 counts as offline.
     */
    public int ancher_type = 2;
    public int online_status = 2;
    public double sortWeight;

    public String liveName;
    public String roomId;
    public String roomName;
    public String description;
    public String iconFaceImg;
    public String iconMaxImg;
    public String imgurl;
    public int index;
    public int userLevel;
    public int isnp;
    public int userGrade;

    public String qiqi_roomid;
    public int live_answer_type;
    public int v_type;
    public int fwstate;
    public boolean followed;
    public double liveSortWeight;
    public String signature;
    public String goods_num;
    public String link_price;
    public LiveData liveData;
    

    public HomeAnchor() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on one
     * side only misaligns every later read. Fields outside this list, such as city, sortWeight and
     * liveData, keep their defaults.
     */
    public HomeAnchor(Parcel in) {
        this.guagua_id = in.readString();
        this.userName = in.readString();
        this.smallHeadImg = in.readString();
        this.bigHeadImg = in.readString();
        this.midHeadImg = in.readString();
        this.province = in.readString();
        this.score = in.readDouble();
        this.onlineNum = in.readString();
        this.liveName = in.readString();
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.description = in.readString();
        this.imgurl = in.readString();
        this.live_data = in.readString();
        this.userLevel = in.readInt();
        this.index = in.readInt();
        isnp = in.readInt();
        qiqi_roomid = in.readString();
        //以下是直播添加的字段
        v_type = in.readInt();
        ancher_type = in.readInt();
        signature = in.readString();
        iconFaceImg = in.readString();
        iconMaxImg = in.readString();
    }

    public HomeAnchor(JSONObject obj) {
        goods_num = getString(obj, "goods_num");
        link_price = getString(obj, "link_price");
        // getString yields "" for a missing key, so only a present, non-empty price marks the
        // anchor as type 1.
        if (!TextUtils.isEmpty(link_price)) {
            ancher_type = 1;
        }
        city = getString(obj, "city");
        signature = getString(obj, "signature");
        guagua_id = getString(obj, "guagua_id");
        userName = getString(obj, "guagua_name");
        smallHeadImg = getString(obj, "imgurl_min");
        bigHeadImg = getString(obj, "imgurl_max");
        midHeadImg = getString(obj, "imgurl_mid");
        roomName = getString(obj, "room_name");
        imgurl = getString(obj, "imgurl");
        // getInt returns -1 for a missing or non-integer key, so absent isnp, levels,
        // live_answer_type and v_type read as -1, not 0.
        isnp = getInt(obj, "isnp");
        userLevel = getInt(obj, "user_level");
        userGrade = getInt(obj, "user_grade");
        roomId = getString(obj, "room_id");
        province = getString(obj, "province");
        onlineNum = getString(obj, "online");
        score = getDouble(obj, "score");
        iconFaceImg = getString(obj, "face_imgurl");
        // Reads the same "imgurl" key as imgurl above.
        iconMaxImg = getString(obj, "imgurl");
        // Starts in the offline band before any status is known, so score 42.5 gives 1000042.5;
        // online_status itself is not touched here.
        sortWeight = score + WEIGHT_OFFLINE;
        liveName = getString(obj, "live_title");
        live_data = getString(obj, "live_data");
        live_answer_type = getInt(obj, "live_answer_type");
        qiqi_roomid = getString(obj, "qiqi_roomid");
        v_type = getInt(obj, "v_type");

        if (userName != null)
            userName = userName.trim();
        // A blank or whitespace-only name becomes the guagua_id string, which is itself "" when
        // that key is missing.
        if (TextUtils.isEmpty(userName))
            userName = String.valueOf(guagua_id);
        // QiQi anchors get liveSortWeight 0 and all others WEIGHT_LIVE; qiqi_roomid and v_type
        // must already be read above for this test.
        if (isQiQi()) {
            liveSortWeight = 0;
        } else {
            liveSortWeight = WEIGHT_LIVE;
        }
    }

    /**
     * Status 0 gives WEIGHT_ONLINE + score, 1 gives WEIGHT_BUSYLINE + score, anything else
     * WEIGHT_OFFLINE + score; with score 42.5 and status 0 that is 3000042.5.
     */
    public void setOnline_status(int online_status) {
        this.online_status = online_status;
        if (this.online_status == 0) {
            sortWeight = WEIGHT_ONLINE + score;
        } else if (this.online_status == 1) {
            sortWeight = WEIGHT_BUSYLINE + score;
        } else {
            sortWeight = WEIGHT_OFFLINE + score;
        }
    }

    /**
     * True only for a non-empty qiqi_roomid above zero together with v_type 2; the emptiness check
     * runs first, but a non-numeric id makes Long.valueOf throw NumberFormatException.
     */
    public boolean isQiQi() {
        return !TextUtils.isEmpty(qiqi_roomid) &&
                Long.valueOf(qiqi_roomid) > 0 &&
                v_type == 2;
    }


    /**
     * Identity is guagua_id alone, so two entries for the same anchor with different rooms or
     * scores are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof HomeAnchor) {
            HomeAnchor h = (HomeAnchor) o;
            return h.guagua_id.equals(guagua_id);
        }
        return false;
    }


    /**
     * Any exception, such as a missing key, yields "", and the literal text "null" is mapped to ""
     * too.
     */
    private String getString(JSONObject object, String key) {
        String value = "";
        try {
            value = object.getString(key);
            if (value == null || value.equals("null"))
                value = "";
        } catch (Exception ignored) {
        }
        return value;
    }

    private int getInt(JSONObject object, String key) {
        int value = -1;
        try {
            value = object.getInt(key);
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Returns 0.0 when the key is absent; a present but non-numeric value also gives 0.0 after its
     * stack trace is printed.
     */
    public double getDouble(JSONObject contentJson, String key) {
        double num = 0.0;
        if (contentJson.has(key)) {
            try {
                num = contentJson.getDouble(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guagua_id);
        dest.writeString(userName);
        dest.writeString(smallHeadImg);
        dest.writeString(bigHeadImg);
        dest.writeString(midHeadImg);
        dest.writeString(province);
        dest.writeDouble(score);
        dest.writeString(onlineNum);
        dest.writeString(liveName);
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(description);
        dest.writeString(imgurl);
        dest.writeString(live_data);
        dest.writeInt(userLevel);
        dest.writeInt(index);
        dest.writeInt(isnp);
        dest.writeString(qiqi_roomid);
        //以下是直播添加的字段
        dest.writeInt(v_type);
        dest.writeInt(ancher_type);
        dest.writeString(signature);
        dest.writeString(iconFaceImg);
        dest.writeString(iconMaxImg);
    }

    /**
     * Creator that Parcelable requires; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<HomeAnchor> CREATOR = new Parcelable.Creator<HomeAnchor>() {

        @Override
        public HomeAnchor createFromParcel(Parcel source) {
            return new HomeAnchor(source);
        }

        @Override
        public HomeAnchor[] newArray(int size) {
            return new HomeAnchor[size];
        }

    };

    public String toString() {
        return "HomeAnchor{" +
                "score=" + score +
                ", online_status=" + online_status +
                '}';
    }

}
