package com.eldanex.guagua.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.ui.personal.WebRechargeActivity;

/**
 * Helpers the older recharge and lucky-draw screens share: the screen that is in front (for the
 * pay flows started from it), drawables and the screen width.
 */
public class PayNavigator {

	private static Context current;
	private static boolean fromRoom;

	public static Drawable getDrawable(int resId, Context context) {
		return context.getResources().getDrawable(resId);
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/** Marks the given screen as the one in front. */
	public static void refresh(Context context, boolean inRoom) {
		current = context;
		fromRoom = inRoom;
	}

	/** The screen in front is gone. */
	public static void clear() {
		current = null;
		fromRoom = false;
	}

	public static Context getCurrent() {
		return current;
	}

	/** As refresh: a screen that needs the session is in front. */
	public static void updateLoginState(Context context, boolean inRoom) {
		refresh(context, inRoom);
	}

	/** The privilege description pages: "1" red diamond, "2" nobility. */
	public static void openPrivilegePage(Activity activity, String which) {
		Intent intent = new Intent(activity, com.eldanex.commerce.sdk.ui.web.WebViewActivity.class);
		intent.putExtra("url", NetManager.rewriteUrl("http://mobile.liveapp.example/static/privilege/" + which + ".html"));
		activity.startActivity(intent);
	}

	/**
	 * Buys goods (the red diamond) for an account: the goods' price goes through the web recharge
	 * page of the given pay type ("2" bank card / web).
	 */
	public static void openGoodsRecharge(Activity activity, String payType, String goodsId, int amount, String roomId,
			String accountId, boolean forOther, String payUserId) {
		startWebRecharge(activity, String.valueOf(amount), roomId, "", goodsId, payType, payUserId, "");
	}

	/**
	 * Opens the bank-card (web) recharge page for an amount in yuan; the page opens the order.
	 * The page is on the backend, so it takes the backend setting like every request.
	 */
	public static void startWebRecharge(Activity activity, String money, String roomId, String anchorId, String goodsId,
			String type, String payUserId, String agentId) {
		String url = Uri.parse(NetManager.rewriteUrl(AppConfig.rechargeUrl)).buildUpon()
				.appendQueryParameter("money", money)
				.appendQueryParameter("room_id", roomId == null ? "" : roomId)
				.appendQueryParameter("anchor_id", anchorId == null ? "" : anchorId)
				.appendQueryParameter("goods_id", goodsId == null ? "" : goodsId)
				.appendQueryParameter("type", type == null ? "" : type)
				.appendQueryParameter("guagua_id", payUserId == null ? "" : payUserId)
				.appendQueryParameter("agent_id", agentId == null ? "" : agentId).build().toString();
		Intent intent = new Intent(activity, WebRechargeActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("WebRechargeActivity_Money", money);
		intent.putExtra("payUserId", payUserId);
		activity.startActivityForResult(intent, 200); // its result asks the caller for the recharge-failed screen
	}

	/** Enters an anchor's room, as the app's own lists do (RoomUtils.enterRoom). */
	public static void enterRoom(Context context, String roomId, String roomName, String roomFace, String anchorId,
			String referKey) {
		com.eldanex.commerce.sdk.utils.RoomUtils.enterRoom(context, roomId, roomName, roomFace, anchorId, referKey);
	}

	/** As clear: the screen in front is gone. */
	public static void reset() {
		clear();
	}

	/** Counts a tap in the app's statistics, labelled with where it happened and what was tapped. */
	public static void trackEvent(Context context, String eventId, String where, String what) {
		com.eldanex.guagua.stat.Analytics.onEvent(context, eventId, where + ":" + what);
	}

	private static long lastClick;

	/** Whether this tap follows the previous one within 500 ms (a repeat to ignore). */
	public static boolean isFastClick() {
		long now = android.os.SystemClock.uptimeMillis();
		boolean fast = lastClick > 0 && now - lastClick < 500;
		lastClick = now;
		return fast;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/** As clear: the screen in front is gone. */
	public static void resetState() {
		clear();
	}

	public static Drawable loadDrawable(int resId, Context context) {
		return getDrawable(resId, context);
	}

	/** Shows a promotion pop-up: its title and a button that opens its page (closing calls the listener). */
	public static android.app.Dialog showPromoDialog(final Activity activity, android.content.DialogInterface.OnClickListener listener,
			String title, String imageUrl, final String linkUrl) {
		android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).setTitle(title)
				.setPositiveButton(com.eldanex.guagua.R.string.gg_promo_open, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface d, int which) {
						Intent intent = new Intent(activity, com.eldanex.commerce.sdk.ui.web.WebViewActivity.class);
						intent.putExtra(com.eldanex.commerce.sdk.ui.web.WebViewActivity.EXTRA_URL, linkUrl);
						activity.startActivity(intent);
					}
				}).setNegativeButton(com.eldanex.guagua.R.string.cancel, listener).create();
		dialog.show();
		return dialog;
	}
}
