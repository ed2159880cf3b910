/*
 * Profile of a user shown in a room. After the base parse, parse reads ids, images, gender, room,
 * balance, level, follow and fan counts, anchor and follow flags, grades and income totals from
 * one response object. Many other public fields, such as uid, meck, age or the noble and fan
 * levels, are not read by parse and keep their defaults or what callers assign. isMale reads the
 * gender code that parse derives.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

public class RoomUserInfo extends BaseBean implements Serializable {

	public long uid;// 用户id
	public long guagua_id;// 呱呱id
	public String nickname;// 昵称
	public String guagua_name;// 呱呱昵称
	public String face;// 头像
	public String headImgSmall = "";// 头像50
	public String headImgMid = "";// 头像150
	public String headImgBig = "";// 头像600
	public String backgroundImgBig = "";// 背景图
	public boolean isFollow = false;// 是否关注
	public int gender = 0;// 性别0为男,1为女
	public String room_id;// 主播房间id
	public String room_name = "";// 主播房间昵称
	public String coin = "";// 用户余额
	public String user_level = "";// 用户等级
	public int follow_num;// 关注人数
	public int fans_num;// 粉丝数
	public String signature;// 简介
	public String province;// 省份
	public boolean is_author = false;// 是否是主播
	public String preCoin = "-1";// 购买道具前的金豆
	public boolean isPay = false;// 用户是否有过充值记录
	public String idiograph = "";// 个性签名
	public int ishowprod = 0;// 是否有倒计时 1为显示
	public long follow;// 签约主播关注数
	public boolean isNP = false;// true为签约主播,false为点点播主播
	public long follower;// 签约主播粉丝数
	public String meck;// 用户id加密串(IM帐号)
	public int age;// 年龄
	public int constellation;// 星座
	public int level;// 用户等级
	public String guagua_authtoken;
	public String authtoken;
	public long beans_in_day;
	public long beans_in_month;
	public long coin_out_total;
	public int userGrade;
	public String country;
	public boolean isOpenPush;
	public long curr_uplevel_value;

	public int anchorGrade;//主播等级
	public String fansName;// 星球名字
	public String fansLevel;// 人气等级
	public String nobleLevel;// 贵族等级
	public String diamondLevel;// 钻石等级
	public String place = "";//地点
	public int isAdmin = 0;//是管理员

	public RoomUserInfo() {
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		// The base parse runs first, so base fields are filled before the profile keys are read.
		super.parse(contentJson);
		guagua_id = getLong(contentJson, "guagua_id");
		headImgSmall = getString(contentJson, "imgurl_min");
		headImgMid = getString(contentJson, "imgurl_mid");
		headImgBig = getString(contentJson, "imgurl_max");
		backgroundImgBig = getString(contentJson, "background_imgurl_max");
		// Only the exact text "男" maps to 0 (male); any other result of getString, null included,
		// maps to 1, so isMale then returns false.
		gender = "男".equals(getString(contentJson, "gender"))?0:1;
		room_id = getString(contentJson, "room_id");
		room_name = getString(contentJson, "room_name");
		coin = getString(contentJson, "coin");
		user_level = getString(contentJson, "user_level");
		follow_num = getInt(contentJson, "follow_num");
		fans_num = getInt(contentJson, "fans_num");
		signature = getString(contentJson, "signature");
		province = getString(contentJson, "province");
		is_author = getBoolean(contentJson, "isanchor");
		guagua_name = getString(contentJson, "guagua_name");
		isFollow = getBoolean(contentJson, "isfollow");
		userGrade = getInt(contentJson, "user_grade");
		coin_out_total = getLong(contentJson, "coin_out_total");
		beans_in_month = getLong(contentJson, "beans_in_month");
		beans_in_day = getLong(contentJson, "beans_in_day");
		// The server value may be fractional; intValue drops the fraction toward zero, e.g. 12.9
		// becomes 12, and a value beyond int range is clamped to the int limits before it is
		// widened to long.
		double uplevelVale = getDouble(contentJson, "curr_uplevel_value");
		curr_uplevel_value = new Double(uplevelVale).intValue();
		anchorGrade = getInt(contentJson, "anchor_grade");//主播等级
	}

	/**
	 * True only when gender is 0, which parse sets for "男".
	 */
	public boolean isMale() {
		return gender == 0 ? true : false;
	}

}
