/*
 * A song-request panel built as a RelativeLayout and added directly to the room activity's
 * roomLayout, not shown in its own window. The constructor casts its context to RoomActivity,
 * binds the views and registers two event-bus listeners, which stay until release. showDialog
 * fills in the price text, picks a default anchor, adds the panel along the bottom edge at the
 * height of bottomLayout and slides it up. hideDialog slides it down and fades bottomLayout back
 * in. The request button runs a chain of checks: fast click, login, a selected anchor, the user's
 * own entry, network, balance against price, and whether the anchor is still on the mic. Only then
 * does it send the request, using goods ids from preferences and a count from AppConfig.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.R;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.room.AnchorManager;
import com.eldanex.guagua.room.GiftManager;
import com.eldanex.guagua.room.entity.AnchorItem;
import com.eldanex.guagua.room.model.AnchorUserInfo;
import com.eldanex.guagua.room.model.SelectedAnchor;
import com.eldanex.guagua.stat.Analytics;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.PrefUtils;
import com.eldanex.modules.util.ToastUtils;

import java.text.DecimalFormat;

/**
 * 点歌操作的面板
 */
public final class RequestSongDialog extends RelativeLayout implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Public so that SongDialogUserListener can change its text and background.
     */
    public TextView anchorName; // 主播
    /**
     * Holds the balance as text; the request button parses it as a number, so text that is not
     * numeric throws NumberFormatException out of onClick.
     */
    public TextView priceText; // 秀币
    private Button closeButton; // 按钮--关闭
    private Button requestButton; // 按钮--点歌
    private TextView chargeText; // 充值
    TextView descText; // 点歌价格描述
    public ProgressBar loadingBar; // 秀币-载入进度
    public AnchorChooserView userSelector; // 主播选择列表
    /**
     * Set true only after showDialog has added the panel, and false at the start of hideDialog;
     * isShowing returns it.
     */
    private boolean visible = false;
    /**
     * Built lazily by hideDialog. It moves the panel from its place down by one screen height and
     * carries the SlideOutAnimationListener.
     */
    TranslateAnimation slideInAnimation;
    /**
     * Built lazily by showDialog; it moves the panel from one screen height below up into place.
     */
    private TranslateAnimation slideUpAnimation;
    /**
     * Built lazily by hideDialog; it fades bottomLayout from transparent to opaque.
     */
    AlphaAnimation fadeInAnimation;
    /**
     * Built lazily by onDismiss; like fadeInAnimation, it runs alpha from 0 to 1 on bottomLayout.
     */
    private Animation fadeOutAnimation;
    /**
     * Receives the chooser's events and updates anchorName.
     */
    private AnchorSelectionListener userListener = new SongDialogUserListener(this);
    public Runnable songDialogRunnable = new SongDialogRunnable(this);
    public RoomEventListener songEventListener; // 事件监听器
    private RequestSongEventListener balanceListener; // 秀币结果监听器
    RoomActivity roomActivity;

    public RequestSongDialog(Context context) {
        super(context);
        // Throws ClassCastException unless the panel is built from a RoomActivity.
        roomActivity = (RoomActivity) context;

        LayoutInflater inflater = LayoutInflater.from(roomActivity);
        View view = inflater.inflate(R.layout.room_request_song_dialog, null);
        // The inflated layout fills this RelativeLayout, whose own size is set by showDialog when
        // the panel is added.
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 主播姓名
        anchorName = (TextView) view.findViewById(R.id.name);
        // 秀币
        priceText = (TextView) view.findViewById(R.id.owning_gold);
        // 关闭
        closeButton = (Button) view.findViewById(R.id.close_song);
        // 点歌
        requestButton = (Button) view.findViewById(R.id.order_song);
        // 充值
        chargeText = (TextView) view.findViewById(R.id.gift_charge);
        // setFlags replaces all of the paint's flags with the underline flag alone; the next line
        // turns anti-aliasing back on.
        chargeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        chargeText.getPaint().setAntiAlias(true);
        // 载入进度
        loadingBar = (ProgressBar) view.findViewById(R.id.gold_loading);
        // 描述
        descText = (TextView) view.findViewById(R.id.price_desc);

        anchorName.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        requestButton.setOnClickListener(this);
        chargeText.setOnClickListener(this);

        balanceListener = new RequestSongEventListener(this);
        // Registered for the panel's whole life; release removes it together with
        // songEventListener.
        AppEventCenter.getInstance().getEventBus().register(balanceListener);
        setBackgroundColor(Color.WHITE);

        userSelector = new AnchorChooserView(getContext(), 3);
        userSelector.setChooseUserListener(userListener);

        songEventListener = new RoomEventListener(this);
        AppEventCenter.getInstance().getEventBus().register(songEventListener);
    }

    /**
     * 获取默认主播
     * 
     */
    private SelectedAnchor getDefaultUser() {
        // The anchor at the selected slot is tried first, then the first mic item whose user can
        // be found. Returns null when none is found. Null slots are skipped. An out-of-range
        // selectedIndex throws here, and showDialog catches it before the panel is added.
        AnchorItem[] guestClassArray = AnchorManager.getInstance().getMicItems();
        AnchorItem ansItem = guestClassArray[userSelector.selectedIndex];
        AnchorUserInfo anchorInfo = ansItem == null ? null : AnchorManager.getInstance().findUser(ansItem.userId);
        if (anchorInfo != null) {
            return new SelectedAnchor(anchorInfo.userId, anchorInfo.nickName);
        } else {// 找不到当前位置的主播时，取第一个能找到的主播
            // The fallback scan starts again at index 0 and includes the selected slot, whose
            // lookup has already failed.
            for (AnchorItem item : guestClassArray) {
                AnchorUserInfo user = item == null ? null : AnchorManager.getInstance().findUser(item.userId);
                if (user != null) {
                    return new SelectedAnchor(user.userId, user.nickName);
                } else {
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * 主播是否已下麦
     * 
     */
    private boolean isAnchorFree() {
        // Returns true when no occupied mic slot holds the selected user's id. onClick calls this
        // only after checking that a user is selected, because getSelectedUser is dereferenced for
        // each occupied slot.
        AnchorItem[] classArray = AnchorManager.getInstance().getMicItems();
        for (int i = 0; i < classArray.length; i++) {
            if (classArray[i] != null && classArray[i].userId == userSelector.getSelectedUser().userId) {
                return false;
            }
        }
        return true;
    }

    /**
     * 选中指定位置主播
     * 
     */
    public final void selectAnchor(int pos) {
        // The index is stored before the array is read. An out-of-range pos therefore changes
        // selectedIndex and then throws. An empty slot, or one with no micUser, moves the index
        // but keeps the previously selected user.
        userSelector.selectedIndex = pos;
        AnchorItem item = AnchorManager.getInstance().getMicItems()[userSelector.selectedIndex];
        if (item != null && item.micUser != null) {
            AnchorUserInfo user = new AnchorUserInfo(item.micUser.userId, item.micUser.nickName);
            userSelector.setSelectedUser(user);
        }

    }

    /**
     * The room is closing: both listeners leave the event bus. The panel is reused each time it is
     * shown, so this runs only when the room is destroyed.
     */
    public final void release() {
        AppEventCenter.getInstance().getEventBus().unregister(balanceListener);
        AppEventCenter.getInstance().getEventBus().unregister(songEventListener);
    }

    public final boolean isShowing() {
        return this.visible;
    }

    public final void showDialog() {
        // descText's current text is used as the format pattern. Once a call has filled the
        // placeholder, later calls get a pattern with no specifier, and String.format returns it
        // unchanged. refreshPriceDesc rebuilds the text from the string resource.
        String desc = descText.getText().toString();
        DecimalFormat decimalFormat = new DecimalFormat();
        // The pattern 0 prints the price with no decimals and no grouping, so the default 7500
        // shows as 7500.
        decimalFormat.applyPattern("0");// 格式化为整数
        desc = String.format(desc,
                decimalFormat.format(PrefUtils.getInt(roomActivity, "song_dialog", "songPrice", 7500)));
        descText.setText(desc);
        try {
            SelectedAnchor defaultAnchor = getDefaultUser();
            // When no default is found, the chooser keeps whatever user it had before.
            if (defaultAnchor != null) {
                AnchorUserInfo user = new AnchorUserInfo(defaultAnchor.userId, defaultAnchor.nickName);
                userSelector.setSelectedUser(user);
            }
            // The panel takes the full screen width and the height bottomLayout has at this
            // moment; before bottomLayout is laid out, getHeight returns 0.
            LayoutParams lp = new RelativeLayout.LayoutParams(PayNavigator.getScreenWidth(),
                    roomActivity.bottomLayout.getHeight());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // addView throws IllegalStateException if this view already has a parent, so a second
            // showDialog before the panel is removed only reaches the log in the catch below.
            roomActivity.roomLayout.addView(this, lp); // 直接添加到房间的布局上
            // Set only after addView succeeds, so a failed add leaves isShowing false.
            visible = true;
            if (slideUpAnimation == null) {
                // 从底部慢慢滑入
                slideUpAnimation = new TranslateAnimation(0, 0, PayNavigator.getScreenHeight(), 0);
                slideUpAnimation.setDuration(500);
            }
            this.startAnimation(slideUpAnimation);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public final void hideDialog() {

        // visible is cleared before the slide starts, so isShowing is already false while the
        // panel is still moving out.
        visible = false;
        Logger.debug("RequestSongDialog", "execute dismiss method");
        if (slideInAnimation == null) {
            slideInAnimation = new TranslateAnimation(0, 0, 0, PayNavigator.getScreenHeight());
            slideInAnimation.setAnimationListener(new SlideOutAnimationListener(this));
            slideInAnimation.setDuration(500);
        }
        this.startAnimation(slideInAnimation);

        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(500);
        }
        // bottomLayout is made visible and fades in while the panel slides away.
        roomActivity.bottomLayout.startAnimation(fadeInAnimation);
        roomActivity.bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新点歌价格描述
     * 
     */
    public final void refreshPriceDesc() {
        // Starts from the string resource instead of descText's current text, so a changed price
        // can replace one that is already shown.
        String desc = roomActivity.getResources().getString(R.string.order_price_desc);
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("0");// 格式化为整数
        desc = String.format(desc,
                decimalFormat.format(PrefUtils.getInt(roomActivity, "song_dialog", "songPrice", 7500)));
        descText.setText(desc);
        Logger.debug("RequestSongDialog", "set desc_gift_price after GiftDialog onGetGiftFinish: " + PrefUtils.getInt(roomActivity, "song_dialog", "songPrice", 7500));
    }

    /**
     * Consuming every touch keeps taps on the panel's empty areas from reaching the room views
     * beneath it.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Runs only when this object is set as some dialog's dismiss listener; it fades bottomLayout
     * in.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(0f, 1f);
            fadeOutAnimation.setDuration(500);
        }
        roomActivity.bottomLayout.startAnimation(fadeOutAnimation);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.gift_charge: // 充值
            // Opens the payment screen through the SDK's room callback for this room, then records
            // the analytics event.
            LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(roomActivity.roomId);
            // 统计
            // 标签：进入充值（充值）
            // 参数：来源（点歌页）
            Analytics.onEvent(getContext(), "enterEncharge", "点歌页");
            break;
        case R.id.close_song: // 关闭
            // A repeated tap within the fast-click window is ignored.
            if (!PayNavigator.isFastClick())
                hideDialog();
            break;
        case R.id.order_song: // 点歌
            if (PayNavigator.isFastClick())
                return;
            if (!UserManager.isLoggedIn()) {
                GiftManager.getInstance().showLoginDialog(getContext(), "底部发礼物");
                return;
            }
            AnchorUserInfo user = userSelector.getSelectedUser();
            if (user == null) {
                ToastUtils.showShort(roomActivity,
                        roomActivity.getResources().getString(R.string.str_text_when_no_anchor));
                return;
            }
            // The user's own entry must be found among the room's users; if it is not, the tap is
            // ignored with no message.
            AnchorUserInfo requestUser = AnchorManager.getInstance().findUser(
                    AnchorManager.getInstance().selfUser.userId);
            if (requestUser == null) {
                return;
            }
            Logger.debug("RequestSongDialog", "选择的主播: " + user.nickName);
            if (!DeviceUtils.isNetworkAvailable(roomActivity)) {
                ToastUtils.show(roomActivity, R.string.no_service);
                return;
            }
            // With the default price 7500 and a shown balance of 5000, the check fails and the
            // shortfall passed to showRechargeTip is 7500 - 5000 = 2500.
            if (Double.parseDouble(priceText.getText().toString()) < PrefUtils.getInt(
                    roomActivity, "song_dialog", "songPrice", 7500)) {
                float bi = PrefUtils
                        .getInt(roomActivity, "song_dialog", "songPrice", 7500)
                        - Float.parseFloat(priceText.getText().toString());
                GiftManager.getInstance().showRechargeTip(bi);
                return;
            }
            // 若主播已下麦，则返回--'操作失败,主播已下麦'
            if (isAnchorFree()) {
                ToastUtils.showShort(roomActivity, "操作失败,主播已下麦");
                return;
            }
            // The panel is hidden before the request goes out, so if requestSong throws, the error
            // is only printed and the panel is already gone.
            hideDialog();
            int count = AppConfig.songCount;
            // Both goods ids come from the song_dialog preferences, and the defaults apply when a
            // key is absent.
            int goodId = PrefUtils.getInt(roomActivity, "song_dialog",
                    "songGoodId", 2877);
            int basegoodId = PrefUtils.getInt(roomActivity, "song_dialog",
                    "songBaseGoodId", 6542);
            Logger.debug("RequestSongDialog", "count: " + count);
            Logger.debug("RequestSongDialog", "goodId: " + goodId);
            Logger.debug("RequestSongDialog", "baseGoodId: " + basegoodId);
            try {
                AnchorManager.getInstance().getSongRequester().requestSong(user.userId,
                        goodId,
                        basegoodId, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // 点击主播名后进入主播选择界面
        case R.id.name:
            Logger.debug("RequestSongDialog", "click to select anchor");
            if (userSelector != null) {
                // The name shows the selected background while the chooser is open;
                // SongDialogUserListener restores it when the chooser hides or a user is chosen.
                v.setBackgroundResource(R.drawable.room_line_single_selected);
                userSelector.show(anchorName, false);
            }
            break;
        default:
            break;
        }
    }
}
