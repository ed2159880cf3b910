/*
 * Opens several settings screens by intent and checks each against the stub backend, app
 * preferences and the cache directory: feedback input and submission, the system settings rows,
 * the push settings, the about page, nickname editing, the update offer and the terms page. Tests
 * that change shared seed data, the user's name or the config's version string, put the old value
 * back, the latter in a finally block so a failed assertion still restores it. Backend state is
 * read and written under a lock on the State object.
 */
package com.eldanex.commerce.guagua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.guagua.ui.personal.AboutActivity;
import com.eldanex.guagua.ui.personal.FeedBackActivity;
import com.eldanex.guagua.ui.personal.ModifyPersonInfoActivity;
import com.eldanex.guagua.ui.personal.PushMessageSettingActivity;
import com.eldanex.guagua.ui.personal.SystemSettingActivity;
import com.eldanex.modules.util.PrefUtils;
import com.eldanex.stub.server.State;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older version's settings screens (feedback, system settings, push settings, about, nickname), opened by intent. */
public class GuaGuaSettingsTest extends LiveTestBase {


	/**
	 * Builds an explicit intent from the application context; the nickname test opens its screen
	 * itself because it needs an extra.
	 */
	private static <T extends android.app.Activity> T screen(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@Test
	public void feedbackIsSentAndKept() {
		State.User u = login(8000002L);
		FeedBackActivity a = screen(FeedBackActivity.class);
		// Submit is disabled until a title is typed.
		assertFalse(a.findViewById(R.id.btn_submit).isEnabled());
		((EditText) a.findViewById(R.id.input_title)).setText("卡顿");
		// The counter shows the typed length over 50: "卡顿" is two characters, so "2/50".
		assertEquals("2/50", ((TextView) a.findViewById(R.id.counter_title)).getText().toString());
		assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
		a.findViewById(R.id.btn_submit).performClick();
		// A title alone is not enough: with empty content the tap only shows the content-needed
		// toast.
		assertEquals(a.getString(R.string.input_feedback_content), ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.input_content)).setText("直播间画面卡顿");
		// Counted before submitting, so the +1 check below holds whatever earlier tests left in
		// the list.
		int before;
		synchronized (backend.getState()) {
			before = backend.getState().feedback.size();
		}
		a.findViewById(R.id.btn_submit).performClick();
		waitFor("the feedback screen closing", a::isFinishing);
		assertEquals("反馈已提交，谢谢！", ShadowToast.getTextOfLatestToast());
		State st = backend.getState();
		synchronized (st) {
			assertEquals(before + 1, st.feedback.size());
			// The last entry is the one this submission added.
			JSONObject f = st.feedback.get(st.feedback.size() - 1);
			assertEquals(u.id, f.optLong("guagua_id"));
			assertEquals("卡顿", f.optString("title"));
			assertEquals("直播间画面卡顿", f.optString("content"));
		}
	}

	@Test
	public void settingsLeadToTheirScreensAndClearTheCache() throws Exception {
		SystemSettingActivity a = screen(SystemSettingActivity.class);
		assertEquals("已是最新版本", ((TextView) a.findViewById(R.id.gg_set_status)).getText().toString());
		a.findViewById(R.id.gg_set_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.gg_set_push).performClick();
		assertEquals(PushMessageSettingActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.gg_set_about).performClick();
		assertEquals(AboutActivity.class.getName(), next(a).getComponent().getClassName());

		// A 4096-byte file gives the cache something to clear; the wait below needs it gone and
		// the size label ending in "B".
		java.io.File junk = new java.io.File(a.getCacheDir(), "junk.bin");
		java.nio.file.Files.write(junk.toPath(), new byte[4096]);
		a.findViewById(R.id.gg_set_clear_cache).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定清除缓存吗？", org.robolectric.Shadows.shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView clear = (TextView) a.findViewById(R.id.gg_set_clear_cache);
		waitFor("the cache emptied", () -> !junk.exists() && clear.getText().toString().endsWith("B"));
	}

	@Test
	public void pushSettingIsSavedAndApplied() {
		PushMessageSettingActivity a = screen(PushMessageSettingActivity.class);
		View content = a.findViewById(R.id.message_setting_layout);
		assertEquals(View.VISIBLE, content.getVisibility());
		// A width above zero shows the switch was laid out, not just present.
		assertTrue("the master switch shows", a.findViewById(R.id.switch_setting).getWidth() > 0);
		a.findViewById(R.id.gg_push_row_range).performClick();
		a.findViewById(R.id.message_setting).performClick();
		waitFor("the switches folding away", () -> content.getVisibility() == View.GONE);
		a.finish();
		// The saved string and the push service's state are checked after finish().
		assertEquals("0|0|0|1|22:00|8:00", PrefUtils.getString(a, "guagua", "key_push_setting"));
		assertFalse(PushManager.getInstance().isPushTurnedOn(a));

		// A second screen must read the saved settings back: switch and range selected, switches
		// folded.
		PushMessageSettingActivity again = screen(PushMessageSettingActivity.class);
		assertTrue(again.findViewById(R.id.switch_setting).isSelected());
		assertTrue(again.findViewById(R.id.range_setting).isSelected());
		assertEquals(View.GONE, again.findViewById(R.id.message_setting_layout).getVisibility());
		again.findViewById(R.id.message_setting).performClick();
		waitFor("the switches unfolding", () -> again.findViewById(R.id.message_setting_layout).getVisibility() == View.VISIBLE);
		again.finish();
		assertTrue(PushManager.getInstance().isPushTurnedOn(again));
	}

	@Test
	public void aboutShowsVersionAndFoldsCompanyDetails() {
		AboutActivity a = screen(AboutActivity.class);
		assertEquals("V 1.0", ((TextView) a.findViewById(R.id.txt_version_info)).getText().toString());
		assertEquals("1.0.0(1)", ((TextView) a.findViewById(R.id.txt_build_version)).getText().toString());
		View details = a.findViewById(R.id.details_layout);
		// The details start folded; each tap on the row toggles them.
		assertEquals(View.GONE, details.getVisibility());
		a.findViewById(R.id.details).performClick();
		assertEquals(View.VISIBLE, details.getVisibility());
		assertTrue(screenText(details).contains("service@liveapp.example"));
		a.findViewById(R.id.details).performClick();
		assertEquals(View.GONE, details.getVisibility());
	}

	@Test
	public void nicknameIsChangedOnTheServer() {
		State.User u = login(8000002L);
		String before = u.name;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ModifyPersonInfoActivity.class);
		i.putExtra("nickname", u.name);
		ModifyPersonInfoActivity a = open(ModifyPersonInfoActivity.class, i);
		EditText edit = (EditText) a.findViewById(R.id.act_nickname_gedittext);
		assertEquals(u.name, edit.getText().toString());

		edit.setText("ab");
		a.findViewById(R.id.title_button_right).performClick();
		// "ab" is too short; the toast states the rule that a Chinese character counts as two.
		assertEquals("昵称为4-20个字符（一个汉字算2个字符）", ShadowToast.getTextOfLatestToast());

		edit.setText("新的昵称");
		// Four Chinese characters at two each give 8, hence "8/20".
		assertEquals("8/20", ((TextView) a.findViewById(R.id.act_modify_person_info_textview)).getText().toString());
		a.findViewById(R.id.title_button_right).performClick();
		waitFor("the nickname screen closing", a::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The result intent hands the new name back to the caller.
		assertEquals("新的昵称", org.robolectric.Shadows.shadowOf(a).getResultIntent().getStringExtra("nickname"));
		synchronized (backend.getState()) {
			assertEquals("新的昵称", u.name);
			u.name = before; // other tests know this user by his seeded name
		}
	}

	@Test
	public void settingsOfferTheNewerVersion() throws Exception {
		State st = backend.getState();
		// The version object is changed in the seed under the lock and restored in finally.
		JSONObject version = st.seed.getJSONObject("config").getJSONObject("version");
		String was;
		synchronized (st) {
			was = version.getString("ver");
			version.put("ver", "1.2.0");
		}
		try {
			SystemSettingActivity a = screen(SystemSettingActivity.class);
			View link = a.findViewById(R.id.gg_set_update_link);
			// The newer version is offered asynchronously; once the link shows, the up-to-date
			// status is hidden.
			waitFor("the newer version offered", () -> link.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, a.findViewById(R.id.gg_set_status).getVisibility());
			link.performClick();
			// The download address is built from the backend's base and the offered version, here
			// "1.2.0".
			assertEquals(st.base + "/apk/app-1.2.0.apk", next(a).getData().toString());
		} finally {
			synchronized (st) {
				version.put("ver", was);
			}
		}
	}

	@Test
	public void termsRowOpensTheWebPage() throws Exception {
		SystemSettingActivity a = screen(SystemSettingActivity.class);
		a.findViewById(R.id.gg_set_cause).performClick();
		Intent terms = next(a);
		// Resolved through the package manager, so the check holds whether the intent names its
		// class or not.
		assertEquals(WebViewActivity.class.getName(), a.getPackageManager().resolveActivity(terms, 0).activityInfo.name);
		WebViewActivity w = open(WebViewActivity.class, terms);
		// The page loads the bundled asset with a query string appended.
		assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) w.findViewById(R.id.webview)).getLastLoadedUrl()
				.startsWith("file:///android_asset/webhtml/cause.html?"));
		try (java.io.InputStream page = w.getAssets().open("webhtml/cause.html")) {
			// The "\A" delimiter makes the Scanner return the whole stream as one token.
			assertTrue(new java.util.Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("用户服务协议"));
		}
	}
}
