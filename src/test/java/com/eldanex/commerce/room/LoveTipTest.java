/*
 * Signs in as viewer 8000008 and watches anchor 8000001, then checks the heart's tip and the gift
 * panel through Robolectric's latest-dialog record, so each dialog is read right after the tap
 * that opens it.
 */
package com.eldanex.commerce.room;

import android.app.Dialog;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.LiveGiftDialog;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.widget.ShowImgDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live room's heart opens the "love" tip (ShowImgDialog); its button leads to the gift panel. */
public class LoveTipTest extends RoomTestBase {

	@Test
	public void heartShowsTipAndItsButtonOpensGifts() {
		signIn(8000008);
		LivePageActivity live = watch(8000001);

		live.findViewById(R.id.waveLevel).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof ShowImgDialog && tip.isShowing());
		// The whole dialog text must match, so the tip holds only its button and this line, in
		// this order.
		assertEquals("去送礼\n送主播为你心动，可以引爆红包雨\n", screenText(tip.getWindow().getDecorView()));

		tap(tip.getWindow().getDecorView(), "去送礼");
		assertFalse(tip.isShowing());
		// The gift panel must now be the newest dialog, opened by the tip's button as the tip
		// closed.
		Dialog gifts = ShadowDialog.getLatestDialog();
		assertTrue(gifts instanceof LiveGiftDialog && gifts.isShowing());
	}
}
