/*
 * Walks a user through the two-screen anchor application. The first screen refuses to go on until
 * both ID photos are added, then refuses a shortened ID card number, and only then starts the
 * confirm screen. The confirm screen takes bank fields and three art photos and sends them for
 * review. Each photo goes through an album pick, a crop and an upload, all driven by fake activity
 * results and ended by a toast. The signed-in user's stored cert is checked at the end.
 */
package com.eldanex.commerce.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.PersonalBecomeAnchorActivity;
import com.eldanex.commerce.ui.personal.PersonalBecomeAnchorConformActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older become-anchor form: identity and ID photos, then bank and art photos; the data goes to review. */
public class BecomeAnchorTest extends ScreenTestBase {

	/**
	 * Writes a real 8x8 PNG so the picked and cropped files decode; parent folders are made first
	 * so the write cannot fail on a missing folder.
	 */
	private static void png(File f) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Tap the photo, choose the album, pick a picture, crop it: the app uploads it. */
	private static void photo(Activity a, int viewId) throws Exception {
		a.findViewById(viewId).performClick();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				a.getString(R.string.modify_head_image_select_photo_from_album)).performClick();
		// The screen must have started a pick; the fake result hands back the written file's Uri
		// as its data.
		Intent pick = next(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(a.getCacheDir(), "picked.png");
		png(picked);
		Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = next(a);
		// The crop target is the Uri the screen put in EXTRA_OUTPUT, so the test writes an image
		// there itself before reporting the crop done.
		png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Taken before the crop result, so the wait below ends only on a new toast and not on one
		// left from an earlier photo.
		int toasts = ShadowToast.shownToastCount();
		Shadows.shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor("the upload", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals(a.getString(R.string.tips_upload_success), ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void formGoesToReview() throws Exception {
		State.User me = login(8000008);
		// Clearing the stored cert means the checks at the end see only what this form sent.
		me.cert = null;
		PersonalBecomeAnchorActivity a = open(PersonalBecomeAnchorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalBecomeAnchorActivity.class));
		type(a, R.id.et_user_name, "张小花");
		type(a, R.id.et_user_phone_number, "13800000002");
		type(a, R.id.et_user_wechat_number, "wx_123456");
		type(a, R.id.et_user_tencent_number, "123456");
		type(a, R.id.et_user_ID_card, "11010119900101123X");
		// No ID photos yet: all fields are asked for.
		a.findViewById(R.id.btn_next_page).performClick();
		assertEquals(a.getString(R.string.tips_please_add_project), ShadowToast.getTextOfLatestToast());

		photo(a, R.id.sdv_id_card_up);
		photo(a, R.id.sdv_id_card_down);
		// With both photos added, a ten-digit ID card number gets the illegal-options toast
		// instead of the missing-fields one.
		type(a, R.id.et_user_ID_card, "1101011990");
		a.findViewById(R.id.btn_next_page).performClick();
		assertEquals(a.getString(R.string.tips_illegal_options_exist), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_user_ID_card, "11010119900101123X");
		a.findViewById(R.id.btn_next_page).performClick();
		Intent second = next(a);
		assertEquals(PersonalBecomeAnchorConformActivity.class.getName(), second.getComponent().getClassName());

		PersonalBecomeAnchorConformActivity c = open(PersonalBecomeAnchorConformActivity.class, second);
		type(c, R.id.et_bank_card_number, "6222020202020202020");
		type(c, R.id.et_name_of_opening_bank, "杭州西湖支行");
		photo(c, R.id.sdv_art_photo_one);
		photo(c, R.id.sdv_art_photo_two);
		photo(c, R.id.sdv_art_photo_three);
		c.findViewById(R.id.btn_conform).performClick();
		waitFor("the review", () -> c.getString(R.string.tips_conform_audit_success).equals(ShadowToast.getTextOfLatestToast()));
		// The stored cert must have status 0 and the typed values, and its front ID and third art
		// image paths must contain anchor followed by the user id.
		assertEquals(0, me.cert.getInt("status"));
		assertEquals("张小花", me.cert.getString("user_name"));
		assertEquals("11010119900101123X", me.cert.getString("id_card"));
		assertEquals("6222020202020202020", me.cert.getString("bank_account"));
		assertTrue(me.cert.getString("id_card_front_img").contains("anchor" + me.id));
		assertTrue(me.cert.getString("art_img_3").contains("anchor" + me.id));
		// The first form closes when the second reports success.
		waitFor("both screens to close", () -> c.isFinishing() && a.isFinishing());
	}
}
