package com.eldanex.commerce.mine;

import android.content.Intent;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** R21 another user's profile (PersonalOtherInfoActivity): shown from the backend, follow and unfollow. */
public class OtherProfileTest extends MineTestBase {

	@Test
	public void followAndUnfollowFromProfile() {
		State.User me = login(USER);
		State.User her = Backend.state().users.get(8000003L);
		synchronized (Backend.state()) {
			me.follows.remove(her.id);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalOtherInfoActivity.class);
		i.putExtra("isAnchor", true);
		i.putExtra("userId", String.valueOf(her.id));
		PersonalOtherInfoActivity a = openAttached(PersonalOtherInfoActivity.class, i);
		waitFor("her profile", () -> ((TextView) a.findViewById(R.id.tv_personal_user_name)).getText().toString().equals(her.name));
		a.findViewById(R.id.personal_follow_iv).performClick();
		waitFor("the follow", () -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(me.follows.contains(her.id));
		a.findViewById(R.id.personal_follow_iv).performClick();
		waitFor("the unfollow", () -> !me.follows.contains(her.id));
		assertFalse(me.follows.contains(her.id));
	}
}
