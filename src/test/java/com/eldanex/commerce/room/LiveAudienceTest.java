/*
 * Opens a live room as a signed-in viewer and checks the audience list two ways. One goes through
 * the room's audience button; the other shows the tabbed audience sheet directly with a copy of
 * the room's user list. Both wait until a known user's name appears in the dialog's text.
 */
package com.eldanex.commerce.room;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.ui.AudienceListDialogFragment;
import com.eldanex.commerce.ui.home.LivePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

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
				// Only the first showing dialog that holds the list is checked; its text must
				// include the name, or the wait goes on.
				if (d.isShowing() && d.findViewById(R.id.rcl_user_list) != null) return screenText(d.getWindow().getDecorView()).contains("路人甲");
			}
			return false;
		});
	}

	/** No room screen opens the tabbed audience sheet, so it is shown over the live page with the room's users. */
	@Test
	public void audienceTabCountsTheUsersListed() {
		signIn(8000008);
		LivePageActivity live = watch(8000001);
		waitFor("the viewer among the room's users", () -> {
			for (RoomUser u : LiveRoomManager.getInstance().getUserList()) {
				if (u.uid == UserManager.getUserID()) return true;
			}
			return false;
		});

		// The sheet gets a copy of the list, taken once the viewer is in it, so later room updates
		// do not change what it was built with.
		AudienceListDialogFragment f = AudienceListDialogFragment.newInstance(new ArrayList<RoomUser>(LiveRoomManager.getInstance().getUserList()));
		f.show(live.getSupportFragmentManager(), "audience");
		waitFor("the users listed", () -> f.getDialog() != null && screenText(f.getDialog().getWindow().getDecorView()).contains("路人甲"));
		Dialog d = f.getDialog();
		int listed = ((RecyclerView) d.findViewById(R.id.rcl_user_list)).getAdapter().getItemCount();
		// The first tab's title carries the adapter's item count; for example, 3 users listed give
		// 观众(3).
		assertEquals("观众(" + listed + ")", ((XTabLayout) d.findViewById(R.id.audience_list_tablayout)).getTabAt(0).getText());
	}
}
