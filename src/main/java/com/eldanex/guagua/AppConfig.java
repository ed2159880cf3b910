package com.eldanex.guagua;

/** Settings of the older screens. */
public class AppConfig {

	/** The bank-card (web) recharge page; the order's parameters are added to its query. */
	public static String rechargeUrl = "http://order.liveapp.example/pay/webrecharge.jspa";

	/**
	 * Red diamond (VIP) goods on sale: "goodsId::amount in yuan::name::(note)". Read and replaced
	 * under the PageSession lock.
	 */
	public static java.util.List<String> redDiamondGoods = new java.util.ArrayList<String>(java.util.Arrays.asList(
			"9101::30::红钻1个月::(30元)", "9103::88::红钻3个月::(88元，送1000金币)", "9112::300::红钻12个月::(300元，送5000金币)"));

	/** Company contacts shown on the about screen (empty keeps the layout's text). */
	public static String phone = "400-000-0000";
	public static String email = "service@liveapp.example";
	public static String address = "";
	public static String website = "http://www.liveapp.example";
	public static String icp = "";
	public static String companyName = "";

	/** Whether the home screen still points at the newbie missions (cleared once they are opened). */
	public static boolean showNewMissionTip = true;

	/** Set when a login started from an older screen succeeded, until that screen takes it. */
	public static boolean loginSucceeded;

	/** Set when the older login screen has closed. */
	public static boolean loginActivityDestroyed;

	/** The open platform (third-party login) being authorized, with its callback page; null when none. */
	public static com.eldanex.guagua.entity.OpenPlatformInfo openPlatformInfo;

	/** Set when the user asked for his invitation on the registration-success screen. */
	public static boolean fromRegisterSuccess;

	/** Whether the "Me" tab offers the week-star list and the VIP (red diamond) entries. */
	public static boolean weekStarEnabled = true;
	public static boolean vipEnabled = true;

	/** How many songs one request from the room's song panel asks for. */
	public static int songCount = 1;
}
