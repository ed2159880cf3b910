package com.eldanex.commerce.room;

import com.eldanex.commerce.ui.home.LivePageActivity;

import org.junit.Test;

/** A live anchor's card opens LivePageActivity, which logs in to the anchor's room and shows the anchor. */
public class LiveWatchTest extends RoomTestBase {

	@Test
	public void liveAnchorIsShown() {
		signIn(8000008);
		LivePageActivity live = watch(8000001);
		waitFor("the anchor shown", () -> {
			String s = screenText(live.getWindow().getDecorView());
			return s.contains("小雪") && s.contains("ID:8000001");
		});
	}
}
