package com.eldanex.commerce.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.AttentionFansActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A69 my follows and my fans, opened as the Mine tab's rows open them. */
public class FollowsTest extends MineTestBase {

	private static String list(State.User me, int flag) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AttentionFansActivity.class);
		i.putExtra("open_flag", flag);
		i.putExtra("Uid", me.id);
		AttentionFansActivity a = openAttached(AttentionFansActivity.class, i);
		RecyclerView rv = a.findViewById(R.id.rv_attention_list);
		waitFor("the list", () -> rv.getChildCount() > 0);
		assertFalse("the empty list's words show with the list", a.findViewById(R.id.tv_follow).isShown());
		return screenText(rv);
	}

	@Test
	public void followsAndFans() {
		State.User me = loginWithFollowsAndFan();
		String follows = list(me, 0);
		assertTrue(follows, follows.contains("小雪") && follows.contains("思思"));
		assertFalse(follows, follows.contains("阿杰"));
		String fans = list(me, 1);
		assertTrue(fans, fans.contains("阿杰"));
		assertFalse(fans, fans.contains("小雪"));
	}
}
