/*
 * Robolectric checks of the common title bar on two screens, each reached through a real tap: the
 * phone-binding screen opened from the settings phone row, and the name editor opened from the
 * profile. On the first screen the left button must carry an image, be tappable and finish the
 * screen, while the right one stays hidden. On the second the right button carries an image and
 * both buttons are tappable. Each test logs in as user 8000008 and opens the second screen from
 * next(...) of the first, after the tap.
 */
package com.eldanex.commerce.screens;

import android.content.Intent;
import android.widget.ImageButton;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.PersonalInfoEditActivity;
import com.eldanex.commerce.ui.personal.PersonalInfoModifyActivity;
import com.eldanex.commerce.ui.personal.PhoneBindSateActivity;
import com.eldanex.commerce.ui.personal.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The title bar of the app's screens shows a back button with an image and no empty right button. */
@Config(qualifiers = "w360dp-h640dp")
public class TitleBarTest extends LiveTestBase {

	@Test
	public void backButtonShowsAndClosesAndNoEmptyRightButton() {
		login(8000008L);
		SettingActivity s = open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		s.findViewById(R.id.rl_phone_num).performClick();
		PhoneBindSateActivity bind = open(PhoneBindSateActivity.class, next(s));

		ImageButton back = bind.findViewById(R.id.title_button_left);
		assertNotNull("the back button's image", back.getDrawable());
		assertTappable("back", back);
		// isShown is false if this view or any of its ancestors is not visible, so any visible
		// right button fails here.
		assertFalse("an empty right button shows", bind.findViewById(R.id.title_button_right).isShown());
		back.performClick();
		assertTrue(bind.isFinishing());
	}

	@Test
	public void rightButtonGivenAnImageShows() {
		login(8000008L);
		PersonalInfoModifyActivity profile = open(PersonalInfoModifyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalInfoModifyActivity.class));
		profile.findViewById(R.id.layout_personal_info_modify_name).performClick();
		PersonalInfoEditActivity edit = open(PersonalInfoEditActivity.class, next(profile));

		ImageButton save = edit.findViewById(R.id.title_button_right);
		assertNotNull("the save button's image", save.getDrawable());
		assertTappable("save", save);
		assertTappable("cancel", edit.findViewById(R.id.title_button_left));
	}
}
