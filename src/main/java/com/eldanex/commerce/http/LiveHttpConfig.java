package com.eldanex.commerce.http;

import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.lib.net.http.HttpConfig;
import com.eldanex.commerce.logic.UserManager;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * The app's HTTP configuration: the headers sent with every request, which identify the session
 * (guagua_id, authtoken, meck) and the app (oemid), the same headers the upload code sends.
 * The backend host is set with the system property NetManager.BACKEND_PROPERTY (eldanex.backend).
 */
public class LiveHttpConfig implements HttpConfig {

	@Override
	public HashMap<String, String> getHeader() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("oemid", String.valueOf(AppConstant.OEMID));
		long uid = UserManager.getUserID();
		if (uid > 0) {
			headers.put("guagua_id", String.valueOf(uid));
			String authToken = UserManager.getAuthToken();
			if (!TextUtils.isEmpty(authToken)) {
				headers.put("authtoken", authToken);
			}
			String meck = UserManager.getMeck();
			if (!TextUtils.isEmpty(meck)) {
				headers.put("meck", meck);
			}
		}
		return headers;
	}
}
