package com.eldanex.commerce.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.PhotoCropActivity;
import com.eldanex.commerce.ui.personal.HeadImgModifyActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change avatar: pick a picture, crop it square, upload; the backend stores it and hands it back. */
public class AvatarTest extends MineTestBase {

	/** The phone has a gallery; opens the screen and answers its gallery and crop with a blue picture. */
	private static HeadImgModifyActivity open() throws Exception {
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.android.gallery3d";
		gallery.activityInfo.name = "com.android.gallery3d.app.GalleryActivity";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
		return open(HeadImgModifyActivity.class, new Intent(RuntimeEnvironment.getApplication(), HeadImgModifyActivity.class));
	}

	/** Picks the picture in the gallery, crops it square and confirms: the upload starts. */
	private static void pickAndCrop(HeadImgModifyActivity a) throws Exception {
		a.findViewById(R.id.btn_headmodify_set_head_file).performClick();
		Intent[] pick = new Intent[1];
		waitFor("the gallery", () -> (pick[0] = next(a)) != null);
		assertEquals(Intent.ACTION_PICK, pick[0].getAction());

		// The gallery answers with a picture.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Shadows.shadowOf(a).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent crop = next(a);
		assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());

		// Crop square, confirm.
		PhotoCropActivity cropper = Robolectric.buildActivity(PhotoCropActivity.class, crop).setup().get();
		cropper.findViewById(R.id.crop_confirm).performClick();
		Shadows.shadowOf(a).receiveResult(crop, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());
	}

	@Test
	public void pickedPictureBecomesMyAvatar() throws Exception {
		State.User u = login(USER);
		u.face = "";
		HeadImgModifyActivity a = open();
		pickAndCrop(a);
		waitFor("the upload", () -> "Upload succeeded".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(u.face, !u.face.isEmpty());
		// Shown back: the app now holds the address the backend serves the new picture at.
		assertEquals(Backend.state().face(u), com.eldanex.commerce.logic.UserManager.getUser().headImgMid);
		assertTrue(Backend.state().images.size() > 0);
	}

	/** A second change on the same visit stores and shows the second picture. */
	@Test
	public void secondPictureReplacesTheFirst() throws Exception {
		State.User u = login(USER);
		HeadImgModifyActivity a = open();
		pickAndCrop(a);
		waitFor("the upload", () -> ShadowToast.shownToastCount() == 1);
		pickAndCrop(a);
		waitFor("the second upload", () -> ShadowToast.shownToastCount() == 2);
		assertEquals("Upload succeeded", ShadowToast.getTextOfLatestToast());
		assertEquals(Backend.state().face(u), com.eldanex.commerce.logic.UserManager.getUser().headImgMid);
	}
}
