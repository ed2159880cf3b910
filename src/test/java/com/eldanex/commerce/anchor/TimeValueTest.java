package com.eldanex.commerce.anchor;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.personal.PersonalTimeValueActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A 1v1 anchor sets the price per period, within the range the screen checks. */
public class TimeValueTest extends AnchorTestBase {

	/** A 1v1 anchor signed in; Mine keeps the price range and period from the user info on the session user and builds this intent. */
	static PersonalTimeValueActivity openAsLinkAnchor(State.User me) throws Exception {
		synchronized (Backend.state()) {
			me.vtype = 3;
			me.anchor = me.link = true;
		}
		JSONObject info = Backend.state().info(me, me);
		AppLiveUserInfo user = UserManager.getUser();
		user.is_linkanchor = true;
		user.price_range = info.getString("price_range");
		user.time_long = info.getString("time_long");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalTimeValueActivity.class);
		intent.putExtra("price_range", UserManager.getUser().price_range);
		intent.putExtra("time_long", UserManager.getUser().time_long);
		return open(PersonalTimeValueActivity.class, intent);
	}

	@Test
	public void priceInRangeIsSaved() throws Exception {
		State.User me = loginNewUser(0);
		PersonalTimeValueActivity a = openAsLinkAnchor(me);
		assertEquals("您的价格区间是10币~100币", ((TextView) a.findViewById(R.id.tv_price_rang)).getText().toString());
		assertEquals("币/60分钟", ((TextView) a.findViewById(R.id.time_long)).getText().toString());

		((EditText) a.findViewById(R.id.etInputValue)).setText("35");
		a.findViewById(R.id.tv_confirm).performClick();
		waitFor("the answer", a::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(35, me.timePrice);
	}

	/** Empty, below the minimum, above the maximum and not a whole number are refused on the phone; nothing reaches the backend. */
	@Test
	public void priceOutsideRangeIsRefused() throws Exception {
		State.User me = loginNewUser(0);
		PersonalTimeValueActivity a = openAsLinkAnchor(me);
		EditText input = a.findViewById(R.id.etInputValue);
		for (String v : new String[] { "", "9", "101", "35.5" }) {
			ShadowToast.reset();
			input.setText(v);
			a.findViewById(R.id.tv_confirm).performClick();
			assertEquals(v, "请填写范围内价值区间", ShadowToast.getTextOfLatestToast());
		}
		input.setText("100");
		a.findViewById(R.id.tv_confirm).performClick();
		waitFor("the answer", a::isFinishing);
		assertEquals(100, me.timePrice);
	}
}
