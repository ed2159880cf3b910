/*
 * Default WebCmdHandler that answers a few web commands by starting activities or room actions
 * through the Context it was built with; every other callback is empty, so those commands do
 * nothing. Room entry goes through RoomUtils, in-app pages open WebViewActivity, external links go
 * to ACTION_VIEW, and recharge opens payment through LiveSDKManager's room callback. The song and
 * gift dialogs need that Context to be a RoomActivity.
 */
package com.eldanex.commerce.sdk.webcmd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.guagua.ui.personal.SweepStakeActivity;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;

/**
 * 默认的WebCmdHandler，主要用于进入房间、文章、充值
 */
public class DefaultWebCmdHandler implements WebCmdHandler {
	/**
	 * Used to start every activity here and, for the song and gift dialogs, expected to be the
	 * RoomActivity.
	 */
	private Context context;

	public DefaultWebCmdHandler(Context context) {
		this.context = context;
	}


	/**
	 * Empty; only the four-argument overload actually enters a room.
	 */
	@Override
	public void enterRoom(String roomId) {

	}

	@Override
	public void enterWeb(String url) {

	}

	@Override
	public void enterRecharge(int fromID) {

	}

    @Override
    public void buyTicket(String roomId, String coin, String goodId) {

	}

	@Override
    public void playVideo(String url) {

	}

	@Override
	public void enterNobility() {

	}

	@Override
	public void refreshPackageGift() {

	}


	@Override
	public void closePage() {

	}

	/**
	 * Delegates so that both sweepstake commands open the same screen.
	 */
	@Override
	public void openSweepstake() {
		enterSweepStake();
	}

	@Override
	public void enterHalfWeb(String url) {

	}

	@Override
	public void openRPIntroduceDialog() {

	}

	@Override
	public void handlHalfWeb(int target, String callback_script) {
		
	}

    @Override
    public void findAnchor() {

    }


	@Override
	public void share(SparseArray<String> params) {
	}

    @Override
    public void starCrowdFunding(String anchorid, String money, String crowdfunding, String round, String paytype) {

    }

    @Override
    public void enterSearch(String key) {

    }

    @Override
    public void enterGoldBear() {

    }

    /**
     * Passes the context, id, name and face to RoomUtils.enterRoom, with null for its last two
     * arguments.
     */
    @Override
    public void enterRoom(String roomId, String roomName, String roomFace, String activityid) {
		RoomUtils.enterRoom(context, roomId, roomName, roomFace, null, null);

    }

    @Override
    public void enterLiveRoom(String userId, String activityid) {

    }

    @Override
    public void onClickUser(String userId, String userName, String x, String y) {

    }

    /**
     * Opens the page inside the app by passing the URL as the "url" extra to WebViewActivity.
     */
    @Override
    public void enterWeb(String url, String isOut) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    /**
     * ACTION_VIEW with the parsed Uri hands the URL to whichever installed app handles it. A null
     * context skips the launch.
     */
    @Override
    public void enterOutWeb(String url, String isOut) {
        if(null!=context){
            //跳转到浏览器
            Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
            context.startActivity(intent);
        }
    }

    @Override
    public void onWebRechargePay(String pay_type, String pay_status) {

    }

    @Override
    public void enterRecharge(String agentId, String rechargeType, String rechargeHmac, String activityid, String orderfee) {
	  // Whatever arguments arrive, this opens the pay screen with the same fixed value 30092L.
	  LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(30092L);
    }

    @Override
    public void onRechargePayByClient(String payType, String oderfee, String oemid, String type) {


    }


    @Override
    public void onEnterLogin() {
        // Login and registration both show the same toast, so neither opens a screen.
        ToastUtils.showToast(context, "您已登录");
    }

    @Override
    public void onEnterRegister() {
        ToastUtils.showToast(context, "您已登录");
    }

    @Override
    public void showRequestSongDialog() {
        // Requires the context to be a RoomActivity; without an instanceof check, any other
        // context throws ClassCastException at the cast.
        RoomUtils.popRequestSongDialog((RoomActivity)context);
    }

    @Override
    public void enterNewMission(int actionId) {

    }

	@Override
	public void popGiftDialog() {
		// Outside a RoomActivity this does nothing; inside one it shows that activity's
		// giftDialog.
		if(context instanceof RoomActivity){
			((RoomActivity) context).giftDialog.show();
		}
	}


    @Override
    public void changeTab(int tabIndex, String bannerUrl) {

    }

	@Override
	public void turnPersonalPageActivity(long mUid, int mWhere) {
		
	}

	@Override
	public void followUser(long mUid) {
		
	}

	@Override
	public void cancelFollowUser(long mUid) {
		
	}

	@Override
	public void enterSweepStake() {
		// isFromRoomStart is true only when this handler was built with a RoomActivity context.
		context.startActivity(new Intent(context, SweepStakeActivity.class).putExtra("isFromRoomStart", context instanceof RoomActivity));
	}

	@Override
	public void goBackWebView() {
		
	}

	@Override
	public void startScroll() {

	}

	@Override
	public void endScroll() {

	}

}
