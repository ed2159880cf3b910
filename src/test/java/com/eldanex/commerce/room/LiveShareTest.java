package com.eldanex.commerce.room;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.ShareDialog;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The live room's share bar offers the platforms; the share stand-in answers "cancelled", so nothing is logged or told to the room. */
public class LiveShareTest extends RoomTestBase {

	@Test
	public void cancelledShareIsNeitherLoggedNorAnnounced() {
		signIn(8000008);
		State st = Backend.state();
		int shares = st.shares.size();
		LivePageActivity live = watch(8000001);
		View screen = live.getWindow().getDecorView();

		live.findViewById(R.id.shareBar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ShareDialog && d.isShowing());
		ShadowLooper.idleMainLooper();
		// Each choice shows its platform's word (微信 to 微博, then 取消), not a blank square
		for (int id : new int[]{R.id.share_wchat, R.id.share_wchatspace, R.id.share_qq, R.id.share_qqspace, R.id.share_sinaweibo, R.id.share_cancel}) {
			View choice = d.findViewById(id);
			Bitmap b = Bitmap.createBitmap(choice.getWidth(), choice.getHeight(), Bitmap.Config.ARGB_8888);
			choice.draw(new Canvas(b));
			assertNotEquals("a blank choice", 0, b.getPixel(choice.getWidth() / 2, choice.getHeight() / 2));
		}
		d.findViewById(R.id.share_wchat).performClick();
		ShadowLooper.idleMainLooper();
		d.findViewById(R.id.share_cancel).performClick();
		assertFalse(d.isShowing());

		// A light-up goes to the room after the share's answer; once the room shows it, a share notice would have shown too.
		View picture = live.findViewById(R.id.room_root_layout);
		waitFor("the light-up shown", () -> {
			picture.performClick();
			return screenText(screen).contains("路人甲 为主播点亮了");
		});
		assertFalse(screenText(screen).contains(live.getString(R.string.tips_share_live_by_anchor)));
		assertEquals(shares, st.shares.size());
	}
}
