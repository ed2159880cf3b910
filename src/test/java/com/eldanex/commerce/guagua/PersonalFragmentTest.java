/*
 * Hosts the Me fragment in a bare FragmentActivity and drives it against the stub backend. The
 * first test waits for the profile, checks name, id and feedback navigation, then logs out through
 * the confirm dialog. The second counts profile answers meant for this fragment through an
 * EventBus subscriber, changing the signature before each pause and resume so every round waits
 * for exactly one new answer, and ends on an empty signature to show the placeholder. The third
 * enters the personal info screen, checks the balance, a bean exchange and its input checks, saves
 * a new nickname through activity results, and restores the shared user's name.
 */
package com.eldanex.commerce.guagua;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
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
import com.eldanex.guagua.net.request.AccountInfoRequest;
import com.eldanex.guagua.ui.personal.PersonalFragment;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.stub.server.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older version's "Me" page. Its host (the older home screen) is not in the app, so it is
 * hosted the way a home screen would: added to an activity.
 */
public class PersonalFragmentTest extends LiveTestBase {

	@Test
	public void showsTheUserAndLogsOut() {
		State.User u = login(8000001L);

		// setup() creates, starts and resumes the host, and commitNow attaches the fragment
		// synchronously so getView is not null on the next line.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PersonalFragment f = PersonalFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		View page = f.getView();
		// The logged-in row shows at once, before any server answer arrives.
		assertEquals(View.VISIBLE, page.findViewById(R.id.logged_in_row).getVisibility());
		// the profile comes from the server: the user's face is kept in the session and his name shown
		waitFor("the profile", () -> !UserManager.getUserFace().isEmpty()
				&& ((TextView) page.findViewById(R.id.nickname_text)).getText().toString().equals(u.name));
		assertEquals(String.valueOf(u.id), ((TextView) page.findViewById(R.id.id_text)).getText().toString());

		page.findViewById(R.id.personal_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		page.findViewById(R.id.personal_logout_button).performClick();
		// The latest alert dialog is the confirmation opened by the logout click.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出登录吗？", Shadows.shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout finishes asynchronously, so the login prompt is polled for.
		waitFor("the logged-out page", () -> page.findViewById(R.id.personal_login_prompt).getVisibility() == View.VISIBLE);
		assertFalse(UserManager.isLogin());
		assertEquals(View.GONE, page.findViewById(R.id.logged_in_row).getVisibility());
	}

	@Test
	public void aSignatureClearedLaterShowsItsPlaceholder() {
		State.User u = login(8000001L);
		ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
		PersonalFragment f = PersonalFragment.newInstance();
		Profiles answers = new Profiles(f);
		// Registering before the fragment is added lets the answers from its first view creation
		// and resume be counted.
		AppEventCenter.getInstance().getEventBus().register(answers);
		home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		TextView sign = (TextView) f.getView().findViewById(R.id.signature_text);
		String seeded = u.sign;
		// opening, the page asks for the account and for the face the session lacks, as its view is made and as it
		// resumes; each return then asks once. Each round starts once no older answer is on its way.
		waitFor("the first answers", () -> answers.got.get() == 4);
		// The empty string comes last so the final state shown is the placeholder.
		for (String s : new String[] {"一", "二", "三", ""}) {
			synchronized (backend.getState()) {
				u.sign = s;
			}
			// Snapshotting the count first makes the wait below demand exactly one new answer, not
			// an older one arriving late.
			int got = answers.got.get();
			// Pausing and resuming makes the fragment ask for the account again.
			home.pause().resume();
			// Both parts must hold: the answer for this round arrived and the text matches; for ""
			// the text must be cleared.
			waitFor("the signature " + s, () -> answers.got.get() == got + 1 && sign.getText().toString().equals(s));
		}
		AppEventCenter.getInstance().getEventBus().unregister(answers);
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.empty_signature_text).getVisibility());
		assertEquals(View.GONE, sign.getVisibility());
		// Restores the seeded signature for other tests.
		synchronized (backend.getState()) {
			u.sign = seeded;
		}
	}

	/** The profile answers that reach the page, counted by the page's tag (its name as it is now). */
	public static class Profiles {
		/**
		 * Answers are matched against this fragment's toString.
		 */
		final PersonalFragment page;
		/**
		 * Atomic, so the subscriber's increments and the waiting conditions' reads need no lock.
		 */
		final java.util.concurrent.atomic.AtomicInteger got = new java.util.concurrent.atomic.AtomicInteger();

		Profiles(PersonalFragment page) {
			this.page = page;
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onProfile(AccountInfoRequest.Profile p) {
			// Answers tagged for other pages are ignored and do not move the count.
			if (page.toString().equals(p.tag)) {
				got.incrementAndGet();
			}
		}
	}

	@Test
	public void personalInfoShowsTheBalanceExchangesBeansAndSavesTheNickname() {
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
		// Pausing and stopping the host mirrors being covered by the info screen; start and resume
		// later make the fragment refresh.
		home.pause().stop();
		// next yields the intent the edit-profile click started, which is then opened.
		PersonalInfoActivity info = open(PersonalInfoActivity.class, next(home.get()));
		String coins, peas;
		synchronized (backend.getState()) {
			// Coins are shown with ".0" and beans times 100; 50 coins show "50.0", 3 beans show
			// "300".
			coins = u.coins + ".0";
			peas = String.valueOf(u.beans * 100);
		}
		waitFor("the balance", () -> ((TextView) info.findViewById(R.id.tv_guagua_coin)).getText().toString().equals(coins)
				&& ((TextView) info.findViewById(R.id.tv_guagua_bean)).getText().toString().equals(peas));

		// 兑换: the dialog shows the peas held and takes the count; 100 beans become 90 coins at the backend
		info.findViewById(R.id.btn_exchange).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(screenText(d.getWindow().getDecorView()).contains("Total beans: " + peas));
		((EditText) ((ViewGroup) d.findViewById(R.id.frame_view)).getChildAt(0)).setText("100");
		d.findViewById(R.id.button_ok).performClick();
		// Reverses the display: e.g. "1000.0" gives 1000 coins and "50000" gives 500 beans, so
		// after the exchange "1090.0" and "40000" are awaited.
		long beans0 = Long.parseLong(peas) / 100, coins0 = (long) Double.parseDouble(coins);
		waitFor("the new balance", () -> ((TextView) info.findViewById(R.id.tv_guagua_coin)).getText().toString().equals((coins0 + 90) + ".0")
				&& ((TextView) info.findViewById(R.id.tv_guagua_bean)).getText().toString().equals(String.valueOf((beans0 - 100) * 100)));
		synchronized (backend.getState()) {
			assertEquals(beans0 - 100, u.beans);
			assertEquals(coins0 + 90, u.coins);
		}
		// The toast reports the 90 coins gained.
		assertEquals("Exchanged 90.0 successfully", ShadowToast.getTextOfLatestToast());
		// an empty count is refused on the spot
		info.findViewById(R.id.btn_exchange).performClick();
		// Pressing OK with the field untouched submits an empty count.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(info.getString(R.string.kele_coin_empty)));
		// so is a count that is no number, such as a lone dot
		info.findViewById(R.id.btn_exchange).performClick();
		d = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) d.findViewById(R.id.frame_view)).getChildAt(0)).setText(".");
		d.findViewById(R.id.button_ok).performClick();
		assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(info.getString(R.string.kele_coin_empty)));

		info.findViewById(R.id.rl_mynickname).performClick();
		Intent edit = next(info);
		// The edit screen receives the current name.
		assertEquals(u.name, edit.getStringExtra("nickname"));
		ModifyPersonInfoActivity m = open(ModifyPersonInfoActivity.class, edit);
		((EditText) m.findViewById(R.id.act_nickname_gedittext)).setText("雪儿新名");
		m.findViewById(R.id.title_button_right).performClick();
		waitFor("the nickname saved", m::isFinishing);
		// Robolectric does not route results between separately opened activities, so the edit
		// screen's result is handed to the info screen by hand.
		Shadows.shadowOf(info).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(m).getResultIntent());
		assertEquals("雪儿新名", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
		info.finish();
		// Restarting the host runs the fragment's start and resume; the new name is asserted at
		// once, without polling.
		home.start().resume();
		assertEquals("雪儿新名", ((TextView) page.findViewById(R.id.nickname_text)).getText().toString());
		synchronized (backend.getState()) {
			assertEquals("雪儿新名", u.name);
			// Resets the backend's copy; the session and screens keep the new name.
			u.name = "小雪"; // other tests know this user by his seeded name
		}
	}
}
