package com.eldanex.commerce.anchor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.AnchorCertificationPhotoCropActivity;
import com.eldanex.commerce.ui.personal.PersonalUploadSecretPhotoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A 1v1 anchor fills the six slots of the private album through the app's album and crop screens, then submits them for review. */
public class SecretAlbumUploadTest extends AnchorTestBase {

	/** The intent Mine's "私密相册" cell builds. */
	/** A new user whose account is linked, as the album needs. */
	private static State.User newLinkedUser() {
		State.User me = loginNewUser(0);
		synchronized (Backend.state()) {
			me.link = true;
		}
		return me;
	}

	private static PersonalUploadSecretPhotoActivity openAlbum() {
		return open(PersonalUploadSecretPhotoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalUploadSecretPhotoActivity.class));
	}

	/** Tap the slot, choose the album, pick a picture, confirm the app's crop screen: the app uploads it. */
	private static void fillSlot(PersonalUploadSecretPhotoActivity a, int slot) throws Exception {
		a.findViewById(slot).performClick();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				a.getString(R.string.modify_head_image_select_photo_from_album)).performClick();
		Intent pick = next(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(a.getCacheDir(), "picked" + slot + ".png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent cropIntent = next(a);
		assertEquals(AnchorCertificationPhotoCropActivity.class.getName(), cropIntent.getComponent().getClassName());
		AnchorCertificationPhotoCropActivity crop = open(AnchorCertificationPhotoCropActivity.class, cropIntent);
		crop.findViewById(R.id.crop_confirm).performClick();
		ShadowActivity c = Shadows.shadowOf(crop);
		int toasts = ShadowToast.shownToastCount();
		Shadows.shadowOf(a).receiveResult(cropIntent, c.getResultCode(), c.getResultIntent());
		waitFor("the upload", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals(a.getString(R.string.tips_upload_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sixPhotosGoToReview() throws Exception {
		State.User me = newLinkedUser();
		PersonalUploadSecretPhotoActivity a = openAlbum();
		Button submit = a.findViewById(R.id.btn_submit_secret_photo);
		// The empty album's answer leaves the button as built: 提交, not enabled, and a finger on it sends nothing.
		waitFor("the album's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("提交", submit.getText().toString());
		assertFalse(submit.isEnabled());
		int dialogs = ShadowDialog.getShownDialogs().size();
		touchCentre(submit);
		ShadowLooper.idleMainLooper();
		assertEquals("the button sent a submit", dialogs, ShadowDialog.getShownDialogs().size());
		// A finger in an empty slot's middle reaches the slot, which offers the album.
		touchCentre(a.findViewById(1));
		ShadowLooper.idleMainLooper();
		android.app.Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue("the tap opens nothing", sheet != null && sheet.isShowing()
				&& findText(sheet.getWindow().getDecorView(), a.getString(R.string.modify_head_image_select_photo_from_album)) != null);
		for (int slot = 1; slot <= 5; slot++) {
			fillSlot(a, slot);
		}
		// Six photos are needed.
		assertFalse(submit.isEnabled());
		fillSlot(a, 6);
		assertTrue(submit.isEnabled());
		assertEquals("提交", submit.getText().toString());

		submit.performClick();
		waitFor("the review state", () -> "审核中".contentEquals(submit.getText()));
		assertFalse(submit.isEnabled());
		assertEquals(6, me.secretPhotos.size());
		boolean[] slots = new boolean[7];
		for (JSONObject p : me.secretPhotos) {
			assertEquals(-1, p.getInt("state"));
			slots[p.getInt("pos")] = true;
		}
		for (int slot = 1; slot <= 6; slot++) assertTrue(slots[slot]);
		assertEquals(-1, Backend.state().info(me, me).getInt("prt_photos_status"));
	}

	/** After a photo is replaced, an upload into an empty slot adds a photo and leaves the replaced one. */
	@Test
	public void uploadIntoAnEmptySlotAfterAReplacementAddsAPhoto() throws Exception {
		State.User me = newLinkedUser();
		PersonalUploadSecretPhotoActivity a = openAlbum();
		fillSlot(a, 1);
		fillSlot(a, 1);
		fillSlot(a, 2);
		assertEquals(2, me.secretPhotos.size());
		assertEquals(1, me.secretPhotos.get(0).getInt("pos"));
		assertEquals(2, me.secretPhotos.get(1).getInt("pos"));
	}

	/** Six photos of the user's album, all in one review state. */
	private static void seedAlbum(State.User me, int state) throws Exception {
		for (int k = 1; k <= 6; k++) {
			me.secretPhotos.add(new JSONObject().put("pid", 700000 + me.id % 1000 * 10 + k).put("pos", k).put("state", state)
					.put("imgurl", Backend.state().base + "/img/secret/" + me.id + "_" + k + ".png").put("guagua_id", me.id));
		}
	}

	/**
	 * A photo uploaded and not submitted is neither 未通过 nor approved. Viewers don't see it, its
	 * owner sees it without a verdict when the album opens again, and a later 提交 sends it to review too.
	 */
	@Test
	public void anUnsubmittedUploadWaitsForTheNextSubmit() throws Exception {
		State.User me = newLinkedUser();
		synchronized (Backend.state()) {
			seedAlbum(me, 1);
			// As the anchor application gives it; the profile draws the sign from it.
			me.birthday = "1998-05-20";
		}
		// As Mine copies it from the user info.
		UserManager.getUser().prt_photos_status = Backend.state().info(me, me).getInt("prt_photos_status");
		PersonalUploadSecretPhotoActivity a = openAlbum();
		waitFor("the approved album", () -> "审核通过".contentEquals(((Button) a.findViewById(R.id.btn_submit_secret_photo)).getText()));
		fillSlot(a, 2);

		loginNewUser(0);
		RecyclerView strip = openProfile(me.id).findViewById(R.id.recycler_secret_photos);
		waitFor("the secret photo strip", () -> strip.getAdapter().getItemCount() == 5);

		login(me.id);
		UserManager.getUser().prt_photos_status = Backend.state().info(me, me).getInt("prt_photos_status");
		PersonalUploadSecretPhotoActivity b = openAlbum();
		Button submit = b.findViewById(R.id.btn_submit_secret_photo);
		View slot = b.findViewById(2);
		waitFor("the album's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("提交", submit.getText().toString());
		assertEquals(View.GONE, slot.findViewById(R.id.cover_no_upload).getVisibility());
		assertEquals(View.GONE, slot.findViewById(R.id.cover_check_fail).getVisibility());
		fillSlot(b, 3);
		submit.performClick();
		waitFor("the review state", () -> "审核中".contentEquals(submit.getText()));
		for (JSONObject p : me.secretPhotos) assertEquals(p.getInt("pos") == 2 || p.getInt("pos") == 3 ? -1 : 1, p.getInt("state"));
	}

	/**
	 * An album under review is locked; a rejected photo shows "审核未通过", and once replaced the album can be sent
	 * again, only the new photo going to review.
	 */
	@Test
	public void reviewLocksAndRejectionAllowsReplacing() throws Exception {
		State.User me = loginNewUser(0);
		synchronized (Backend.state()) {
			me.link = true;
			seedAlbum(me, -1);
		}
		// As Mine copies it from the user info.
		UserManager.getUser().prt_photos_status = Backend.state().info(me, me).getInt("prt_photos_status");
		PersonalUploadSecretPhotoActivity a = openAlbum();
		Button submit = a.findViewById(R.id.btn_submit_secret_photo);
		waitFor("the album", () -> "审核中".contentEquals(submit.getText()));
		android.app.Dialog shown = ShadowDialog.getLatestDialog();
		a.findViewById(3).performClick();
		assertSame(shown, ShadowDialog.getLatestDialog());

		synchronized (Backend.state()) {
			for (JSONObject p : me.secretPhotos) p.put("state", p.getInt("pos") == 3 ? 0 : 1);
		}
		UserManager.getUser().prt_photos_status = Backend.state().info(me, me).getInt("prt_photos_status");
		PersonalUploadSecretPhotoActivity b = openAlbum();
		Button again = b.findViewById(R.id.btn_submit_secret_photo);
		waitFor("the verdict", () -> "审核未通过".contentEquals(again.getText()));
		assertFalse(again.isEnabled());
		fillSlot(b, 3);
		assertEquals("提交", again.getText().toString());
		again.performClick();
		waitFor("the review state", () -> "审核中".contentEquals(again.getText()));
		for (JSONObject p : me.secretPhotos) assertEquals(p.getInt("pos") == 3 ? -1 : 1, p.getInt("state"));
	}
}
