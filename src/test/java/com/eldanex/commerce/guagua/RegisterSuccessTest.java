/*
 * Opens the registration-success screen with a UserInfo copied from a backend user that
 * State.login has just signed in. The first test checks that the screen stores that user's
 * session, greets them by name, fills the banner pager with every seeded banner, and lets the
 * invitation reward be claimed only once. The second test opens the same intent twice and checks
 * that the carousel advances on each visit.
 */
package com.eldanex.commerce.guagua;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.guagua.model.UserInfo;
import com.eldanex.guagua.ui.personal.RegisterSuccessActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older version's registration-success screen, opened by intent with the new user. */
public class RegisterSuccessTest extends LiveTestBase {

	@Test
	public void newUserIsLoggedInGreetedAndTakesTheInvitation() throws Exception {
		State st = backend.getState();
		State.User u;
		synchronized (st) {
			// Logs in under the state's lock because backend threads read the same State.
			// inviteTaken is cleared so the claim succeeds whatever earlier tests did.
			u = st.login(st.users.get(8000002L));
			u.inviteTaken = false;
		}
		// The UserInfo carries the backend user's id, name, meck and token, so the screen's
		// requests are accepted as that user.
		UserInfo user = new UserInfo();
		user.userId = String.valueOf(u.id);
		user.nickName = u.name;
		user.meck = u.meck;
		user.authToken = u.token;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterSuccessActivity.class);
		i.putExtra("user_info", user);
		RegisterSuccessActivity a = open(RegisterSuccessActivity.class, i);

		// The screen sets the session from the "user_info" extra it was given.
		assertEquals(u.id, UserManager.getUserID());
		assertTrue(((TextView) a.findViewById(R.id.gg_reg_name)).getText().toString().endsWith(u.name));
		ViewPager banners = (ViewPager) a.findViewById(R.id.gg_reg_banners);
		// The expected page count comes from the seed, so it follows whatever banners are seeded.
		int seeded = st.seed.getJSONArray("banners").length();
		waitFor("the banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == seeded);

		// The first tap claims the reward: the backend sets inviteTaken and the app shows the
		// claimed toast.
		a.findViewById(R.id.gg_reg_invite).performClick();
		waitFor("the invitation taken", () -> "邀请奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (st) {
			assertTrue(u.inviteTaken);
		}
		// A second tap must be refused with the already-claimed toast.
		a.findViewById(R.id.gg_reg_invite).performClick();
		waitFor("the second try refused", () -> "邀请奖励已领取过".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSecondVisitStillSlidesTheBanners() {
		State st = backend.getState();
		UserInfo user = new UserInfo();
		synchronized (st) {
			State.User u = st.login(st.users.get(8000003L));
			user.userId = String.valueOf(u.id);
			user.nickName = u.name;
			user.meck = u.meck;
			user.authToken = u.token;
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterSuccessActivity.class).putExtra("user_info", user);
		// Two visits with the same intent check that opening again restarts the carousel. At least
		// two pages are needed, since one page cannot move.
		for (int visit = 0; visit < 2; visit++) {
			RegisterSuccessActivity a = open(RegisterSuccessActivity.class, i);
			ViewPager banners = (ViewPager) a.findViewById(R.id.gg_reg_banners);
			waitFor("the banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 1);
			// The current page is taken before waiting, so the wait passes only after an automatic
			// slide.
			int first = banners.getCurrentItem();
			waitFor("the carousel moving on", () -> banners.getCurrentItem() != first);
			a.finish();
		}
	}
}
