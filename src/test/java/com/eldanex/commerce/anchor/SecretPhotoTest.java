package com.eldanex.commerce.anchor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.ui.personal.SecretPhotoActivity;
import com.eldanex.commerce.widget.SecretPhotoView;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Unlock an anchor's secret photo; the balance check as the code makes it, the unlock paid over the hall. */
public class SecretPhotoTest extends AnchorTestBase {

	/** Opens the profile, taps the first secret photo and opens the screen the tap starts. */
	static SecretPhotoActivity openFirstSecretPhoto(State.User me, long anchorId) {
		connectHall(me);
		LiveSDKManager.getInstance().setCoin("");
		AnchorPersonalInfoActivity a = openProfile(anchorId);
		RecyclerView strip = a.findViewById(R.id.recycler_secret_photos);
		waitFor("the secret photo strip", () -> strip.getChildCount() > 0);
		waitFor("the profile", () -> screenText(a.getWindow().getDecorView()).contains("币/分"));
		// The profile hands its balance to the photo screen: tap once it is known.
		waitFor("the balance", () -> String.valueOf(me.coins).equals(LiveSDKManager.getInstance().getCoin()));
		View first = strip.getChildAt(0);
		touch(strip, first.getLeft() + first.getWidth() / 2f, first.getTop() + first.getHeight() / 2f);
		Intent intent = next(a);
		assertEquals(SecretPhotoActivity.class.getName(), intent.getComponent().getClassName());
		return open(SecretPhotoActivity.class, intent);
	}

	@Test
	public void scratchIsPaidOverTheHallAndRevealsThePhoto() {
		State.User me = loginNewUser(450);
		State.User anchor = Backend.state().user(8000006);
		long beans = anchor.beans;
		SecretPhotoActivity s = openFirstSecretPhoto(me, anchor.id);
		View scratch = s.findViewById(R.id.btn_scratch);
		assertEquals(View.VISIBLE, scratch.getVisibility());

		scratch.performClick();
		waitFor("the photo to be revealed", () -> scratch.getVisibility() == View.GONE);
		assertEquals(View.GONE, s.findViewById(R.id.btn_tamp).getVisibility());
		assertEquals(50, me.coins);
		assertEquals(beans + 400, anchor.beans);
		assertEquals(1, me.scratched.size());
		assertTrue(anchor.scratchers.containsKey(me.id));
	}

	/** The colour at the middle of the photo as drawn on screen. */
	static int middle(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	/** Tamp (500) is paid over the hall, then the stamp frames play over the photo and leave it open. */
	@Test
	public void tampPlaysTheStampAndOpensThePhoto() {
		State.User me = loginNewUser(650);
		SecretPhotoActivity s = openFirstSecretPhoto(me, 8000006);
		SecretPhotoView photo = s.findViewById(R.id.view_pager).findViewById(0);
		s.findViewById(R.id.btn_tamp).performClick();
		waitFor("the stamp frames", () -> middle(photo) == 0xFFC83232);
		assertEquals(150, me.coins);
		assertEquals(View.GONE, s.findViewById(R.id.btn_tamp).getVisibility());
		waitFor("the opened photo", () -> middle(photo) != 0xFFC83232);
		assertEquals(1, me.scratched.size());
	}

	/** Tamp (500) with 450 coins is refused on the phone; a scratch the backend refuses opens the top-up too. */
	@Test
	public void shortfallOpensTopUp() {
		State.User me = loginNewUser(450);
		SecretPhotoActivity s = openFirstSecretPhoto(me, 8000005);

		s.findViewById(R.id.btn_tamp).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(screenText(d.getWindow().getDecorView()).contains("需要花费500币呦"));
		d.findViewById(R.id.utils_dialog_positive).performClick();
		assertEquals(PayOrderActivity.class.getName(), next(s).getComponent().getClassName());
		d.dismiss();
		assertEquals(450, me.coins);

		// The coins went elsewhere after the screen read the balance: the hall refuses.
		synchronized (Backend.state()) {
			me.coins = 100;
		}
		s.findViewById(R.id.btn_scratch).performClick();
		waitFor("the refusal", () -> screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("需要花费400币呦"));
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(100, me.coins);
		assertTrue(me.scratched.isEmpty());
		assertEquals(View.VISIBLE, s.findViewById(R.id.btn_scratch).getVisibility());
	}
}
