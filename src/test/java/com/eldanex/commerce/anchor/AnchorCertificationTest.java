/*
 * Drives the anchor application form for a user whose earlier application the backend holds with
 * status 0. An edited form is sent and changes to status -1, while a form with three photos is
 * refused locally. The height wheel picks the row it settles on after a drag. rejectedApplicant
 * writes the saved application and photos into backend state. openForm waits until the submit
 * button shows the rejected label, which means the saved form has loaded. The tests read me.cert
 * directly to see what the backend stored.
 */
package com.eldanex.commerce.anchor;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.AnchorCertificationInfoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Edit a 1v1 anchor application (form loaded from the backend) and send it for review. */
public class AnchorCertificationTest extends AnchorTestBase {

	/** A user whose earlier application was turned down (status 0), with the given number of uploaded photos. */
	static State.User rejectedApplicant(int photos) throws Exception {
		State.User me = loginNewUser(0);
		synchronized (Backend.state()) {
			// Career "学生" and tagids "1,2" are the values the tests later check were kept or
			// replaced.
			me.cert = new JSONObject().put("status", 0).put("guagua_name", "小米").put("tel", "13900000009")
					.put("birthday", "1998-04-02").put("provice", "浙江").put("city", "杭州").put("signature", "你好")
					.put("height", "165").put("weight", "50").put("career", "学生").put("star", "白羊座").put("tagids", "1,2");
			for (int k = 1; k <= photos; k++) {
				// pid is 900000 + (id mod 1000) × 10 + k; for id 8001234 and k = 2 that is 900000
				// + 2340 + 2 = 902342. pos runs 1 to photos.
				me.photos.add(new JSONObject().put("pid", 900000 + me.id % 1000 * 10 + k).put("pos", k)
						.put("imgurl", Backend.state().base + "/img/photo/" + me.id + "_" + k + ".png").put("guagua_id", me.id));
			}
		}
		return me;
	}

	/** Opens the screen as Mine's "become anchor" cell does and waits for the saved application. */
	static AnchorCertificationInfoActivity openForm() {
		AnchorCertificationInfoActivity a = open(AnchorCertificationInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnchorCertificationInfoActivity.class));
		Button submit = a.findViewById(R.id.certification_submit);
		// The submit button only changes to this label once the saved application has loaded.
		waitFor("the saved application", () -> "审核未通过".contentEquals(submit.getText()));
		return a;
	}

	@Test
	public void editedApplicationGoesToReview() throws Exception {
		State.User me = rejectedApplicant(4);
		AnchorCertificationInfoActivity a = openForm();
		// The four photo cells are laid out on the default window, above the fields.
		RecyclerView grid = (RecyclerView) ((ViewGroup) a.findViewById(R.id.fragment)).getChildAt(0);
		// Waits until all four cells exist and the last one has a height, meaning the grid has
		// been laid out.
		waitFor("the photo cells", () -> grid.getChildCount() == 4 && grid.getChildAt(3).getHeight() > 0);
		assertEquals("小米", ((EditText) a.findViewById(R.id.nickName_et)).getText().toString());
		Button submit = a.findViewById(R.id.certification_submit);
		// An unchanged form keeps submit disabled; editing any field, here the profession, enables
		// it.
		assertFalse(submit.isEnabled());

		((EditText) a.findViewById(R.id.professional_et)).setText("模特");
		assertTrue(submit.isEnabled());
		submit.performClick();
		waitFor("the review state", () -> "审核中".contentEquals(submit.getText()));
		assertEquals("审核中", ShadowToast.getTextOfLatestToast());
		// Sending sets status -1, replaces the career and keeps the untouched tagids.
		assertEquals(-1, me.cert.getInt("status"));
		assertEquals("模特", me.cert.getString("career"));
		assertEquals("1,2", me.cert.getString("tagids"));
	}

	/** With fewer than 4 uploaded photos the form is not sent. */
	@Test
	public void fewerThanFourPhotosAreRefused() throws Exception {
		State.User me = rejectedApplicant(3);
		AnchorCertificationInfoActivity a = openForm();
		((EditText) a.findViewById(R.id.professional_et)).setText("模特");
		a.findViewById(R.id.certification_submit).performClick();
		// The refusal toast is there at once with no wait, so this check is made before anything
		// is sent; status and career stay as they were.
		assertEquals(a.getString(R.string.anchor_certification_photo_tips), ShadowToast.getTextOfLatestToast());
		assertEquals(0, me.cert.getInt("status"));
		assertEquals("学生", me.cert.getString("career"));
	}

	/** The height wheel, dragged slowly up by 1.6 rows from 184cm, stops on the row then in the middle: 186cm. */
	@Test
	public void heightWheelStopsOnTheRowInTheMiddle() throws Exception {
		rejectedApplicant(4);
		AnchorCertificationInfoActivity a = openForm();
		a.findViewById(R.id.height_rel).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View wheel = d.findViewById(R.id.wheel_selector);
		waitFor("the wheel", () -> wheel.getHeight() > 0);
		// A row is 40dp in pixels; at density 2 it is 80px. The drag is then 128px up, spread over
		// 8 moves 100ms apart with the release at 1400ms. That pace is slow enough that 1.6 rows
		// settle on row 2, 184 + 2 = 186cm.
		float row = 40 * a.getResources().getDisplayMetrics().density, x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - row * 1.6f * i / 8, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_UP, x, y - row * 1.6f, 0));
		d.findViewById(R.id.selector_confirm).performClick();
		assertEquals("186cm", ((TextView) a.findViewById(R.id.tv_height)).getText().toString());
	}
}
