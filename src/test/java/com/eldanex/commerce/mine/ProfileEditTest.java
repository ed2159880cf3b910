/*
 * Edits the signed-in user's profile through three screens: the profile screen, the text edit
 * screen that one of its rows starts, and the sex picker. The helpers open the profile screen, tap
 * a row, open the intent that tap started and type into the edit box; save taps the title bar's
 * right button. The checks read both the latest toast and the backend's State.User. A refused edit
 * must leave u.name and u.sign as they were, and an accepted one must change them.
 */
package com.eldanex.commerce.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.PersonalInfoEditActivity;
import com.eldanex.commerce.ui.personal.PersonalInfoModifyActivity;
import com.eldanex.commerce.ui.personal.SexSelectActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Nickname / signature and sex, from the profile screen the Mine tab opens. */
public class ProfileEditTest extends MineTestBase {

	private PersonalInfoModifyActivity profile() {
		return open(PersonalInfoModifyActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalInfoModifyActivity.class));
	}

	/** Opens the edit screen the profile row starts and types the text. */
	private PersonalInfoEditActivity edit(int row, String text) {
		PersonalInfoModifyActivity profile = profile();
		profile.findViewById(row).performClick();
		// next(profile) returns the intent the row click started, and the edit screen is opened
		// from that intent, so its extras are the ones the profile screen put there.
		PersonalInfoEditActivity edit = open(PersonalInfoEditActivity.class, next(profile));
		EditText et = edit.findViewById(R.id.et_personal_info_edit);
		et.setText("");
		et.setText(text);
		return edit;
	}

	private static void save(Activity edit) {
		edit.findViewById(R.id.title_button_right).performClick();
	}

	@Test
	public void newNicknameIsStoredByBackend() {
		State.User u = login(USER);
		PersonalInfoEditActivity edit = edit(R.id.layout_personal_info_modify_name, "新名字");
		save(edit);
		// Waiting until the screen is finishing keeps the toast and u.name checks from running
		// before the save has been handled.
		waitFor("the save to finish the screen", edit::isFinishing);
		assertEquals("Updated", ShadowToast.getTextOfLatestToast());
		assertEquals("新名字", u.name);
	}

	@Test
	public void nicknameAndSignatureRules() {
		State.User u = login(USER);
		// The current values are kept so the end of the test can show that none of the refused
		// saves reached the backend.
		String name = u.name, sign = u.sign;
		// The nickname is cut at 20 characters as typed.
		PersonalInfoEditActivity edit = edit(R.id.layout_personal_info_modify_name, "abcdefghijklmnopqrstuvwxyz");
		// Of the 26 letters set, only the first 20 stay in the box.
		assertEquals("abcdefghijklmnopqrst", ((TextView) edit.findViewById(R.id.et_personal_info_edit)).getText().toString());
		// Blank and forbidden words are refused before anything is sent.
		edit = edit(R.id.layout_personal_info_modify_name, "   ");
		save(edit);
		assertEquals("The nickname cannot be empty", ShadowToast.getTextOfLatestToast());
		edit = edit(R.id.layout_personal_info_modify_name, "赌博达人");
		save(edit);
		assertEquals("The nickname contains forbidden words", ShadowToast.getTextOfLatestToast());
		edit = edit(R.id.layout_personal_info_modify_sign, "代开发票找我");
		save(edit);
		assertEquals("The signature contains forbidden words", ShadowToast.getTextOfLatestToast());
		// Only the last refused screen is checked for staying open, because each case opens a
		// fresh profile screen and edit screen.
		assertFalse(edit.isFinishing());
		assertEquals(name, u.name);
		assertEquals(sign, u.sign);
	}

	@Test
	public void fullNicknameIsTypedOver() {
		login(USER);
		EditText et = edit(R.id.layout_personal_info_modify_name, "abcdefghijklmnopqrst").findViewById(R.id.et_personal_info_edit);
		// The whole name selected and a new one typed over it.
		et.getText().replace(0, et.length(), "新名字");
		assertEquals("新名字", et.getText().toString());
	}

	@Test
	public void chosenSexIsStoredByBackend() {
		State.User u = login(USER);
		// Setting gender to 0 first means a stored 1 can only come from the pick.
		u.gender = 0;
		PersonalInfoModifyActivity profile = profile();
		profile.findViewById(R.id.layout_personal_modify_sex).performClick();
		Intent pick = next(profile);
		SexSelectActivity select = open(SexSelectActivity.class, pick);
		select.findViewById(R.id.iv_select_sex_girl).performClick();
		// The picker's result code is handed back to the profile screen explicitly, with no data
		// intent, because Robolectric does not deliver activity results between screens.
		Shadows.shadowOf(profile).receiveResult(pick, Shadows.shadowOf(select).getResultCode(), null);
		TextView sex = profile.findViewById(R.id.tv_personal_modify_sex);
		// The label changing to the woman text marks the save as handled; only then is the
		// backend's gender read.
		waitFor("the saved answer", () -> sex.getText().toString().equals(profile.getString(R.string.tips_woman)));
		assertEquals(1, u.gender);
	}
}
