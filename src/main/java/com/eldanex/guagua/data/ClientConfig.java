package com.eldanex.guagua.data;

import com.eldanex.guagua.AppConfig;

/** Client-side switches of the "Me" page. */
public class ClientConfig {

	/** Whether a logged-in user is offered the logout button. */
	public static boolean logoutButtonVisible = true;

	/** The red dot points at the newbie missions until they have been opened once. */
	public static boolean isRedDotDismissed() {
		return !AppConfig.showNewMissionTip;
	}
}
