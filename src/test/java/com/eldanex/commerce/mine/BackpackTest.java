/*
 * Seeds the signed-in user's backpack with exactly one entry, gift "1201" with count 3. It then
 * opens the backpack screen and expects one row, whose whole on-screen text is the count "3个".
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.ParcleGiftList;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** My backpack (ParcleGiftList): the gifts the backend holds for me. */
public class BackpackTest extends MineTestBase {

	@Test
	public void backpackShowsMyGifts() {
		State.User u = login(USER);
		// The seeding is done under the State lock; clearing first keeps the list to this single
		// entry.
		synchronized (Backend.state()) {
			u.pack.clear();
			u.pack.put("1201", 3);
		}
		ParcleGiftList a = openAttached(ParcleGiftList.class, new Intent(RuntimeEnvironment.getApplication(), ParcleGiftList.class));
		RecyclerView rv = a.findViewById(R.id.recyclerView);
		waitFor("the backpack", () -> rv.getChildCount() > 0);
		assertEquals(1, rv.getAdapter().getItemCount());
		assertEquals("3个", screenText(rv).trim());
	}
}
