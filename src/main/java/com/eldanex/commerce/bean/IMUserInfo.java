/*
 * Holds one user's profile, account and billing values in public fields. parse fills a subset from
 * a JSON object after the BaseBean parse, and the rest keep their initializers unless assigned
 * directly. Most keys go straight into fields through the BaseBean getters. gender, haspwd and
 * curr_uplevel_value are converted, and the four link_isfirst fields are read only when
 * link_isfirst is 1.
 */
package com.eldanex.commerce.bean;

import com.tendcloud.tenddata.Order;

import org.json.JSONObject;

public class IMUserInfo extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * The image URLs start as empty strings until parse assigns them.
	 */
	public String headImgSmall = "";
	public String headImgMid = "";
	public String headImgBig = "";
	public String backgroundImgSmall = "";
	public String backgroundImgMid = "";
	public String backgroundImgBig = "";
	public String face;
	public int gender = 0;
	public int age;
	public int constellation;
	public String user_grade;// 用户逛贝分级
	public String anchor_grade;// 主播分级
	public String total_mictime;
	public String month_mictime;
	public String week_mictime;
	public long guagua_id;
	public String room_id;
	public String room_name = "";
	public String guagua_authtoken;
	public String coin = "";
	public String user_level = "";
	public String fansName;
	public String fansLevel;
	public String diamondLevel;
	public String nobleLevel;
	public String meck;
	public int follow_num;
	public int fans_num;
	public String signature;
	public boolean is_author = false;
	public boolean isfollow;
	public int level; // 注意，这个是弱化的主播等级，0代表不是主播，1代表是主播
	public boolean isPay = false;
	public String phonenum;
	public String country;
	public String city;
	public String place = "";
	public String province;
	public String imgurl2_max;
	public long follow;
	public long follower;
	public String guagua_name;
	public int haspwd; // 有无密码 1-有 0-无

	public String time_price;
	public String time_long;
	// 表示是否为第一次告诉时间费用，1 为第一次，0表示不是第一次
	public int link_isfirst;
	public String price_range;
	// 连麦屏蔽此用户
	public int disturb;
	public boolean is_linkanchor;

	public String idiograph = "";
	/**
	 * preCoin and orderNo start as "-1", and parse never sets them.
	 */
	public String preCoin = "-1";
	// 1表示播，否则是观
	public int ishowprod = 0;

	// 1表示公号
	public boolean isNP = false;
	// 关闭消息免打扰状态
	public boolean isOpenPush;
	public String authtoken;
	public Order order;
	public String orderNo = "-1";
	public long chargeMoney = 0;
	public long addCoin = 0;
	public String beansIn;
	public String coinOut;
	// 管理员标志
	public int isAdmin = 0;
	public long curr_uplevel_value;
	public int anchorStatus;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);

		user_grade = getString(contentJson, "user_grade");
		anchor_grade = getString(contentJson, "anchor_grade");
		total_mictime = getString(contentJson, "total_mictime");
		month_mictime = getString(contentJson, "month_mictime");
		week_mictime = getString(contentJson, "week_mictime");
		guagua_id = getLong(contentJson, "guagua_id");
		headImgSmall = getString(contentJson, "imgurl_min");
		headImgMid = getString(contentJson, "imgurl_mid");
		headImgBig = getString(contentJson, "imgurl_max");
		backgroundImgSmall = getString(contentJson, "background_imgurl_min");
		backgroundImgMid = getString(contentJson, "background_imgurl_mid");
		backgroundImgBig = getString(contentJson, "background_imgurl_max");
		// Only the exact string "男" gives 0; any other value, including a missing one, gives 1.
		gender = "男".equals(getString(contentJson, "gender")) ? 0 : 1;
		room_name = getString(contentJson, "room_name");
		room_id = getString(contentJson, "room_id");
		coin = getString(contentJson, "coin");
		user_level = getString(contentJson, "user_level");
		follow_num = getInt(contentJson, "follow_num");
		fans_num = getInt(contentJson, "fans_num");
		signature = getString(contentJson, "signature");
		province = getString(contentJson, "province");
		is_author = getBoolean(contentJson, "isanchor");
		isfollow = getBoolean(contentJson, "isfollow");
		guagua_name = getString(contentJson, "guagua_name");
		coinOut = getString(contentJson, "coin_out_total");
		beansIn = getString(contentJson, "beans_in_month");
		imgurl2_max = getString(contentJson, "imgurl2_max");
		phonenum = getString(contentJson, "phonenum");
		is_linkanchor = getBoolean(contentJson, "is_linkanchor");

		link_isfirst = getInt(contentJson, "link_isfirst");
		if (contentJson.has("haspwd")) {
			haspwd = getInt(contentJson, "haspwd");
		} else {
			// -1 marks an absent haspwd key, apart from the 1 and 0 it otherwise holds.
			haspwd = -1;
		}
		double value = getDouble(contentJson, "curr_uplevel_value");
		// The double is truncated toward zero to an int, then widened to long, so 1234.9 becomes
		// 1234. Values outside int range clamp to Integer.MAX_VALUE or MIN_VALUE.
		curr_uplevel_value = new Double(value).intValue();
		// time_price, time_long, price_range and disturb are read only when link_isfirst is 1;
		// otherwise they keep their previous values.
		if (link_isfirst == 1) {
			time_price = getString(contentJson, "time_price");
			time_long = getString(contentJson, "time_long");
			price_range = getString(contentJson, "price_range");
			disturb = getInt(contentJson, "disturb");

		}
	}

	public IMUserInfo() {
		super();

	}

	public IMUserInfo(JSONObject jsonObject) {
		super();
	}

	/**
	 * Adds nothing: it has the same fields and parse under a distinct type.
	 */
	public static class OtherUser extends IMUserInfo {

	}

}
