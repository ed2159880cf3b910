package com.eldanex.commerce.http;

import com.eldanex.commerce.bean.BaseBean;
import com.eldanex.commerce.bean.ReportDeviceToken;
import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.logic.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Push-related system requests: reporting the push client id of this device and the feedback that
 * a push message was opened. The tag names the caller and is set on the result beans.
 */
public class SystemRequest extends BaseRequest {

	private final String mTag;

	public SystemRequest(String tag) {
		mTag = tag;
	}

	/**
	 * Reports the push client id of this device.
	 *
	 * @param clientId push client id (GeTui)
	 * @param type     push channel (2 = GeTui)
	 */
	public int reportDeviceToken(String clientId, int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientid", clientId);
		params.put("type", String.valueOf(type));
		params.put("guagua_id", String.valueOf(UserManager.getUserID()));
		params.put("oemid", String.valueOf(AppConstant.OEMID));
		params.put("platform", "android");
		ReportDeviceToken result = new ReportDeviceToken();
		result.setTag(mTag);
		return post("http://mobile.liveapp.example/system/reportdevicetoken.do", params, null, result);
	}

	/**
	 * Tells the server that a push message was opened.
	 */
	public int returnVisitedpush(String pushId, String actionId, String pushParams, String uid,
			String activityId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pushid", pushId);
		params.put("actionid", actionId);
		params.put("params", pushParams);
		params.put("guagua_id", uid);
		params.put("act_id", activityId);
		params.put("oemid", String.valueOf(AppConstant.OEMID));
		BaseBean result = new BaseBean();
		result.setTag(mTag);
		return post("http://mobile.liveapp.example/system/visitedpush.do", params, null, result);
	}
}
