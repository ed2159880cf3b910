/*
 * Seeds one scratcher (8000001) and one visitor (8000002) for user 8000004, opens the footprint
 * screen and waits for each name on its own tab, switching tabs by clicking the second child of
 * the tab bar.
 */
package com.eldanex.commerce.screens;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.conversation.UserFootPrintActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My footprints: who scratched my secret photos (first tab) and who visited my page (second tab). */
public class UserFootPrintTest extends ScreenTestBase {

	@Test
	public void bothTabsListTheVisitors() {
		State.User me = login(8000004);
		State st = Backend.state();
		// Both maps are filled while holding the state's lock, so code that also synchronizes on
		// it never sees one entry without the other.
		synchronized (st) {
			me.scratchers.put(8000001L, System.currentTimeMillis());
			me.visitors.put(8000002L, System.currentTimeMillis());
		}
		UserFootPrintActivity a = open(UserFootPrintActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserFootPrintActivity.class));
		View pager = a.findViewById(R.id.viewpager_footprint);
		waitFor("who scratched my photos", () -> screenText(pager).contains("小雪"));

		((ViewGroup) a.findViewById(R.id.barLayout)).getChildAt(1).performClick();
		waitFor("who visited my page", () -> screenText(pager).contains("阿杰"));
	}
}
