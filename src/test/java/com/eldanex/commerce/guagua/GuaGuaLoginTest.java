/*
 * Opens the login screen by intent, types an account and password, and submits against the stub
 * backend. On success the screen must finish with RESULT_OK and UserManager must hold the user's
 * id and the token the backend issued; on a wrong password the screen stays open, no one is logged
 * in, and the backend has counted one failure for that account, which the test then removes so
 * later tests start from zero.
 */
package com.eldanex.commerce.guagua;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.guagua.ui.personal.GuaGuaLoginActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older version's login screen, opened by intent: account and password against the backend. */
public class GuaGuaLoginTest extends LiveTestBase {

	private static GuaGuaLoginActivity screen() {
		return open(GuaGuaLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuaGuaLoginActivity.class));
	}

	@Test
	public void loginStoresTheSessionTheServerIssued() {
		GuaGuaLoginActivity a = screen();
		// Submit stays disabled while the fields are empty and is enabled once both are filled.
		assertFalse(a.findViewById(R.id.button_submit).isEnabled());
		((EditText) a.findViewById(R.id.uname)).setText("8000001");
		((EditText) a.findViewById(R.id.password)).setText("123456");
		assertTrue(a.findViewById(R.id.button_submit).isEnabled());
		a.findViewById(R.id.button_submit).performClick();
		// The login answer is asynchronous; the screen finishing is the sign it arrived.
		waitFor("the login screen closing", a::isFinishing);

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		State.User u = backend.getState().users.get(8000001L);
		assertEquals(8000001L, UserManager.getUserID());
		synchronized (backend.getState()) {
			// The backend's token is read under the State lock.
			assertEquals(u.token, UserManager.getUser().authtoken);
		}
	}

	@Test
	public void wrongPasswordIsRefused() {
		GuaGuaLoginActivity a = screen();
		((EditText) a.findViewById(R.id.uname)).setText("8000002");
		((EditText) a.findViewById(R.id.password)).setText("000000");
		a.findViewById(R.id.button_submit).performClick();
		waitFor("the refusal", () -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(UserManager.isLogin());
		synchronized (backend.getState()) {
			// Boxed because the map holds Integer values and assertEquals compares objects.
			assertEquals(Integer.valueOf(1), backend.getState().loginFails.get("8000002"));
			backend.getState().loginFails.remove("8000002");
		}
	}
}
