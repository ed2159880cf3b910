package com.eldanex.commerce.http;

import android.text.TextUtils;

import com.eldanex.commerce.bean.RechargeOrderAlipayBean;
import com.eldanex.commerce.bean.RechargeOrderBean;
import com.eldanex.commerce.bean.RechargeOrderWXBean;
import com.eldanex.commerce.bean.WChatOrderVerify;
import com.eldanex.commerce.bean.WithdrawConfirmResolve;
import com.eldanex.commerce.bean.WithdrawDetailListResolve;
import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.lib.utils.DESUtil;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.constant.ChangeURLConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing requests: recharge orders (WeChat through Heepay, WeChat app pay, Alipay, VIP), the
 * order status check after paying, and withdrawals. The order URLs come from ChangeURLConstant,
 * which the server may replace at start-up. Order parameters that carry ids and amounts are
 * DES-encoded with the "wxcheck" suffix, as RoomRequest.sendWXPayOrderRequest does.
 */
public class BillingRequest extends BaseRequest {

	/** Order status check of a WeChat order. */
	public static final String URL_WXPAY_ORDER_VERIFY = "http://order.live.example/tencent/queryWxPayOrderByPhone.jspa";
	/** Order status check of an Alipay order. */
	public static final String URL_ALIPAY_ORDER_VERIFY = "http://order.live.example/alipay/queryAlipayOrderByPhone.jspa";

	/** The key RoomRequest.sendWXPayOrderRequest uses for the same order server. */
	private static final String DES_KEY = "YOUR_DES_KEY";

	private static String encode(String value) {
		return DESUtil.encode(DES_KEY, value + AppConstant.WXKEY);
	}

	private Map<String, String> orderParams(String uid, String payType, String money, String goodsId,
			String roomId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("used_uid", encode(uid));
		params.put("payType", encode(payType));
		params.put("rmbAmount", encode(money));
		params.put("goods_id", goodsId);
		if (!TextUtils.isEmpty(roomId)) {
			params.put("room_id", roomId);
		}
		return params;
	}

	/** WeChat recharge through Heepay (pay type 51); answer RechargeOrderBean. */
	public int reqWChatOrder(String uid, String payType, String money, String goodsId, String roomId) {
		Map<String, String> params = orderParams(uid, payType, money, goodsId, roomId);
		params.put("agentId", encode(AppConstant.THREE_AGENTID));
		return get(ChangeURLConstant.URL_GET_WXPAY_ORDER, params, null, new RechargeOrderBean());
	}

	/** WeChat app pay (pay type 71); answer RechargeOrderWXBean. */
	public int reqWChatOnLine(String uid, String payType, String money, String goodsId, String roomId,
			String oemid) {
		Map<String, String> params = orderParams(uid, payType, money, goodsId, roomId);
		params.put("agentId", encode(AppConstant.AGENTID));
		params.put("oemid", oemid);
		return get(ChangeURLConstant.URL_GET_WXPAY_ONLINE_ORDER, params, null, new RechargeOrderWXBean());
	}

	/** Alipay (pay type 81); answer RechargeOrderAlipayBean. */
	public int reqAliPayOnLine(String uid, String payType, String money, String goodsId, String roomId,
			String oemid) {
		Map<String, String> params = orderParams(uid, payType, money, goodsId, roomId);
		params.put("agentId", encode(AppConstant.AGENTID));
		params.put("oemid", oemid);
		return get(ChangeURLConstant.URL_GET_ALIPAY_ONLINE_ORDER, params, null, new RechargeOrderAlipayBean());
	}

	/** VIP (nobility) order; answer RechargeOrderBean. */
	public int reqWXVipOrder(String guaguaId, String ordertype, String payType, String rmbAmount,
			String agentId, String goods_id, int roomId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("used_uid", encode(guaguaId));
		params.put("payType", encode(payType));
		params.put("rmbAmount", encode(rmbAmount));
		if (!TextUtils.isEmpty(agentId)) {
			params.put("agentId", encode(agentId));
		}
		params.put("ordertype", ordertype);
		params.put("goods_id", goods_id);
		params.put("room_id", String.valueOf(roomId));
		return get(ChangeURLConstant.URL_GET_WXPAY_VIPORDER, params, null, new RechargeOrderBean());
	}

	/** Status of a WeChat order after paying; answer WChatOrderVerify. */
	public int reqWChatVerify(String orderNo) {
		return get(URL_WXPAY_ORDER_VERIFY, verifyParams(orderNo), null, new WChatOrderVerify());
	}

	/** Status of an Alipay order after paying; answer WChatOrderVerify. */
	public int reqAlipayVerify(String orderNo) {
		return get(URL_ALIPAY_ORDER_VERIFY, verifyParams(orderNo), null, new WChatOrderVerify());
	}

	private Map<String, String> verifyParams(String orderNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderNo", orderNo);
		params.put("used_uid", String.valueOf(UserManager.getUserID()));
		return params;
	}

	/** Withdraws rmb yuan of the anchor's income; answer WithdrawConfirmResolve. */
	public int reqTiXianConfirm(long guagua_id, int rmb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", String.valueOf(guagua_id));
		params.put("rmbAmount", String.valueOf(rmb));
		return post(ChangeURLConstant.URL_TIXIAN_CONFIRM, params, null, new WithdrawConfirmResolve());
	}

	/** The withdrawal records, the first count of them; answer WithdrawDetailListResolve. */
	public int reqWithdrawDetailList(int count) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", String.valueOf(UserManager.getUserID()));
		params.put("count", String.valueOf(count));
		return get(ChangeURLConstant.URL_TIXIAN_HISTORY, params, null, new WithdrawDetailListResolve());
	}
}
