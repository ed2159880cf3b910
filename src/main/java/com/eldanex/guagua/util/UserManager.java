package com.eldanex.guagua.util;

import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.guagua.model.UserInfo;

/** The older screens' view of the session: the app's own (commerce UserManager). */
public class UserManager {

	/** The account the user pays for by default: his own id. */
	public static String getAccountId() {
		return String.valueOf(com.eldanex.commerce.logic.UserManager.getUserID());
	}

	public static UserInfo getCurrentUser() {
		UserInfo info = new UserInfo();
		AppLiveUserInfo user = com.eldanex.commerce.logic.UserManager.getUser();
		info.userId = getAccountId();
		if (user != null) {
			info.userName = user.guagua_name == null ? "" : user.guagua_name;
			info.avatarUrl = com.eldanex.commerce.logic.UserManager.getUserFace();
		}
		return info;
	}
}
