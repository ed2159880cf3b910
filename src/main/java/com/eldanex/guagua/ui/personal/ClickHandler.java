/*
 * Routes each tap on the "Me" page by the tapped view's id to the logout question, login, the
 * profile editor, settings, feedback, a share chooser, red diamond recharge, the week-star web
 * page, missions, system notices or the follows screen. An id with no branch does nothing.
 */
package com.eldanex.guagua.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.guagua.R;
import com.eldanex.guagua.ui.notice.NoticeSysActivity;

/** The taps of the "Me" page. */
final class ClickHandler implements View.OnClickListener {

	private final PersonalFragment fragment;

	ClickHandler(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The host activity serves as the Intent context and text source; the fragment itself
		// starts the activities.
		Activity activity = fragment.getActivity();
		int id = v.getId();
		if (id == R.id.personal_logout_button) {
			PersonalFragment.confirmLogout(fragment);
		} else if (id == R.id.unlogin_text) {
			PersonalFragment.startLogin(fragment);
		} else if (id == R.id.header || id == R.id.account_edit_profile || id == R.id.empty_signature_text) {
			PersonalFragment.openPersonalInfo(fragment);
		} else if (id == R.id.personal_settings) {
			fragment.startActivity(new Intent(activity, SystemSettingActivity.class));
		} else if (id == R.id.personal_feedback) {
			fragment.startActivity(new Intent(activity, FeedBackActivity.class));
		} else if (id == R.id.personal_share) {
			// Shares a fixed text with any app that takes plain text, through the system chooser
			// titled with gg_share_app.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.gg_share_app_text));
			fragment.startActivity(Intent.createChooser(share, activity.getString(R.string.gg_share_app)));
		} else if (id == R.id.personal_vip) {
			// Recharge opens only when checkLoggedIn passes; otherwise nothing more happens here,
			// and the same holds for the follows screen below.
			if (fragment.checkLoggedIn()) {
				RoomUtils.enterRedDiamondRecharge(activity, "", "");
			}
		} else if (id == R.id.account_weekstar) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			// The page address goes through NetManager.rewriteUrl before the web screen gets it.
			intent.putExtra(WebViewActivity.EXTRA_URL, NetManager.rewriteUrl("http://mobile.liveapp.example/static/act/weekstar.html"));
			fragment.startActivity(intent);
		} else if (id == R.id.menu_button_a) {
			fragment.startActivity(new Intent(activity, TheNewMissionActivity.class));
		} else if (id == R.id.menu_button_b) {
			fragment.startActivity(new Intent(activity, NoticeSysActivity.class));
		} else if (id == R.id.menu_button_friends) {
			if (fragment.checkLoggedIn()) {
				fragment.startActivity(new Intent(activity, AttentionActivity.class));
			}
		}
	}
}
