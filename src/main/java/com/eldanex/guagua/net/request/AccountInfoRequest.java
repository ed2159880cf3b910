package com.eldanex.guagua.net.request;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.logic.UserManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests of the older recharge screens, through the app's HTTP layer; answers are
 * posted on the app's event bus with this object's tag.
 */
public class AccountInfoRequest extends BaseRequest {

	protected final String tag;

	public AccountInfoRequest(String tag) {
		this.tag = tag;
	}

	/** An answer posted with its request's tag; its content as it came. Each request has its own subclass, which its listeners take. */
	public abstract static class Answer extends BaseBean {
		public final String tag;
		public JSONObject content;

		Answer(String tag) {
			this.tag = tag;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
			this.content = content;
		}
	}

	/** The user's nobility: this month's recharge, his rank and the amounts of the ranks around it. */
	public void load() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", String.valueOf(UserManager.getUserID()));
		get("http://mobile.liveapp.example/pay/banneret.do", params, null, new ChargeInfo(tag));
	}

	/** The answer of load(): its content as it came. */
	public static class ChargeInfo extends Answer {
		ChargeInfo(String tag) {
			super(tag);
		}
	}

	/** The user's own profile (user/v2/getuserinfo.do): name, face, signature. */
	public void request() {
		get(PROFILE_URL, profileParams(), null, new Profile(tag));
	}

	static final String PROFILE_URL = "http://mobile.liveapp.example/user/v2/getuserinfo.do";

	static Map<String, String> profileParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", String.valueOf(UserManager.getUserID()));
		params.put("fields", "all");
		return params;
	}

	/** The answer of request(): the profile as it came. */
	public static class Profile extends Answer {
		Profile(String tag) {
			super(tag);
		}
	}

	/** An Alipay-quick order (pay type "1"), paid through the Heepay plugin; answer PayOrder. */
	public void createPayOrder(String amount, String accountId, String payType, String gradeCode, String goodsType,
			String roomId, String broadId, String agentId) {
		post("http://order.liveapp.example/pay/createpayorder.do",
				orderParams(amount, accountId, payType, gradeCode, goodsType, roomId, broadId, agentId), null, new PayOrder(tag));
	}

	/** A bank-card order (pay type "46"), paid through the UnionPay plugin with the answer's "tn"; answer PayOrder. */
	public void createBankPayOrder(String amount, String accountId, String payType, String gradeCode, String goodsType,
			String roomId, String broadId, String agentId) {
		post("http://order.liveapp.example/pay/createbankpayorder.do",
				orderParams(amount, accountId, payType, gradeCode, goodsType, roomId, broadId, agentId), null, new PayOrder(tag));
	}

	static Map<String, String> orderParams(String amount, String accountId, String payType, String gradeCode,
			String goodsType, String roomId, String broadId, String agentId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", accountId);
		params.put("money", amount);
		params.put("payType", payType);
		params.put("gradecode", gradeCode);
		params.put("goodtype", goodsType);
		params.put("room_id", roomId == null ? "" : roomId);
		params.put("anchor_id", broadId == null ? "" : broadId);
		params.put("agent_id", agentId == null ? "" : agentId);
		return params;
	}

	/** The answer of an order: the order as it came. */
	public static class PayOrder extends Answer {
		PayOrder(String tag) {
			super(tag);
		}
	}
}
