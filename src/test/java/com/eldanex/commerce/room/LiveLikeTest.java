package com.eldanex.commerce.room;

import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.LivePageActivity;

import org.junit.Test;

/** Tapping a live room lights it up; the room server tells the room, which shows who lit it. */
public class LiveLikeTest extends RoomTestBase {

	@Test
	public void tapLightsUpTheRoom() {
		signIn(8000008);
		LivePageActivity live = watch(8000001);
		View screen = live.findViewById(R.id.room_root_layout);

		// The user taps the picture until the room shows the light-up (taps before the room login has settled send nothing).
		waitFor("the light-up shown", () -> {
			screen.performClick();
			return screenText(live.getWindow().getDecorView()).contains("路人甲 为主播点亮了");
		});
	}
}
