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

	/** The user's nobility: this month's recharge, his rank and the amounts of the ranks around it. */
	public void load() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", String.valueOf(UserManager.getUserID()));
		get("http://mobile.liveapp.example/pay/banneret.do", params, null, new ChargeInfo(tag));
	}

	/** The answer of load(): its content as it came. */
	public static class ChargeInfo extends BaseBean {
		public final String tag;
		public JSONObject content;

		ChargeInfo(String tag) {
			this.tag = tag;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
			this.content = content;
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
	public static class Profile extends BaseBean {
		public final String tag;
		public JSONObject content;

		Profile(String tag) {
			this.tag = tag;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
			this.content = content;
		}
	}
}
