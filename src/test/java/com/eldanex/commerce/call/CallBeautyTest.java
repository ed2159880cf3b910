package com.eldanex.commerce.call;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.one2one.activity.One2OnePlay;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.faceunity.fulive.FUBeautyActivity;
import com.faceunity.fulive.core.FURenderer;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;

/** The whitening a 1v1 anchor set on her beauty screen is what the call's video filter renders with once she answers. */
public class CallBeautyTest extends LiveTestBase {

	@Test
	public void answeredCallRendersWithHerBeautyLevels() {
		State st = Backend.state();
		PrivateChatTest.login(8000004);
		synchronized (st) {
			st.user(8000004).status = 2; // offline until her app is in the hall
		}
		MainActivity2 main = VideoCallTest.openMain();
		waitFor("her app to report her free", () -> st.user(8000004).status == 0);
		waitFor("her price and anchor mark", () -> "20".equals(UserManager.getUser().time_price) && UserManager.getUser().is_linkanchor);

		// Mine's beauty cell opens the beauty screen for her id; she taps the whitening bar near its end.
		Intent beauty = new Intent(main, FUBeautyActivity.class);
		beauty.putExtra("guaguaid", UserManager.getUserID() + "");
		ArrayList<View> found = new ArrayList<View>();
		open(FUBeautyActivity.class, beauty).getWindow().getDecorView().findViewsWithText(found, "美白", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		SeekBar white = (SeekBar) found.get(0);
		touch(white, white.getPaddingLeft() + 0.9f * (white.getWidth() - white.getPaddingLeft() - white.getPaddingRight()), white.getHeight() / 2f);
		final float level = white.getProgress() / 100f;

		ShadowChoreographer.setPaused(true); // the call screens animate for as long as they are open
		backend.call(8000008, 8000004);
		Intent[] ring = new Intent[1];
		waitFor("the incoming call screen", () -> {
			for (Intent i = next(main); i != null && ring[0] == null; i = next(main)) {
				if (One2OnePlay.class.getName().equals(i.getComponent().getClassName())) ring[0] = i;
			}
			return ring[0] != null;
		});
		open(One2OnePlay.class, ring[0]).findViewById(R.id.tv_catch_up).performClick();
		waitFor("her whitening in the call's beauty renderer", () -> {
			FURenderer r = LiveRoomManager.getInstance().getFuREnderer();
			return level > 0.8f && r != null && Math.abs(r.mFaceBeautyColorLevel - level) < 0.001f;
		});
	}
}
