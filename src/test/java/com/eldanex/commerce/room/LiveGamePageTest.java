package com.eldanex.commerce.room;

import android.content.Intent;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The live room's game button asks the host (MainActivity2, the room callbacks it registers) to open the
 * car-drift game, a web page without title bar whose address carries the user's id and session check.
 */
public class LiveGamePageTest extends RoomTestBase {

	@Test
	public void gameButtonOpensTheCarDriftPage() {
		State.User me = login(8000008);
		MainActivity2 main = open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		LivePageActivity live = watch(8000001);

		live.findViewById(R.id.game_bar).performClick();
		Intent web;
		while ((web = next(main)) != null && !WebViewActivity.class.getName().equals(web.getComponent().getClassName())) {
		}
		String url = "http://game.example/pcvs/vc/mcar?uid=" + me.id + "&mcheck=" + me.meck + "&mid=1";
		assertEquals(url, web.getStringExtra(WebViewActivity.URL));
		assertFalse(web.getBooleanExtra(WebViewActivity.EXTRA_SHOW_TITLE, true));
	}
}
