package com.eldanex.commerce.screens;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_ONLINE_USER_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_ONLINE_USER_LIST_ID;
import com.eldanex.commerce.ui.home.OnlineUserActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hall's online users, asked over the hall connection (7038/7040) the main screen opens; a tap on a name opens the chat. */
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
			assertTrue(!a.findViewById(R.id.tv_data).isShown()); // 暂无数据 only with no users

			// A finger on a user's name opens the chat with that user, as the row's listener does.
			android.widget.TextView name = list.getChildAt(0).findViewById(R.id.tv_anchor_name);
			touchCentre(name);
			Intent[] chat = new Intent[1];
			waitFor("the chat", () -> (chat[0] = next(a)) != null);
			assertEquals(name.getText().toString(), chat[0].getData().getQueryParameter("title"));
		} finally {
			hall.LogOut();
			HallTcpCmdHandler.ConectSuccess = false;
		}
	}

	/** The hall's online-user list, a Serializable type, can be written out and read back with its users. */
	@Test
	public void onlineUserListSerializesWithItsUsers() throws Exception {
		STRU_CL_CHS_ONLINE_USER_LIST_ID result = new STRU_CL_CHS_ONLINE_USER_LIST_ID();
		STRU_CL_CHS_ONLINE_USER_INFO user = new STRU_CL_CHS_ONLINE_USER_INFO();
		user.m_szNickName = "路人甲";
		result.userList.add(user);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(result);
		STRU_CL_CHS_ONLINE_USER_LIST_ID back = (STRU_CL_CHS_ONLINE_USER_LIST_ID)
				new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("路人甲", back.userList.get(0).m_szNickName);
	}
}
