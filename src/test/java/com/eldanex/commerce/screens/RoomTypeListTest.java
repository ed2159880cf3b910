/*
 * Opens the room list for category 2, titled 聊天室. It waits until both of the category's rooms
 * appear, then checks the title is on screen and that 小雪的直播间, a room outside the category, is not
 * listed.
 */
package com.eldanex.commerce.screens;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.RoomTypeListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rooms of one category (extras type = its title, type_id = its id). */
public class RoomTypeListTest extends ScreenTestBase {

	@Test
	public void listsTheRoomsOfTheCategory() {
		login(8000008);
		RoomTypeListActivity a = open(RoomTypeListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RoomTypeListActivity.class)
						.putExtra("type", "聊天室").putExtra("type_id", "2"));
		RecyclerView list = a.findViewById(R.id.recyclerView);
		// Both names are awaited together, since the rows appear only once the backend answers.
		waitFor("the rooms", () -> screenText(list).contains("音乐大厅") && screenText(list).contains("聊天交友"));
		assertTrue(screenText(a.getWindow().getDecorView()).contains("聊天室"));
		assertFalse(screenText(list).contains("小雪的直播间"));
	}
}
