package com.eldanex.guagua.net.request;

import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.guagua.http.callback.StatusRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the new user's invitation gift (user/invite.do), offered on the registration-success
 * screen; the answer is a StatusRequest.Result with this tag.
 */
public class InviteRequest extends BaseRequest {

	private final String tag;

	public InviteRequest(String tag) {
		this.tag = tag;
	}

	public void request() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guagua_id", String.valueOf(UserManager.getUserID()));
		post("http://mobile.liveapp.example/user/invite.do", params, null, new StatusRequest.Result(tag));
	}
}
