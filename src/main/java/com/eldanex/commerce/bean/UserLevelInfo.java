/*
 * Holds a user profile: ids, avatars and backgrounds, grades, follow counts, coins and room data.
 * parse fills only a subset of the fields from the response; the rest, such as age, place,
 * authtoken and isOpenPush, keep their initial values unless set elsewhere. OtherUser is a
 * subclass that adds nothing, so another user's profile can be told apart by its type.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class UserLevelInfo extends BaseBean {
    private static final long serialVersionUID = 1L;

    public long guagua_id;
    public long follow;
    public long follower;
    public int level;
    public String nobleLevel;
    public String diamondLevel;
    public String meck;
    public long curr_uplevel_value;
    public String fansName;
    public String fansLevel;

    public String room_name = "";

    public String total_mictime;
    public String month_mictime;
    public String week_mictime;

    //粉丝数
    public int fans_num;
    //关注的人数
    public int follow_num;
    //自我介绍
    public String signature;
    //是否关注过
    public boolean isfollow;
    //用户等级
    public String user_level = "";
    //登录口令
    public String authtoken;
    public String guagua_authtoken;

    //是否是主播
    public boolean is_author = false;
    public String preCoin = "-1";

    //地区
    public String place = "";

    //是否已付费
    public boolean isPay = false;

    //手机号
    public String phonenum;
    //头像
    public String headImgSmall = "";
    public String headImgMid = "";
    public String headImgBig = "";
    //背景
    public String backgroundImgSmall = "";
    public String backgroundImgMid = "";
    public String backgroundImgBig = "";

    public int gender = 0; // 0:男,1:女
    public String guagua_name;

    public int age;
    public int constellation;

    //土豪币
    public String coin = "";
    //头像
    public String face;
    //省份
    public String province;
    //城市
    public String city;
    //国家
    public String country;

    //是否管理员
    public int isAdmin = 0;

    //消费总额
    public String coinOut;
    //个性标签
    public String idiograph = "";
    //魅力值
    public String beansIn;

    public String imgurl2_max;

    //房间id
    public String room_id;

    public String anchor_grade;
    public String user_grade;

    public int ishowprod = 0;

    public boolean isNP = false;


@Override
public void parse(JSONObject cJson) throws Exception {
    super.parse(cJson);

    user_grade = getString(cJson, "user_grade");
    anchor_grade = getString(cJson, "anchor_grade");
    total_mictime = getString(cJson, "total_mictime");
    month_mictime = getString(cJson, "month_mictime");
    week_mictime = getString(cJson, "week_mictime");

    guagua_id = getLong(cJson, "guagua_id");
    headImgSmall = getString(cJson, "imgurl_min");
    headImgMid = getString(cJson, "imgurl_mid");
    headImgBig = getString(cJson, "imgurl_max");
    backgroundImgSmall = getString(cJson, "background_imgurl_min");
    backgroundImgMid = getString(cJson, "background_imgurl_mid");
    backgroundImgBig = getString(cJson, "background_imgurl_max");
    // Only the exact string 男 gives 0; any other returned value gives 1, matching the 0 male, 1
    // female rule on the field.
    gender = "男".equals((getString(cJson, "gender"))) ? 0 : 1;
    room_name = getString(cJson, "room_name");
    room_id = getString(cJson, "room_id");
    coin = getString(cJson, "coin");

    user_level = getString(cJson, "user_level");

    // fans_num and follow_num are filled here, while the long fields follow and follower are not
    // set by parse.
    follow_num = getInt(cJson,"follow_num");
    fans_num = getInt(cJson,"fans_num");
    signature = getString(cJson, "signature");
    province = getString(cJson, "province");
    // The JSON key isanchor feeds is_author.
    is_author = getBoolean(cJson, "isanchor");
    isfollow = getBoolean(cJson, "isfollow");
    guagua_name = getString(cJson, "guagua_name");
    coinOut = getString(cJson, "coin_out_total");
    beansIn = getString(cJson, "beans_in_month");
    imgurl2_max = getString(cJson, "imgurl2_max");
    phonenum = getString(cJson, "phonenum");


    // Read as a double, cut to an int by intValue and widened to long; for example 1234.9 becomes
    // 1234, and values beyond the int range are clamped to its limits.
    double c = getDouble(cJson, "curr_uplevel_value");
    curr_uplevel_value = new Double(c).intValue();

}

public static class OtherUser extends UserLevelInfo {
}

public boolean isOpenPush;


    public UserLevelInfo() {

    }

    /**
     * Accepts a JSON object but reads nothing from it; every field keeps its declared default
     * until parse is called.
     */
    public UserLevelInfo(JSONObject cJson) {
    }
}
