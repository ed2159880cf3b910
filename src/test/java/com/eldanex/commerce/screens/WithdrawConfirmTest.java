/*
 * Drives the withdrawal confirm screen for user 8000001, whose bean balance is worth 20 yuan plus
 * 500 beans. Asking for 21 yuan is refused with a toast and no new screen. Asking for 20 starts
 * the success screen, leaves 500 beans and records one withdrawal, and the success screen shows
 * the amount with the yuan suffix.
 */
package com.eldanex.commerce.screens;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.PersonalWithdrawConfirmActivity;
import com.eldanex.commerce.ui.personal.PersonalWithdrawSuccessActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Confirm a withdrawal (beans to yuan at the backend's rate), then the success screen. */
public class WithdrawConfirmTest extends ScreenTestBase {

	private static PersonalWithdrawConfirmActivity confirm(int rmb) {
		return open(PersonalWithdrawConfirmActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalWithdrawConfirmActivity.class)
						.putExtra(PersonalWithdrawConfirmActivity.EXTRA_RMB_AMOUNT, rmb));
	}

	@Test
	public void confirmWithdrawsAndShowsSuccess() {
		State.User me = login(8000001);
		// Withdrawing 20 yuan leaves exactly the 500 beans checked below, while 21 yuan is
		// expected to be more than the balance covers.
		me.beans = 20 * State.BEANS_PER_YUAN + 500;
		// Emptied so that the single withdrawal asserted later is the one from this test.
		me.withdrawals.clear();

		// More than the beans cover: the backend refuses and the screen stays.
		PersonalWithdrawConfirmActivity a = confirm(21);
		a.findViewById(R.id.btn_withdraw_confirm).performClick();
		waitFor("the refusal", () -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(a));
		assertFalse(a.isFinishing());

		a = confirm(20);
		assertTrue(screenText(a.findViewById(R.id.tv_withdraw_rmb_amt)).startsWith("20"));
		a.findViewById(R.id.btn_withdraw_confirm).performClick();
		// a is reassigned, so the lambda needs this effectively final copy, and done carries the
		// started intent out of it.
		PersonalWithdrawConfirmActivity c = a;
		final Intent[] done = new Intent[1];
		waitFor("the success screen", () -> (done[0] = next(c)) != null);
		assertEquals(PersonalWithdrawSuccessActivity.class.getName(), done[0].getComponent().getClassName());
		assertEquals(500, me.beans);
		assertEquals(1, me.withdrawals.size());

		Activity s = open(PersonalWithdrawSuccessActivity.class, done[0]);
		assertEquals("20" + s.getString(R.string.tips_rmb_yuan), screenText(s.findViewById(R.id.tv_withdraw_rmb_amt)).trim());
	}
}
