/*
 * Holds a live-streaming user's profile, filled from one JSON object by parse, which first runs
 * the base parse and then copies keys into public fields. Some keys are renamed on the way:
 * imgurl_min goes into headImgSmall and isanchor into is_author. Several fields are derived rather
 * than copied: gender, haspwd, curr_uplevel_value, and the link and pricing fields, which depend
 * on link_isfirst. The two status methods turn review codes into display labels.
 */
package com.eldanex.commerce.bean;

import com.tendcloud.tenddata.Order;

import org.json.JSONObject;

public class AppLiveUserInfo extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String user_grade;
	public String anchor_grade;
	public long follow;  // 主播关注数 
	public long follower; //主播粉丝数
	
	public boolean is_linkanchor;
	public String total_mictime;
	public String month_mictime;
	public String week_mictime;
	public long guagua_id;
	/**
	 * Image URLs start as empty strings rather than null; parse overwrites them with whatever
	 * getString returns.
	 */
	public String headImgSmall = "";
	public String headImgMid = "";
	public String headImgBig = "";
	public String backgroundImgSmall = "";
	public String backgroundImgMid = "";
	public String backgroundImgBig="";
	public int age;
	public int constellation; // 星座
	public int gender = 0; // 0 男 1女  
	public String room_name = "";
	public String room_id;
	public String coin = "";
	public String user_level = "";
	public String coinOut; // 乐币历史收益 
	public String beansIn;

	public int fans_num;
	public int follow_num;
	public boolean is_author = false; // 标记是否是主播
	public Order order;
	
	public String diamondLevel;//钻石等级
	public String fansLevel;//座驾等级
	public String fansName;
	public String nobleLevel;//贵族等级
	public int disturb;
	public int isPay;
	public String meck;
	
    public int level;

	public String signature; // 个人签名
	public String province;
	public String city;
	public String face;
	public String authtoken;
	public String guagua_authtoken;
	public String guagua_name;
	public String price_range;
	public String time_long;
	public String time_price;
	public String country;

	public String phonenum;
	public int haspwd; // -1未知，0无密码，1有密码

	public boolean isfollow;
	
	public String preCoin = "-1"; // 用户充值之前的乐币
	public String idiograph = ""; // 个性印记
	public int ishowprod = 0;
	public boolean isNP = false;
	public String orderNo = "-1";
	public long chargeMoney = 0; // 充值的人民币额度
	public long addCoin = 0;
    public String place="";

	public int isrealname;  //-1未认证 0 审核中 1已认证 2驳回
	public int issetbank; //-1未上传 0未审核 1通过 2拒绝

	public int link_isfirst;  //是否是首次连麦 1是 0否
	public int isAdmin = 0;
	public int prt_photos_status = -2; //主播连麦发片权限

	public long curr_uplevel_value;
	public int imgurl_state;

	public boolean isShowOpenReceiptPattern = false;
	public String imgurl2_max;

    //是否开启推送
    public boolean isOpenPush;

	public AppLiveUserInfo() {
	}

	public AppLiveUserInfo(JSONObject o) {
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		user_grade = getString(contentJson, "user_grade");	
		anchor_grade = getString(contentJson, "anchor_grade");		
		
		total_mictime = getString(contentJson, "total_mictime");	
		month_mictime = getString(contentJson, "month_mictime");	
		week_mictime = getString(contentJson, "week_mictime");
		guagua_id = getLong(contentJson,"guagua_id");
		headImgSmall = getString(contentJson, "imgurl_min");
		headImgMid = getString(contentJson,"imgurl_mid");
		headImgBig = getString(contentJson,"imgurl_max");
		backgroundImgSmall = getString(contentJson, "background_imgurl_min");
		backgroundImgMid = getString(contentJson,"background_imgurl_mid");
		backgroundImgBig = getString(contentJson,"background_imgurl_max");
		// Only the exact string 男 maps to 0; any other returned value, including an empty one,
		// yields 1.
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
		isfollow=getBoolean(contentJson, "isfollow");
		guagua_name=getString(contentJson,"guagua_name");
		coinOut=getString(contentJson,"coin_out_total");
		beansIn=getString(contentJson,"beans_in_month");
		imgurl2_max=getString(contentJson,"imgurl2_max");
		phonenum=getString(contentJson,"phonenum");
		is_linkanchor=getBoolean(contentJson,"is_linkanchor");

		isrealname = getInt(contentJson,"is_realname");
		issetbank = getInt(contentJson,"issetbank");
		link_isfirst = getInt(contentJson,"link_isfirst");

		// A first-time link forces is_linkanchor to true, overriding the value read above, and
		// sets isShowOpenReceiptPattern to false; for any other value both stay as parsed or as
		// they were.
		if(link_isfirst==1){
			is_linkanchor=true;
			isShowOpenReceiptPattern = false;
		}

		// The key's presence, not its value, decides here: an absent key maps to -1, so "unknown"
		// stays distinct from 0.
		if(contentJson.has("haspwd")){
			 haspwd = getInt(contentJson,"haspwd");
		}else{
			haspwd = -1;
		}

		double uplevleValue = getDouble(contentJson, "curr_uplevel_value");

		// intValue truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3; values beyond
		// int range saturate at Integer.MAX_VALUE or MIN_VALUE before widening into the long
		// field.
		curr_uplevel_value = new Double(uplevleValue).intValue();


		// These fields are read only on a first-time link; otherwise they keep earlier values, so
		// on a fresh object prt_photos_status stays at its -2 default, the same value passed as
		// the default for this lookup.
		if(link_isfirst==1){
			time_price = getString(contentJson,"time_price");
			time_long = getString(contentJson,"time_long");
			price_range = getString(contentJson,"price_range");
			disturb=getInt(contentJson,"disturb");
			prt_photos_status = getInt(contentJson,"prt_photos_status",-2);

		}
		isPay=getInt(contentJson,"ispay");
		imgurl_state=getInt(contentJson,"imgurl_state");

	}

	/**
	 * Maps a code on the -1 to 2 real-name scale to a label; the argument is used as given, not
	 * read from isrealname, and any code outside the four cases returns the same label as -1.
	 */
	public String getRealnameStatu(int isRealName){
		String comment="未上传";

		switch(isRealName){
			case -1:
				comment="未上传";
				break;
			case 0:
				comment="待审";
				break;
			case 1:
				comment="通过";
				break;
			case 2:
				comment="驳回";
				break;

		}
		return comment;
	}

	/**
	 * Same pattern for the bank-upload scale; for example 5 matches no case and returns the
	 * initial label, just as -1 does.
	 */
	public String getSetBankStatu(int isSetBank){

		String comment="未上传";

		switch(isSetBank){
			case -1:
				comment="未上传";
				break;
			case 0:
				comment="未审核";
				break;
			case 1:
				comment="通过";
				break;
			case 2:
				comment="拒绝";
				break;
		}

		return comment;

	}

	/**
	 * Adds nothing, so it parses exactly like its parent while giving callers a separate type.
	 */
	public static class OtherUser extends AppLiveUserInfo {
	}

}
