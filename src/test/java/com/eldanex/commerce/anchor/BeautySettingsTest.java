package com.eldanex.commerce.anchor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.faceunity.fulive.FUBeautyActivity;
import com.faceunity.fulive.entity.FaceBeauty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A 1v1 anchor sets the beauty levels; they are kept for the user (CallBeautyTest: a call renders with them). */
public class BeautySettingsTest extends AnchorTestBase {

	/** The intent Mine's beauty cell builds once camera and microphone are allowed. */
	private static FUBeautyActivity openBeauty() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FUBeautyActivity.class);
		intent.putExtra("guaguaid", UserManager.getUserID() + "");
		return open(FUBeautyActivity.class, intent);
	}

	private static SeekBar bar(View v, String name) {
		if (v instanceof SeekBar && name.contentEquals(v.getContentDescription())) return (SeekBar) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				SeekBar f = bar(((ViewGroup) v).getChildAt(i), name);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The user taps the bar at the given fraction of its track. */
	private static void tap(SeekBar s, float at) {
		touch(s, s.getPaddingLeft() + at * (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight()), s.getHeight() / 2f);
	}

	@Test
	public void levelsAreKept() {
		State.User me = loginNewUser(0);
		synchronized (Backend.state()) {
			me.link = true;
		}
		UserManager.getUser().is_linkanchor = true;
		FUBeautyActivity b = openBeauty();
		SeekBar white = bar(b.getWindow().getDecorView(), "美白");
		assertEquals(50, white.getProgress());
		tap(white, 0.9f);
		int level = white.getProgress();
		assertTrue(level > 80);
		FaceBeauty saved = (FaceBeauty) new SharedPrefUtil(b, "live_beauty").getObj("beauty_param_" + me.id);
		assertEquals(level / 100f, saved.mFaceBeautyColorLevel, 0.001f);
		assertEquals(0.7f, saved.mFaceBeautyBlurLevel, 0.001f);

		// Opened again, the screen shows the kept level.
		assertEquals(level, bar(openBeauty().getWindow().getDecorView(), "美白").getProgress());
	}
}
