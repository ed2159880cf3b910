/*
 * Holds the endpoint addresses the SDK calls for room agent lookup, order creation through several
 * payment channels, and withdrawal, plus the two bounds of a user-id range. The URL fields are
 * public and not final, so any code can reassign them at run time.
 */
package com.eldanex.commerce.sdk.constant;

public class ChangeURLConstant {

	// 获取房间的agentId
	public static String URL_GET_AGENTID = "http://chat.live.example/room!getAgentIdByRoomId.jspa";

	// 获取微信支付订单
	public static String URL_GET_WXPAY_ORDER = "http://juorder.live.example/createHeePayMoneyMobileOrder.jspa";

	// 获取微信贵族支付订单
	public static String URL_GET_WXPAY_VIPORDER = "http://juorder.live.example/createMobileOrder.jspa";

	// 微信在线支付订单
	public static String URL_GET_WXPAY_ONLINE_ORDER = "http://order.live.example/tencent/createWxPayOrderByPhone.jspa";

	// 支付宝订单
	public static String URL_GET_ALIPAY_ONLINE_ORDER = "http://order.live.example/alipay/createAlipayOrderByPhone.jspa";

	// 提现
	public static String URL_TIXIAN_CONFIRM = "http://justaruser.live.example/starPoint!insert.jspa";
	/**
	 * Endpoint for the withdrawal history list, paired with the confirm endpoint above.
	 */
	public static String URL_TIXIAN_HISTORY = "http://justaruser.live.example/point_changejson!pointExchangeListJson.jspa";

	// ZoomUID号段
	public static final long ZoomUIDs = 56700000000L;
	/**
	 * Upper bound of the range that starts at ZoomUIDs; unlike the URLs, both bounds are final.
	 */
	public static final long ZoomUIDend = 89099999999L;
}
