/*
 * Opens each form screen in turn within one run and checks its controls with assertTappable:
 * login, sign-up, become-anchor, the password dialog, recharge amounts, the personal profile and
 * Open VIP. All the checks live in allScreens, and both tests call it. The first runs in the
 * class's 360x640 dp window and the second in the method's 320x470 dp window, so a control that
 * only fits the larger window fails the second test alone. Later screens depend on earlier steps:
 * the login of 8000008 with its cert cleared, and the plain host activity that opens both the
 * dialog and the recharge screen.
 */
package com.eldanex.commerce.screens;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.sdk.ui.room.RechargeOrderActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.RegistUsrInfo;
import com.eldanex.commerce.ui.personal.PersonalBecomeAnchorActivity;
import com.eldanex.commerce.widget.PasswordSettingDialog;
import com.eldanex.commerce.wxapi.OpenVipActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The forms' controls lie inside a phone's window (or scroll into it), and their text
 * fields have width.
 */
@Config(qualifiers = "w360dp-h640dp")
public class FormWindowTest extends ScreenTestBase {

	/**
	 * Passes only when the view has text, has a width above zero, and is shown along with all its
	 * parents. The message names the view by its resource entry name, so the view needs an id.
	 */
	private static void showsText(TextView v) {
		assertTrue(v.getResources().getResourceEntryName(v.getId()) + " shows no text",
				v.getText().length() > 0 && v.getWidth() > 0 && v.isShown());
	}

	/** The field's hint fits in its width. */
	private static void hintFits(EditText v) {
		// The room for text is the width less the total left and right padding, which includes
		// compound drawables. The hint, measured with the field's own paint, must fit in that
		// room. The field needs a hint, because the hint is turned into a string before it is
		// measured.
		assertTrue(v.getResources().getResourceEntryName(v.getId()) + "'s hint is cut", v.getWidth() - v.getTotalPaddingLeft()
				- v.getTotalPaddingRight() >= v.getPaint().measureText(v.getHint().toString()));
	}

	/** The colour of the sex button's picture in its present state. */
	private static int look(ImageButton b) {
		assertNotNull(b.getResources().getResourceEntryName(b.getId()) + " shows no picture", b.getDrawable());
		// Reads pixel (1, 1) of the bitmap the drawable shows in its current state, so a
		// state-list picture gives a different colour once the button is selected; the current
		// drawable must be a BitmapDrawable.
		return ((android.graphics.drawable.BitmapDrawable) b.getDrawable().getCurrent()).getBitmap().getPixel(1, 1);
	}

	private static void allScreens() {
		LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		assertTappable(login.getWindow().getDecorView(), R.id.et_account, R.id.et_pwd, R.id.loginButton, R.id.login_register, R.id.login_forget_pw, R.id.service_rule);
		for (String b : new String[] { "快速注册", "QQ登录", "微信登录", "微博登录", "账号登录", "ID登录" }) {
			assertTappable(b, findText(login.getWindow().getDecorView(), b));
		}
		login.finish(); // its background's endless animation would keep the app from settling

		RegistUsrInfo signUp = open(RegistUsrInfo.class, new Intent(RuntimeEnvironment.getApplication(), RegistUsrInfo.class));
		assertTappable(signUp.getWindow().getDecorView(), R.id.buttonMan, R.id.buttonLady);
		ImageButton man = signUp.findViewById(R.id.buttonMan);
		// The colour is taken before the touch, so the comparison after it shows that selecting
		// changed the picture and not just the selected flag.
		int unchosen = look(man);
		touchCentre(man);
		waitFor("男 to be chosen", man::isSelected);
		assertNotEquals("the chosen sex looks as before", unchosen, look(man));

		State.User me = login(8000008);
		me.cert = null;
		PersonalBecomeAnchorActivity anchor = open(PersonalBecomeAnchorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalBecomeAnchorActivity.class));
		assertTappable(anchor.getWindow().getDecorView(), R.id.et_user_name, R.id.et_user_phone_number, R.id.et_user_wechat_number, R.id.et_user_tencent_number,
				R.id.et_user_ID_card, R.id.sdv_id_card_up, R.id.sdv_id_card_down, R.id.btn_next_page);

		// A bare activity set up by Robolectric gives the dialog a window and is the context the
		// recharge screen is started from.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PasswordSettingDialog pwd = new PasswordSettingDialog(host, String.valueOf(me.id)); // as Settings opens it
		pwd.show();
		assertTappable(pwd.getWindow().getDecorView(), R.id.close_iv, R.id.et_user_phone_number, R.id.et_user_vercode, R.id.tv_get_vercode, R.id.et_password, R.id.btn_conform);
		for (int id : new int[] { R.id.et_user_phone_number, R.id.et_user_vercode, R.id.et_password }) {
			hintFits(pwd.findViewById(id));
		}
		// These hold screen positions, x then y. 确定 must begin at or below the password field's
		// bottom edge, so it does not sit over the fields.
		int[] field = new int[2], ok = new int[2];
		pwd.findViewById(R.id.et_password).getLocationOnScreen(field);
		pwd.findViewById(R.id.btn_conform).getLocationOnScreen(ok);
		assertTrue("确定 comes after the fields", ok[1] >= field[1] + pwd.findViewById(R.id.et_password).getHeight());
		pwd.dismiss();

		RoomUtils.enterRecharge(host, "51", null, 0, null, null);
		RechargeOrderActivity amounts = follow(host, RechargeOrderActivity.class);
		assertTappable(amounts.getWindow().getDecorView(), R.id.iv_edit, R.id.tv_money0, R.id.tv_money1, R.id.tv_money2, R.id.tv_money3, R.id.tv_money4,
				R.id.tv_money5, R.id.tv_money6, R.id.tv_money7, R.id.tv_money8, R.id.recharge_more, R.id.btn_recharge);
		// The ninth amount, tv_money8, must read 10000 followed by the room's yuan suffix string.
		assertEquals("10000" + amounts.getString(R.string.tips_rmb_yuan_room),
				((TextView) amounts.findViewById(R.id.tv_money8)).getText().toString());

		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalMainActivity.class).putExtra(PersonalMainActivity.USER_ID, me.id);
		PersonalMainActivity profile;
		synchronized (Backend.state()) { // as MineTestBase.openAttached: the answers come once the window is attached
			profile = open(PersonalMainActivity.class, i);
			assertTappable(profile.getWindow().getDecorView(), R.id.tv_personal_userid, R.id.tv_personal_user_sign); // before the profile's answer too
		}
		TextView name = profile.findViewById(R.id.tv_personal_user_name);
		// The name is compared by content because getText may return a span rather than a String.
		waitFor("the profile", () -> me.name.contentEquals(name.getText()));
		TextView id = profile.findViewById(R.id.tv_personal_userid);
		// The id line is the user_id_prefix format filled with the id as a string; for user
		// 8000008 the placeholder becomes "8000008".
		assertEquals(String.format(profile.getString(R.string.user_id_prefix), me.id + ""), id.getText().toString());
		showsText(id);
		showsText(profile.findViewById(R.id.tv_personal_user_sign));

		OpenVipActivity vip = open(OpenVipActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OpenVipActivity.class).putExtra("roomId", 2000001));
		assertTappable(vip.getWindow().getDecorView(), R.id.vip_agentId, R.id.btn_recharge_red);
		// The agent-id field may start empty, but its hint must say what to enter.
		assertTrue("vip_agentId shows no hint", !android.text.TextUtils.isEmpty(((TextView) vip.findViewById(R.id.vip_agentId)).getHint()));
	}

	@Test
	public void controlsInsidePhoneWindow() {
		allScreens();
	}

	/**
	 * This qualifier on the method overrides the class's w360dp-h640dp, so every check runs again
	 * in a narrower, shorter window.
	 */
	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void controlsInsideDefaultWindow() {
		allScreens();
	}
}
