package com.eldanex.commerce.screens;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.ui.home.OnlineUserActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** U04: the hall's online users, asked over the hall connection (7038/7040) the main screen opens. */
public class OnlineUserTest extends ScreenTestBase {

	@Test
	public void showsWhoIsInTheHall() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineUserActivity.class);
		State.User me = login(8000008);
		HallTcpCmdHandler hall = LiveRoomManager.getInstance().getCHSCmdHandler();
		hall.hallLogin("127.0.0.1", Backend.state().hallPort, me.id, me.name, 0, (byte) 0);
		try {
			waitFor("the hall login", () -> HallTcpCmdHandler.ConectSuccess);
			OnlineUserActivity a = open(OnlineUserActivity.class, intent);
			RecyclerView list = a.findViewById(R.id.rcl_records);
			waitFor("the online users", () -> screenText(list).contains(me.name));
			assertTrue(screenText(list).contains("在线"));
		} finally {
			hall.LogOut();
			HallTcpCmdHandler.ConectSuccess = false;
		}
	}
}
