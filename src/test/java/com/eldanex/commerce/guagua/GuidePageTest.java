package com.eldanex.commerce.guagua;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.guagua.ui.personal.GuidePageActivity;
import com.eldanex.modules.util.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The older version's intro pages, opened by intent: a normal launch records that the guide was shown. */
public class GuidePageTest extends LiveTestBase {

	@Test
	public void normalLaunchRecordsTheGuideShown() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(app, GuidePageActivity.class);
		i.putExtra("flag", 1);
		open(GuidePageActivity.class, i);
		assertEquals(0, PrefUtils.getInt(app, "guagua", "need_show_guiide_v109", 0));

		GuidePageActivity a = open(GuidePageActivity.class, new Intent(app, GuidePageActivity.class));
		assertEquals(1, PrefUtils.getInt(app, "guagua", "need_show_guiide_v109", 0));
		// this version carries no guide pictures
		assertEquals(0, ((ViewPager) a.findViewById(R.id.vPager)).getAdapter().getCount());
	}
}
