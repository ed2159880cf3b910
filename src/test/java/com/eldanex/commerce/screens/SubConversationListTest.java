package com.eldanex.commerce.screens;

import android.content.Intent;

import com.eldanex.commerce.ui.home.SubConversationListActivtiy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The RongIM sub-conversation list host (an empty shell): started by its intent, it shows its list page. */
public class SubConversationListTest extends ScreenTestBase {

	@Test
	public void opensItsListPage() {
		login(8000008);
		SubConversationListActivtiy a = open(SubConversationListActivtiy.class,
				new Intent(RuntimeEnvironment.getApplication(), SubConversationListActivtiy.class));
		assertTrue(screenText(a.getWindow().getDecorView()).contains("会话列表"));
	}
}
