package com.eldanex.commerce.guagua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.guagua.ui.personal.FeedBackActivity;
import com.eldanex.guagua.ui.personal.PersonalFragment;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The older version's "Me" page. Its host (the older home screen) is not in the app, so it is
 * hosted the way a home screen would: added to an activity.
 */
public class PersonalFragmentTest extends LiveTestBase {

	@Test
	public void showsTheUserAndLogsOut() {
		State.User u = login(8000001L);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PersonalFragment f = PersonalFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		View page = f.getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.logged_in_row).getVisibility());
		// the profile comes from the server: the user's face is kept in the session and his name shown
		waitFor("the profile", () -> !UserManager.getUserFace().isEmpty()
				&& ((TextView) page.findViewById(R.id.nickname_text)).getText().toString().equals(u.name));
		assertEquals(String.valueOf(u.id), ((TextView) page.findViewById(R.id.id_text)).getText().toString());

		page.findViewById(R.id.personal_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		page.findViewById(R.id.personal_logout_button).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出登录吗？", Shadows.shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the logged-out page", () -> page.findViewById(R.id.personal_login_prompt).getVisibility() == View.VISIBLE);
		assertFalse(UserManager.isLogin());
		assertEquals(View.GONE, page.findViewById(R.id.logged_in_row).getVisibility());
	}
}
