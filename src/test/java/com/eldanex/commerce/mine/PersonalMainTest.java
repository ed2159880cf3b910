/*
 * Opens a user's main page with the signed-in user's id and checks which names its one
 * RecyclerView lists. The follows show first, the fans after the follow tab's layout is tapped,
 * and a refresh lists a follow that was added to the backend while the screen was open. The
 * expected names depend on the users that loginWithFollowsAndFan leaves in the backend.
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's main page as the activity tab opens it: the follows tab lists the backend's follows, the fans tab its fans. */
public class PersonalMainTest extends MineTestBase {

	@Test
	public void followsAndFansTabs() {
		State.User me = loginWithFollowsAndFan();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalMainActivity.class);
		i.putExtra(PersonalMainActivity.USER_ID, me.id);
		PersonalMainActivity a = openAttached(PersonalMainActivity.class, i);
		RecyclerView rv = a.findViewById(R.id.rv_personal_main_attention_fans);
		waitFor("the follows", () -> screenText(rv).contains("思思"));
		// A non-zero height shows the list takes up space on screen, so the names found are in a
		// list that is actually laid out.
		assertTrue(rv.getHeight() > 0);
		String follows = screenText(rv);
		assertTrue(follows, follows.contains("小雪"));
		assertFalse(follows, follows.contains("阿杰"));
		assertEquals("关注", ((TextView) a.findViewById(R.id.mFollowTextTV)).getText().toString());
		assertEquals("粉丝", ((TextView) a.findViewById(R.id.mFollowerTextTV)).getText().toString());
		TextView name = a.findViewById(R.id.tv_personal_user_name);
		// The header name loads apart from the list, so it needs its own wait.
		waitFor("the profile", () -> me.name.contentEquals(name.getText()));

		// The fans are listed in the same RecyclerView. The test therefore checks that "小雪" from
		// the follows has gone, not only that "阿杰" has appeared.
		a.findViewById(R.id.layout_tabmain_personal_follow).performClick();
		waitFor("the fans", () -> screenText(rv).contains("阿杰"));
		assertFalse(screenText(rv).contains("小雪"));
	}

	/** A pull to refresh on the follows tab lists the follows as they are now, not the fans. */
	@Test
	public void refreshReloadsFollows() {
		State.User me = loginWithFollowsAndFan();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalMainActivity.class);
		i.putExtra(PersonalMainActivity.USER_ID, me.id);
		PersonalMainActivity a = openAttached(PersonalMainActivity.class, i);
		RecyclerView rv = a.findViewById(R.id.rv_personal_main_attention_fans);
		waitFor("the follows", () -> screenText(rv).contains("思思"));
		synchronized (Backend.state()) {
			// The follow is added directly in the backend, under its lock, while the screen is
			// open. Only the refresh can bring "糖糖" into the list.
			me.follows.add(8000003L);
		}
		// onRefresh is called directly rather than through a gesture.
		a.onRefresh();
		waitFor("the new follow", () -> screenText(rv).contains("糖糖"));
		// The follows tab must stay selected across the refresh, so no fan appears.
		assertFalse(screenText(rv).contains("阿杰"));
	}
}
