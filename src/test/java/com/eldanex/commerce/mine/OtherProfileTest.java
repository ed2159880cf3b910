/*
 * Drives another user's profile screen against the backend's in-memory state. In the first case
 * the signed-in user opens the profile of user 8000003 and waits until the backend's name for that
 * user shows. The test then taps the follow icon twice and checks the backend's follows set after
 * each tap. The second case raises that user's beansIn, waits for UserManager's anchor level table
 * and checks the next-level hint. Both cases open the screen with isAnchor set and the user id
 * given as a string.
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Another user's profile (PersonalOtherInfoActivity): shown from the backend, follow and unfollow. */
public class OtherProfileTest extends MineTestBase {

	@Test
	public void followAndUnfollowFromProfile() {
		State.User me = login(USER);
		State.User her = Backend.state().users.get(8000003L);
		synchronized (Backend.state()) {
			// Removing her first makes the first tap a follow, whatever the seeded state held. The
			// change is made under the state's lock so it cannot interleave with other code that
			// synchronizes on the same object.
			me.follows.remove(her.id);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalOtherInfoActivity.class);
		i.putExtra("isAnchor", true);
		i.putExtra("userId", String.valueOf(her.id));
		PersonalOtherInfoActivity a = openAttached(PersonalOtherInfoActivity.class, i);
		// The backend's name showing is the sign that the profile request has finished. A click
		// made before that could act on a screen that has not loaded yet.
		waitFor("her profile", () -> ((TextView) a.findViewById(R.id.tv_personal_user_name)).getText().toString().equals(her.name));
		a.findViewById(R.id.personal_follow_iv).performClick();
		waitFor("the follow", () -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(me.follows.contains(her.id));
		// The same icon toggles, so a second tap on a followed user unfollows her.
		a.findViewById(R.id.personal_follow_iv).performClick();
		waitFor("the unfollow", () -> !me.follows.contains(her.id));
		assertFalse(me.follows.contains(her.id));
	}

	/** An anchor one level below the top is shown the top level as the next one. */
	@Test
	public void anchorBelowTopLevelIsShownTheTopLevelNext() {
		login(USER);
		State.User her = Backend.state().users.get(8000003L);
		synchronized (Backend.state()) {
			her.beansIn = 60000;
		}
		// The screen is opened only after the anchor level boundaries have loaded; a null or empty
		// list counts as not loaded yet.
		waitFor("the level table", () -> {
			java.util.List<?> l = UserManager.getInstance().getAnchorLevelBoundarys();
			return l != null && l.size() > 0;
		});
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalOtherInfoActivity.class);
		i.putExtra("isAnchor", true);
		i.putExtra("userId", String.valueOf(her.id));
		PersonalOtherInfoActivity a = openAttached(PersonalOtherInfoActivity.class, i);
		waitFor("her profile", () -> ((TextView) a.findViewById(R.id.tv_personal_user_name)).getText().toString().equals(her.name));
		assertEquals(a.getString(R.string.user_next_level_need_empiric, "天王", 140000),
				((TextView) a.findViewById(R.id.tv_experiences_tips)).getText().toString());
	}
}
