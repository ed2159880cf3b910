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
		activity.startActivity(intent);
	}
}
