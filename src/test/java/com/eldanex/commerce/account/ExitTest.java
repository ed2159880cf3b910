/*
 * Drives the main screen's back-press confirmation for a signed-in account. The first back press
 * shows a GAlertDialog naming the quit prompt, and its negative button leaves the activity
 * running. The second press's positive button finishes it. After the test, the app handler's
 * pending work is dropped and the account database reopened, so later tests in the same JVM start
 * from the state a new process would have.
 */
package com.eldanex.commerce.account;

import android.content.Intent;
import android.os.Handler;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.db.QiQiDao;
import com.eldanex.commerce.db.QiQiDb;
import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.ui.home.MainActivity2;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Back on the main screen's first tab asks, and yes closes the app. */
public class ExitTest extends LiveTestBase {

	@Test
	public void backOnMainAsksThenCloses() {
		// The account has a password and no phone, so session records haspwd as 1 and an empty
		// phone number.
		Accounts.session(Accounts.make("123456", ""));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class);
		i.putExtra("is_author", false);
		MainActivity2 main = open(MainActivity2.class, i);
		main.onBackPressed();
		GAlertDialog confirm = (GAlertDialog) ShadowDialog.getLatestDialog();
		// The dialog is found by its text, not only its type, so a different dialog shown on back
		// would fail here.
		assertTrue(LiveTestBase.screenText(confirm.getWindow().getDecorView()).contains(main.getString(R.string.live_home_quit_app_confirm)));
		confirm.getNegativeBtn().performClick();
		assertFalse(main.isFinishing());

		main.onBackPressed();
		((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
		assertTrue(main.isFinishing());
	}

	/** The app ends its process 200 ms after exiting; the test JVM goes on, as a fresh process would. */
	@After
	public void freshProcess() throws Exception {
		Field h = BaseApplication.class.getDeclaredField("mHandler");
		h.setAccessible(true);
		((Handler) h.get(LiveApplication.getInstance())).removeCallbacksAndMessages(null);
		QiQiDb.getInstance().init(RuntimeEnvironment.getApplication());
		Field dao = UserManager.class.getDeclaredField("mQiQiAccountDao");
		dao.setAccessible(true);
		// The DAO field is static, which is why set takes null as its target; it is pointed at a
		// freshly opened account DAO of the reinitialised database.
		dao.set(null, QiQiDb.getInstance().open(QiQiDao.Dao.ACCOUNT));
	}
}
