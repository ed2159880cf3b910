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

	public static boolean isLogin() {
		return com.eldanex.commerce.logic.UserManager.isLogin();
	}

	public static boolean isLoggedIn() {
		return isLogin();
	}

	/** Stores the logged-in user as the app's session (commerce UserManager). */
	public static void setLogin(UserInfo user) {
		AppLiveUserInfo info = new AppLiveUserInfo();
		info.guagua_id = Long.parseLong(user.userId);
		info.guagua_name = user.userName.isEmpty() ? user.nickName : user.userName;
		info.meck = user.meck;
		info.authtoken = user.authToken;
		info.guagua_authtoken = user.guaguaAuthToken;
		com.eldanex.commerce.logic.UserManager.setLogin(info);
	}

	/** The logged-in user's stored profile (face, signature ...), null when logged out. */
	public static AppLiveUserInfo getUserInfo() {
		AppLiveUserInfo user = com.eldanex.commerce.logic.UserManager.getUser();
		if (user != null) {
			user.face = com.eldanex.commerce.logic.UserManager.getUserFace();
		}
		return user;
	}

	public static String getNickname() {
		return com.eldanex.commerce.logic.UserManager.getUserName();
	}

	public static String getUserId() {
		return getAccountId();
	}
}
