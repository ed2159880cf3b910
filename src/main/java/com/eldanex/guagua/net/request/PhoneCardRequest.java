package com.eldanex.guagua.net.request;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.logic.UserManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharge with a prepaid phone card: the card's serial and PIN go to the server, which opens an
 * order for the card's face value; the card is checked by the operator later, so the order is
 * answered as submitted, not as paid.
 */
public class PhoneCardRequest extends BaseRequest {

	/** The answer: the order opened for the card. */
	public static class Result extends BaseBean {
		public final String tag;
		public String orderNo;
		public String payState;

		Result(String tag) {
			this.tag = tag;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
			orderNo = getString(content, "orderNo");
			payState = getString(content, "payStatus");
		}
	}

	private final String tag;

	public PhoneCardRequest(String tag) {
		this.tag = tag;
	}

	/**
	 * @param operator operator code: 8 China Mobile, 20 China Unicom, 36 China Telecom
	 * @param faceValue the card's face value in yuan
	 */
	public void recharge(String operator, String faceValue, String cardNo, String cardPwd, String gradeCode,
			String activityId, String roomId, String broadId, String agentId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", String.valueOf(UserManager.getUserID()));
		params.put("operator", operator);
		params.put("money", faceValue);
		params.put("card_no", cardNo);
		params.put("card_pwd", cardPwd);
		params.put("gradecode", gradeCode);
		params.put("activity_id", activityId);
		params.put("room_id", roomId == null ? "" : roomId);
		params.put("anchor_id", broadId == null ? "" : broadId);
		params.put("agent_id", agentId == null ? "" : agentId);
		post("http://order.liveapp.example/pay/phonecardrecharge.do", params, null, new Result(tag));
	}
}
