package com.eldanex.guagua.ui.home;

import com.eldanex.commerce.lib.net.http.NetManager;

/**
 * The older app's debug settings; of them only the address of the nobility ranking page is kept
 * (on the backend, so it takes the backend setting).
 */
public class DebugActivity {

	public static String getPrivilegeUrl() {
		return NetManager.rewriteUrl("http://mobile.liveapp.example/static/privilege/ranking.html");
	}
}
