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
}
