package com.eldanex.commerce.guagua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.RoomUser;
import com.eldanex.commerce.sdk.ui.room.PersonalInfoActivity;
import com.eldanex.guagua.ui.personal.FeedBackActivity;
import com.eldanex.guagua.ui.personal.ModifyPersonInfoActivity;
import com.eldanex.guagua.ui.personal.PersonalFragment;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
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

	@Test
	public void personalInfoShowsTheBalanceAndSavesTheNickname() {
		State.User u = login(8000001L);
		RoomUser ru = new RoomUser();
		ru.name = u.name;
		LiveSDKManager.getInstance().init(u.id, u.meck, u.name, "", "", ru); // as MainActivity2 does after login
		ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
		PersonalFragment f = PersonalFragment.newInstance();
		home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		View page = f.getView();
		waitFor("the profile", () -> !UserManager.getUserFace().isEmpty());

		page.findViewById(R.id.account_edit_profile).performClick();
		home.pause().stop();
		PersonalInfoActivity info = open(PersonalInfoActivity.class, next(home.get()));
		String coins, peas;
		synchronized (backend.getState()) {
			coins = u.coins + ".0";
			peas = String.valueOf(u.beans * 100);
		}
		waitFor("the balance", () -> ((TextView) info.findViewById(R.id.tv_guagua_coin)).getText().toString().equals(coins)
				&& ((TextView) info.findViewById(R.id.tv_guagua_bean)).getText().toString().equals(peas));

		info.findViewById(R.id.rl_mynickname).performClick();
		Intent edit = next(info);
		assertEquals(u.name, edit.getStringExtra("nickname"));
		ModifyPersonInfoActivity m = open(ModifyPersonInfoActivity.class, edit);
		((EditText) m.findViewById(R.id.act_nickname_gedittext)).setText("雪儿新名");
		m.findViewById(R.id.title_button_right).performClick();
		waitFor("the nickname saved", m::isFinishing);
		Shadows.shadowOf(info).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(m).getResultIntent());
		assertEquals("雪儿新名", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
		info.finish();
		home.start().resume();
		assertEquals("雪儿新名", ((TextView) page.findViewById(R.id.nickname_text)).getText().toString());
		synchronized (backend.getState()) {
			assertEquals("雪儿新名", u.name);
			u.name = "小雪"; // other tests know this user by his seeded name
		}
	}
}
