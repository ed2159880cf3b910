/*
 * Opens an anchor's profile through the shared base and checks it against the backend state. The
 * tests cover the shown details and fan count, the recorded visit, a follow and unfollow round
 * trip, the user's own profile, a cancelled share, and the impressions row and tag colours. Each
 * test starts from a fresh logged-in user and waits for text to appear before asserting, because
 * the profile data arrives after layout. Custom anchors are built inside a block synchronized on
 * the backend state, so all their fields are set under the lock the backend shares.
 */
package com.eldanex.commerce.anchor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.ui.personal.LabelUserImprActvity;
import com.eldanex.commerce.utils.ImgDonwload;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** View a 1v1 anchor's profile, follow / unfollow. */
public class AnchorProfileTest extends AnchorTestBase {

	@Test
	public void profileShowsAnchorInfoAndRecordsTheVisit() {
		State.User me = loginNewUser(0);
		State.User anchor = Backend.state().user(8000004);
		AnchorPersonalInfoActivity a = openProfile(anchor.id);
		View root = a.getWindow().getDecorView();
		waitFor("the profile", () -> screenText(root).contains("20币/分"));
		String text = screenText(root);
		// The fan count is read from the backend rather than fixed, so the expectation follows
		// whatever followers the anchor already has.
		for (String s : new String[] { "思思", "职业: 模特", "陪你聊天", "168cm", "48kg", "南京", "金牛座", Backend.state().fans(anchor) + "粉丝" }) {
			assertTrue(s + " in\n" + text, text.contains(s));
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlayout_bottom_view).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.recycler_secret_photos).getVisibility());
		// The visit is recorded asynchronously on both sides: in the anchor's visitors map and as
		// the last entry of the viewer's history, keyed by guagua_id.
		waitFor("the visit to be recorded", () -> anchor.visitors.containsKey(me.id));
		assertEquals(anchor.id, me.history.get(me.history.size() - 1).optLong("guagua_id"));
	}

	@Test
	public void followAndUnfollowChangeTheBackendAndTheCount() {
		State.User me = loginNewUser(0);
		State.User anchor = Backend.state().user(8000005);
		AnchorPersonalInfoActivity a = openProfile(anchor.id);
		View root = a.getWindow().getDecorView();
		waitFor("the profile", () -> screenText(root).contains("币/分"));
		// This baseline is read before any click, so the checks below expect exactly one more fan
		// after following and the same count after unfollowing.
		int fans = Backend.state().fans(anchor);
		Button follow = a.findViewById(R.id.follow_btn);
		TextView fansTv = a.findViewById(R.id.follow_tv);
		assertEquals("关注", follow.getText().toString());

		follow.performClick();
		// The button stays disabled while the request is in flight; the next line uses its
		// re-enabling as the sign that the answer was handled.
		assertFalse(follow.isEnabled());
		waitFor("the follow answer", follow::isEnabled);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已关注", follow.getText().toString());
		assertEquals((fans + 1) + "粉丝", fansTv.getText().toString());
		assertTrue(me.follows.contains(anchor.id));

		// A second click on the same button unfollows, since it now reads 已关注.
		follow.performClick();
		waitFor("the unfollow answer", follow::isEnabled);
		assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
		assertEquals("关注", follow.getText().toString());
		assertEquals(fans + "粉丝", fansTv.getText().toString());
		assertFalse(me.follows.contains(anchor.id));
	}

	/** On one's own profile the action bar is hidden, and the backend's refusal to self-follow is shown. */
	@Test
	public void ownProfileHidesActionsAndShowsServerRefusal() {
		State.User me = loginNewUser(0);
		// Makes the new user an anchor on the backend, so the user's own profile loads as an
		// anchor page.
		synchronized (Backend.state()) {
			me.vtype = 3;
			me.anchor = me.link = true;
			me.birthday = "1999-08-01";
		}
		AnchorPersonalInfoActivity a = openProfile(me.id);
		View root = a.getWindow().getDecorView();
		waitFor("the profile", () -> screenText(root).contains("币/分"));
		assertEquals(View.GONE, a.findViewById(R.id.rlayout_bottom_view).getVisibility());
		Button follow = a.findViewById(R.id.follow_btn);
		follow.performClick();
		waitFor("the follow answer", follow::isEnabled);
		// The refusal text comes from the backend's answer; the button returns to 关注 and no follow
		// is stored.
		assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
		assertEquals("关注", follow.getText().toString());
		assertTrue(me.follows.isEmpty());
	}

	/** The share icon offers the platforms; the share stand-in answers "cancelled", so nothing is logged. */
	@Test
	public void cancelledShareLogsNothing() {
		loginNewUser(0);
		AnchorPersonalInfoActivity a = openProfile(8000004);
		waitFor("the profile", () -> screenText(a.getWindow().getDecorView()).contains("币/分"));
		// Waits until the share picture has been downloaded into ImgDonwload's static field before
		// opening the share dialog.
		waitFor("the share picture", () -> ImgDonwload.mBitmap != null);
		int shares = Backend.state().shares.size();
		ViewGroup toolbar = a.findViewById(R.id.toolbaretail);
		View shareIcon = null;
		// Finds the share icon among the toolbar's children by its text; if none matches,
		// shareIcon stays null and the click below throws.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View v = toolbar.getChildAt(i);
			if (v instanceof TextView && "分享".contentEquals(((TextView) v).getText())) shareIcon = v;
		}
		shareIcon.performClick();
		Dialog platforms = ShadowDialog.getLatestDialog();
		assertTrue(platforms.isShowing());
		platforms.findViewById(R.id.share_qq).performClick();
		// Runs pending main-thread work so any result toast would already be shown; the share
		// count must then equal the count taken before the click.
		ShadowLooper.idleMainLooper();
		assertNotEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(shares, Backend.state().shares.size());
	}

	/** The impressions row opens the full list of what users said about the anchor. */
	@Test
	public void impressionsRowOpensUserImpressions() {
		loginNewUser(0);
		State.User anchor;
		synchronized (Backend.state()) {
			anchor = Backend.state().newUser("印象主播");
			anchor.vtype = 3;
			anchor.anchor = anchor.link = true;
			anchor.birthday = "1997-10-01";
			// Impression ids map to counts, and the list screen shows each one as its label
			// followed by the count, e.g. id 1 with 3 appears as 温柔3.
			anchor.impressions.put("1", 3);
			anchor.impressions.put("3", 1);
		}
		AnchorPersonalInfoActivity a = openProfile(anchor.id);
		waitFor("the profile", () -> screenText(a.getWindow().getDecorView()).contains("币/分"));
		a.findViewById(R.id.user_impr_tab_rel).performClick();
		Intent intent = next(a);
		assertEquals(LabelUserImprActvity.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not launch started activities itself, so the captured intent is opened
		// by hand.
		LabelUserImprActvity list = open(LabelUserImprActvity.class, intent);
		String text = screenText(list.getWindow().getDecorView());
		assertTrue(text, text.contains("温柔3") && text.contains("声音好听1"));
	}

	/** Each impression tag shows its own colour, though all tag buttons share one background resource. */
	@Test
	public void impressionTagsShowTheirOwnColours() {
		loginNewUser(0);
		State.User anchor;
		synchronized (Backend.state()) {
			anchor = Backend.state().newUser("彩色主播");
			anchor.vtype = 3;
			anchor.anchor = anchor.link = true;
			anchor.impressions.put("1", 2);
			anchor.impressions.put("3", 1);
		}
		AnchorPersonalInfoActivity a = openProfile(anchor.id);
		ViewGroup tags = a.findViewById(R.id.user_impr_tab_rel);
		waitFor("the impressions", () -> screenText(tags).contains("温柔2") && screenText(tags).contains("声音好听1"));
		// The two tags must carry different fill colours, each read from that view's own
		// GradientDrawable.
		assertEquals(0xffff6699, ((GradientDrawable) findText(tags, "温柔2").getBackground()).getColor().getDefaultColor());
		assertEquals(0xff33aaff, ((GradientDrawable) findText(tags, "声音好听1").getBackground()).getColor().getDefaultColor());
	}
}
