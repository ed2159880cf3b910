package com.eldanex.guagua.http.request;

import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.lib.net.http.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Account login of the older login screen (user/login.do, as the app's own login). The answer is
 * the app's LoginResolve carrying this object's tag, so the app's login listeners hear it too.
 */
public class CaptchaRequester extends BaseRequest {

	public static class Result extends LoginResolve {
		public final String tag;

		Result(String tag) {
			this.tag = tag;
		}
	}

	private final String tag;

	public CaptchaRequester(String tag) {
		this.tag = tag;
	}

	public void request(String account, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", account);
		params.put("password", password);
		post("https://secure.liveapp.example/user/login.do", params, null, new Result(tag));
	}
}
