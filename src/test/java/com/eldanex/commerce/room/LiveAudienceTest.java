package com.eldanex.commerce.room;

import android.app.Dialog;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.LivePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The audience button of a live room lists the users the room server has in the room. */
public class LiveAudienceTest extends RoomTestBase {

	@Test
	public void audienceListShowsTheRoomsUsers() {
		signIn(8000008);
		LivePageActivity live = watch(8000001);
		waitFor("the anchor shown", () -> screenText(live.getWindow().getDecorView()).contains("ID:8000001"));

		live.findViewById(R.id.iv_show_users).performClick();
		waitFor("the users listed", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(R.id.rcl_user_list) != null) return screenText(d.getWindow().getDecorView()).contains("路人甲");
			}
			return false;
		});
	}
}
