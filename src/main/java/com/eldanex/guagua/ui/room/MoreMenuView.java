/*
 * Shows the room's more-menu grid and acts on taps in it. Every instance builds its adapter from
 * the static giftIds and giftNames lists. Item taps reach onClick through
 * MoreMenuItemClickListener, with the tapped item's drawable id as the key. onClick opens
 * recharge, the report popup, a confirmed switch to the default room, the song-request panel or
 * the sweepstake page. switchRoom tears down the current room's managers and UI state and enters
 * the given room.
 */
package com.eldanex.guagua.ui.room;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.GuaGuaApplication;
import com.eldanex.guagua.R;
import com.eldanex.guagua.UserSessionManager;
import com.eldanex.guagua.adapter.MoreMenuAdapter;
import com.eldanex.guagua.manager.AnchorManager;
import com.eldanex.guagua.manager.GiftManager;
import com.eldanex.guagua.model.RechargeInfo;
import com.eldanex.guagua.stats.Analytics;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.ui.personal.RechargeFailActivity;
import com.eldanex.guagua.ui.personal.SweepStakeActivity;
import com.eldanex.guagua.widget.ReportPopup;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.ToastUtils;

import java.util.ArrayList;

/**
 * 房间内的更多菜单
 */
public final class MoreMenuView extends RelativeLayout {

    private View rootView;
    public GridView gridView;
    public MoreMenuAdapter menuAdapter;
    /**
     * Set from the constructor's context, which must be a RoomActivity or the cast fails.
     */
    RoomActivity activity;
    public ReportPopup reportPopup;
    /**
     * Built on the first song-request tap and reused after that.
     */
    private Animation fadeAnimation;
    
    public static ArrayList<Integer> giftIds = new ArrayList<Integer>();
    public static ArrayList<Integer> giftNames = new ArrayList<Integer>();
    
    /**
     * 构造方法
     */
    public MoreMenuView(Context context) {
        super(context);
        Logger.debug("MoreView", "MoreView init");
        activity = (RoomActivity) context;
        setId(1000);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.guagua_room_more_menu, this);
        gridView = (GridView) rootView.findViewById(R.id.gift_list);
        menuAdapter = new MoreMenuAdapter(activity, giftIds, giftNames);
        gridView.setAdapter(menuAdapter);
        gridView.setOnItemClickListener(new MoreMenuItemClickListener(this));
    }

    /**
     * 点击充值处理
     */
    private void openChargePage(int type) {
        if (!UserManager.isLogin()) {
            // The login dialog goes into GiftManager's shared dialog slot, which other room code,
            // such as RechargeRemindTask, dismisses before showing its own.
            GiftManager.getInstance().dialog = PayNavigator.showLoginDialog(getContext(), "房间用户列表" );
        } else {
            Analytics.onEvent(activity, "enterEncharge", "更多页面");
            GiftManager.getInstance();
            String recomPackId = GiftManager.getRecommendPackId();
            // Extras are added to the activity's own intent. They record the caller and a room
            // check key, such as "RoomActivity:123" for room 123.
            activity.getIntent().putExtra("FromWhichActivity", activity.getClass().getName());
            activity.getIntent().putExtra(RechargeFailActivity.ROOM_CHECK_KEY, "RoomActivity:" + activity.roomId);
            // Type 1 comes from the pay_num item and goes to startRecharge. Any other value, such
            // as the 2 from pay_net, goes to online recharge.
            if (type == 1) {
                PayNavigator.startRecharge(activity, "" + activity.roomId, recomPackId);
            } else {
                PayNavigator.startOnlineRecharge(activity, "" + activity.roomId, recomPackId);
            }
        }
    }

    /**
     * 切换房间
     */
    final void switchRoom(RechargeInfo room) {
        // The old room is left and the anchor, gift and session state are reset before the
        // activity's room fields are replaced. This way enterRoom works with the new room id and
        // enterType 0.
        activity.leaveRoom();
        AnchorManager.getInstance().reset(true);
        GiftManager.getInstance().clear();
        UserSessionManager sessionManager = UserSessionManager.getInstance();
        GuaGuaApplication.getInstance();
        sessionManager.reset();

        activity.roomId = room.roomId;
        activity.enterType = 0;
        activity.roomInfo = room;
        GiftManager.getInstance().enterRoom(activity, room , activity.enterType);

        menuAdapter.notifyDataSetChanged();

        // Old room content is cleared from the chat, marquee and gift animations, the bottom menu
        // is closed, and the pager returns to its first page.
        activity.chatPanel.clearMessages();

        activity.chatPanel.clearScrollText();
        activity.marqueeView.clear();

        activity.giftAnimationLayout.clear();

        activity.bottomController.setMenuOpen(false);

        activity.viewPager.setCurrentItem(0);
    }

    /**
     * 点击处理
     */
    public final void onClick(long id, View view) {
        // Taps that isFastClick reports as too quick are dropped before any branch runs.
        if (PayNavigator.isFastClick())
            return;

        // Items are identified by their icon resource id; an id that matches no branch does
        // nothing.
        if (id == R.drawable.pay_net) {
            openChargePage(2);
        } else if (id == R.drawable.pay_num) {
            openChargePage(1);
            // 举报
        } else if (id == R.drawable.report) {
            reportPopup = new ReportPopup(activity);
            reportPopup.bind(activity, activity.roomId);
            reportPopup.show(view);
            // 切换房间
        } else if (id == R.drawable.all_room) {
            // 切换至默认房间
            RechargeInfo room = new RechargeInfo();
            room.roomId = AppConfig.defaultRoomId;
            room.roomName = AppConfig.defaultRoomName;
            // When already in the default room, only a toast is shown and no dialog opens.
            if (activity.roomId == room.roomId) {
                ToastUtils.showText(activity, activity.getText(R.string.charge_create_room_change_to_default));
                return;
            }

            PayNavigator.showConfirmDialogById(activity, new SwitchRoomConfirmListener(this, room), R.string.charge_create_room_change_to_default_message, R.string.alert_sure, R.string.alert_cancel);
            // 点歌
        } else if (id == R.drawable.request_song) {
            Logger.debug("MoreView", "click to request a song");
            Logger.debug("RequestSongDialog", "click to request a song");
            // Network is checked before login, and either failure stops before the panel is
            // prepared.
            if (!DeviceUtils.isNetworkReady(activity)) {
                ToastUtils.showText(activity, getResources().getString(R.string.error_network_request));
                return;
            } else if (!UserManager.isLogin()) {
                GiftManager.getInstance().dialog = PayNavigator.showLoginDialog(getContext(), "房间用户列表" );
                return;
            }

            activity.requestSongPanel.prepare();
            if (fadeAnimation == null) {
                fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeAnimation.setDuration(500);
                fadeAnimation.setAnimationListener(new RequestSongFadeListener(this));
            }
            // The panel is prepared before the grid fades out over 500 ms, and
            // RequestSongFadeListener receives the fade's events.
            gridView.startAnimation(fadeAnimation);
            Analytics.onEvent(getContext(), "openRequestSongView", "点击调出点歌面板");
        } else if (id == R.drawable.more_choujiang_icon) { // 房间内抽奖
            Analytics.onEvent(activity, "SweepStakeClick", "从房间内进入抽奖页面");

            // The static new-item marker is hidden once the sweepstake is opened, and the bottom
            // controller refreshes its tip.
            if (MoreMenuAdapter.newTipView != null) {
                MoreMenuAdapter.newTipView.setVisibility(View.GONE);
                activity.bottomController.refreshTip();
            }

            Intent intent = new Intent(activity, SweepStakeActivity.class);
            // Clear-top together with single-top reuses an existing SweepStakeActivity in the task
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("isFromRoomStart", true);
            activity.startActivity(intent);
        }
    }

}
