package com.eldanex.commerce.room;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.ShareDialog;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The live room's task bar lists the viewer's tasks; a finished task's prize is claimed once and lands in the backpack. */
public class LiveTaskTest extends RoomTestBase {

	@Test
	public void finishedTaskPrizeIsClaimedOnce() {
		State.User me = signIn(8000008);
		State st = Backend.state();
		synchronized (st) {
			me.follows.add(8000002L);
			me.prizesTaken.clear();
			me.pack.clear();
		}
		LivePageActivity live = watch(8000001);
		live.findViewById(R.id.task_bar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View list = d.getWindow().getDecorView();
		waitFor("the task list", () -> findText(list, "关注主播 关注一位主播") != null);
		assertEquals("领取", state(list, "关注主播").getText().toString());
		assertEquals("未完成", state(list, "送出礼物").getText().toString());

		state(list, "关注主播").performClick();
		waitFor("the prize taken", () -> "已领取".contentEquals(state(list, "关注主播").getText()));
		assertEquals(Integer.valueOf(1), me.pack.get("1002"));
		// A claimed task's button sends nothing more.
		int toasts = ShadowToast.shownToastCount();
		state(list, "关注主播").performClick();

		// The watch task's prize was taken meanwhile on another device: the backend refuses it.
		synchronized (st) {
			me.prizesTaken.add("1");
		}
		state(list, "观看直播").performClick();
		waitFor("the refusal", () -> "领取奖励失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(me.pack.get("1001"));
		assertEquals(Integer.valueOf(1), me.pack.get("1002"));
		// Only the stale claim was refused: the claimed task's tap asked for nothing.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// An unfinished share task leads to the share panel.
		state(list, "分享直播").performClick();
		waitFor("the share panel", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(d.isShowing());
	}

	/** The state button of the task row whose name starts with the text. */
	private static TextView state(View list, String name) {
		RecyclerView rv = list.findViewById(R.id.rcl_task);
		for (int i = 0; i < rv.getChildCount(); i++) {
			TextView n = rv.getChildAt(i).findViewById(R.id.tv_task_name);
			if (n != null && n.getText().toString().startsWith(name)) return rv.getChildAt(i).findViewById(R.id.tv_task_state);
		}
		throw new AssertionError("no task " + name);
	}
}
