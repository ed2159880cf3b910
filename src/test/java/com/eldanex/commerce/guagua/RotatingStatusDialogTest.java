/*
 * Shows the status dialog in a blank activity and checks that its ok button calls the registered
 * callback once and closes the dialog.
 */
package com.eldanex.commerce.guagua;

import android.app.Activity;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.guagua.R;
import com.eldanex.guagua.widget.RotatingStatusDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The guagua status dialog with the rotating spinner and its ok button. */
public class RotatingStatusDialogTest extends LiveTestBase {

	@Test
	public void okTellsTheCallerAndCloses() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RotatingStatusDialog d = new RotatingStatusDialog(host, 0);
		// A one-element array lets the lambda count calls.
		int[] told = {0};
		d.setOnClickOkCallBack(() -> told[0]++);
		d.show();
		d.findViewById(R.id.spotwheatbtn).performClick();
		assertEquals(1, told[0]);
		assertFalse(d.isShowing());
	}
}
