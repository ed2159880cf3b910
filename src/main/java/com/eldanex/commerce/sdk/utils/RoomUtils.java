/*
 * Static helpers for a live-room app: they size the video area from a cached screen size, show
 * confirm and loading dialogs, and build the intents that open the room screen, web pages and the
 * recharge screens. Two static dialog fields hold the last confirm dialog from one showDialog
 * overload and the current loading dialog, so dissmissDialog and dismissAnimLoading can close them
 * later without the caller keeping a reference. Several recharge methods retarget the calling
 * activity's own intent, so its extras travel on to the next screen, and the payment-result dialog
 * later sends the user back through goToSourceActivity. The rest covers click debouncing, same-day
 * checks and analytics events.
 */
package com.eldanex.commerce.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.ui.room.AnimLoadingDialog;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.ui.room.AnimLoadingDialogWithClose;
import com.eldanex.commerce.sdk.ui.room.Constants;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.sdk.ui.room.PaySuccessDialog;
import com.eldanex.commerce.sdk.ui.room.RechargeActivityV2;
import com.eldanex.commerce.sdk.ui.room.RechargeFailActivity;
import com.eldanex.commerce.sdk.ui.room.RechargeOKActivity;
import com.eldanex.commerce.sdk.ui.room.RechargeOrderActivity;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.guagua.widget.RequestSongDialog;
import com.eldanex.guagua.ui.personal.RechargePhonePayActivity;
import com.eldanex.guagua.ui.personal.RedDiamondWithAristocraticPrivilegeActivity;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class RoomUtils {
    /**
     * 模块名称
     */
    public static final String TAG = "RoomUtils";

    /**
     * Cached screen size in pixels; 0 means not yet read, so the getters call readScreenSize on
     * first use and afterwards keep returning the values read then.
     */
    private static int SCREEN_WIDTH = 0;
    private static int SCREEN_HEIGHT = 0;
    public static long MILLIS_IN_DAY = 86400000L;

    /**
     * 得到屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        if (SCREEN_WIDTH == 0) {
            readScreenSize(context);
        }
        return SCREEN_WIDTH;
    }

    /**
     * 得到屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        if (SCREEN_HEIGHT == 0) {
            readScreenSize(context);
        }
        return SCREEN_HEIGHT;
    }

    /**
     * 读取屏幕尺寸
     *
     * @param context
     */
    private static void readScreenSize(Context context) {
        // Reads the default display's metrics through the WindowManager service and fills both
        // cached fields at once, so a call from either getter also primes the other.
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    /**
     * 根据视频图像的宽和高，得到房间视频区域的宽和高
     *
     * @param videoWidth
     * @param videoHeight
     * @return
     */
    public static int getRoomViewHeight(int videoWidth, int videoHeight) {
        // The video area is the screen width by width*3/4 (see getVideoAreaHeight). The video is
        // first fitted to that height and, if that makes it wider than the screen, refitted to the
        // screen width, keeping its aspect ratio.
        int ow = getScreenWidth(LiveSDKManager.getInstance().getApplication());
        int oh = getVideoAreaHeight(LiveSDKManager.getInstance().getApplication());
        int width, height;
        //原宽（iw）/原高（ih）=指定宽（ow）/等比例的高（oh）
        height = oh;
        // Integer arithmetic: with a 1080 px screen the area height is 810, and a 640x480 video
        // gives width 810*640/480 = 1080, which fits, so 810 is returned. A videoHeight of 0
        // throws ArithmeticException here.
        width = height * videoWidth / videoHeight;
        // A 1280x720 video gives width 1440 > 1080, so width becomes 1080 and height 1080*720/1280
        // = 607 after truncation.
        if (width > ow) {
            width = ow;
            height = width * videoHeight / videoWidth;
        }
        return height;
    }

    public static int getVideoAreaHeight(Context context) {
        // Fixed 4:3 area: the height is three quarters of the screen width, e.g. 1080 gives 810,
        // truncated by integer division.
        return getScreenWidth(context) * 3 / 4;
    }

    /**
     * 显示注册页面
     *
     * @param context
     */
    public static GAlertDialog showLoginDialog(Context context, String refferKey) {
        GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
        return builder.show();
    }


    /**
     * 显示注册弹窗
     *
     * @param context
     * @param refferKey 统计入口
     */
    public static GAlertDialog showPopupLoginDialog(Context context, String refferKey) {
        GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
        return builder.show();
    }

    /**
     * 显示提示对话框
     *
     * @param context
     * @param
     */
    public static GAlertDialog showDialog(Context context, OnClickListener listener, int title, int msg, int positiveStr, int negativeStr) {
        // Returns null when building or showing fails: any exception, such as a resource id that
        // cannot be found, is logged and swallowed, so callers must check the result.
        GAlertDialog dialog = null;
        try {
            LogUtils.i(TAG, "showDialog:" + context.toString());
            GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
            // A title id of 0 means no title; the five-argument overload below relies on this by
            // passing 0.
            if (title > 0) {
                builder.setTitle(context.getResources().getText(title));
            }
            builder.setMessage(context.getResources().getText(msg));
            builder.setPositiveButton(context.getResources().getText(positiveStr), listener);
            builder.setNegativeButton(context.getResources().getText(negativeStr), listener);
            // Not cancelable, so back press and outside taps do not close it; the same listener is
            // registered for both buttons.
            builder.setCancelable(false);
            dialog = builder.show();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return dialog;

    }

    public static GAlertDialog showDialog(Context context, OnClickListener listener, int msg, int positiveStr, int negativeStr) {
        // Delegates with title 0, which the overload above treats as no title.
        return showDialog(context, listener, 0, msg, positiveStr, negativeStr);
    }

    public static GAlertDialog showBannerDialog(Context context, OnClickListener listener, String title, int positiveStr, int negativeStr, String bannerImageUrl, boolean bannerBisible) {
        // Shows title as the dialog message; on any exception it logs through the two-argument
        // printStackTrace and returns null.
        GAlertDialog dialog = null;
        try {
            LogUtils.i(TAG, "showDialog:" + context.toString());
            GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
            builder.setMessage(title);
            dialog = builder.show();
        } catch (Exception e) {
            LogUtils.printStackTrace(e, true);
        }
        return dialog;
    }


    /**
     * 显示提示对话框
     *
     * @param context
     */
    public static GAlertDialog showDialog(Context context, OnClickListener listener, String title, String msg, String positiveStr, String negativeStr) {
        GAlertDialog dialog = null;
        try {
            LogUtils.i(TAG, "showDialog:" + context.toString());
            GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
            // Here a null title, not 0, means no title; the message and button texts are passed as
            // they are.
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setMessage(msg);
            builder.setPositiveButton(positiveStr, listener);
            builder.setNegativeButton(negativeStr, listener);
            builder.setCancelable(false);
            dialog = builder.show();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return dialog;

    }

    /**
     * Holds the dialog most recently shown by the CharSequence two-button showDialog overload so
     * dissmissDialog can close it; the other overloads do not touch it, and each new call replaces
     * the reference.
     */
    private static GAlertDialog gAlertDialog;

    /**
     * 显示提示对话框
     *
     * @param context
     */
    public static GAlertDialog showDialog(Context context, OnClickListener listener, CharSequence title, int positiveStr, int negativeStr) {
        try {
            LogUtils.i(TAG, "showDialog:" + context.toString());
            GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
            builder.setMessage(title);
            builder.setPositiveButton(context.getResources().getText(positiveStr), listener);
            builder.setNegativeButton(context.getResources().getText(negativeStr), listener);
            builder.setCancelable(false);
            // Storing the dialog in the static field is what makes it reachable from
            // dissmissDialog; on failure the field keeps its previous value and null is returned.
            gAlertDialog = builder.show();
            return gAlertDialog;
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return null;

    }


    public static void dissmissDialog() {
        // Does nothing when no dialog was stored or it is no longer showing; the reference itself
        // is kept after dismissing.
        if (gAlertDialog != null && gAlertDialog.isShowing()) {
            gAlertDialog.dismiss();
        }
    }
    /**
     * 显示提示对话框
     *
     * @param context
     */
    public static GAlertDialog showDialog(Context context, OnClickListener listener, CharSequence title, int positiveStr) {
        // Single-button variant: only a positive button is added, and failures give null as in the
        // other overloads.
        GAlertDialog dialog = null;
        try {
            LogUtils.i(TAG, "showDialog:" + context.toString());
            GAlertDialog.Builder builder = new GAlertDialog.Builder(context);
            builder.setMessage(title);
            builder.setPositiveButton(context.getResources().getText(positiveStr), listener);
            builder.setCancelable(false);
            dialog = builder.show();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return dialog;

    }

    /**
     * The one loading dialog shared by showAnimLoading, showAnimLoadingWithClose and
     * dismissAnimLoading; it holds either loading variant, and null means none is tracked.
     */
    private static Dialog dialog = null;

    /**
     * 显示动画载入
     *
     * @param context
     * @param canWatchOutsideTouch 是否允许滑动关闭
     * @param dimBehindEnabled     是否开启背景昏暗
     */
    public static void showAnimLoading(Context context, boolean canWatchOutsideTouch, boolean dimBehindEnabled) {
        // A new plain loading dialog is built only when none is showing or the showing one is not
        // an AnimLoadingDialog; repeated calls while one is up do nothing, so the flags of the
        // first call stay in effect.
        if (null == dialog || !dialog.isShowing() || !(dialog instanceof AnimLoadingDialog)) {
            dialog = new AnimLoadingDialog(context)
                    .setWatchOutsideTouch(canWatchOutsideTouch).setDimBehindEnabled(dimBehindEnabled).setCentered(true);
            dialog.show();
        }
    }

    /**
     * 显示带关闭的动画载入
     *
     * @param context
     * @param canWatchOutsideTouch
     * @param dimBehindEnabled
     */
    public static void showAnimLoadingWithClose(Context context, boolean canWatchOutsideTouch, boolean dimBehindEnabled) {
        // A showing dialog that is an AnimLoadingDialog is closed first; after that it no longer
        // shows, so the check below builds a new closable dialog in its place.
        if (dialog != null && dialog.isShowing() && dialog instanceof AnimLoadingDialog) {
            dialog.dismiss();
        }

        if (null == dialog || !dialog.isShowing() || !(dialog instanceof AnimLoadingDialogWithClose)) {
            dialog = new AnimLoadingDialogWithClose(context)
                    .setWatchOutsideTouch(canWatchOutsideTouch).setDimBehindEnabled(dimBehindEnabled).setCentered(true);
            dialog.show();
        }
    }

    /**
     * 关闭动画载入
     */
    public static void dismissAnimLoading() {
        // Dismisses only if showing, then drops the reference so the next show call builds a fresh
        // dialog with the context it is given.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (null != dialog) {
            dialog = null;
        }
    }

    /**
     * 必须实现的进入房间方法
     *
     * @param context
     * @param roomId   房间id
     * @param roomName 房间名称
     * @param roomFace 房间头像
     * @param anchorId 主播id
     * @param referKey 统计入口
     */
    public static void enterRoom(Context context, String roomId, String roomName, String roomFace, String anchorId, String referKey) {
        // roomId arrives as a string and is converted by Utils.parseStr2Int; only id, name and
        // face are filled here, and imgUrlHead is not set.
        RoomDetailInfo room = new RoomDetailInfo();
        room.room_id = Utils.parseStr2Int(roomId);
        room.room_name = roomName;
        room.room_face = roomFace;
        // A null context does nothing at all; without a network only a toast is shown and the room
        // screen is not opened.
        if (context != null) {
            if (Utils.isNetworkAvailable(context)) {
                startRoomActivity(context, room, anchorId, referKey);
            } else {
                ToastUtils.showToast(context, R.string.sdk_network_unreachable);
            }
        }
    }

    /**
     * 必须实现的进入房间方法
     *
     * @param context
     * @param roomId       房间id
     * @param roomName     房间名称
     * @param roomFace     房间头像
     * @param anchorId     主播id
     * @param referKey     统计入口
     * @param imgUrlHead   主播背景图
     */
    public static void enterRoom(Context context, String roomId, String roomName, String roomFace, String anchorId, String referKey, String imgUrlHead) {
        // Same as the overload above but also sets imgUrlHead, which putEnterRoomParams copies
        // into its own extra.
        RoomDetailInfo room = new RoomDetailInfo();
        room.room_id = Utils.parseStr2Int(roomId);
        room.room_name = roomName;
        room.room_face = roomFace;
        room.imgUrlHead = imgUrlHead;
        if (context != null) {
            if (Utils.isNetworkAvailable(context)) {
                startRoomActivity(context, room, anchorId, referKey);
            } else {
                ToastUtils.showToast(context, R.string.sdk_network_unreachable);
            }
        }
    }

    /**
     * 点击查看更多房间，进入其他房间
     */
    public static void enterRoomAndAddHistory(Context context, String roomId, String roomName, String roomFace, String anchorId, String referKey) {
        // Opens the room exactly as enterRoom does, with the same arguments.
        enterRoom(context, roomId, roomName, roomFace, anchorId, referKey);
    }

    /**
     * 跳转房间的Activity
     *
     * @param context
     * @param roomDetailInfo
     */
    private static void startRoomActivity(Context context, RoomDetailInfo roomDetailInfo, String anchorId, String refferKey) {
        // Builds an explicit intent for RoomActivity; putEnterRoomParams sets the extras and flags
        // before it is started with the given context.
        Intent intent = new Intent(context, RoomActivity.class);
        putEnterRoomParams(intent, roomDetailInfo, anchorId, refferKey);
        context.startActivity(intent);
    }

    /**
     * 进入房间封装参数
     *
     * @param intent
     * @param roomDetailInfo
     * @param anchorId
     * @param refferKey
     * @return
     */
    public static Intent putEnterRoomParams(Intent intent, RoomDetailInfo roomDetailInfo, String anchorId, String refferKey) {
        // The room goes in whole under roomDetail; AnchorId is added only when anchorId is
        // non-null, while referKey and imgUrlHead are always put, even when null.
        intent.putExtra("roomDetail", roomDetailInfo);
        intent.putExtra("referKey", refferKey);
        if (anchorId != null) {
            intent.putExtra("AnchorId", anchorId);
        }
        intent.putExtra("imgUrlHead", roomDetailInfo.imgUrlHead);
        // setFlags replaces any existing flags, then SINGLE_TOP is added: with CLEAR_TOP, Android
        // reuses a RoomActivity already in the task, closing activities above it and delivering
        // the intent to onNewIntent instead of creating another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * 进入房间封装参数
     *
     * @param intent
     * @param roomId
     * @param roomName
     * @param roomFace
     * @param anchorId
     * @param refferKey
     * @return
     */
    public static Intent putEnterRoomParams(Intent intent, String roomId, String roomName, String roomFace, String anchorId, String refferKey) {
        // Wraps the string arguments in a new RoomDetailInfo and reuses the overload above, so
        // both paths produce the same extras and flags.
        RoomDetailInfo roomDetailInfo = new RoomDetailInfo();
        roomDetailInfo.room_id = Utils.parseStr2Int(roomId);
        roomDetailInfo.room_name = roomName;
        roomDetailInfo.room_face = roomFace;
        return putEnterRoomParams(intent, roomDetailInfo, anchorId, refferKey);
    }

    /**
     * 必须实现的活动场景统计方法
     *
     *
     * @param context
     * @param eventId    类型
     * @param TO         展示内容
     * @param activityid 活动id
     */
    public static void activityStatistics(Context context, String eventId, String TO, String activityid) {
        // Nothing is sent when activityid is null or empty; otherwise the event carries two
        // attributes, the shown content under to and the activity id under the second key.
        if (!TextUtils.isEmpty(activityid)) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("to", TO);
            hashMap.put("活动ID", activityid);
            UmengAgent.onEvent(context, eventId, hashMap);
        }
    }

    /**
     * 必须实现的跳转WEB页面方法
     *
     * @param context
     * @param url
     */
    public static void enterActionWeb(Context context, String url) {
        // The intent is built first but only started when url is non-empty; a null or empty url
        // opens nothing.
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * 封装参数，跳转WEB页面
     *
     * @param intent
     * @param url
     * @return
     */
    public static Intent putEenterActionWebParams(Intent intent, String url) {
        // Only sets the url extra; the caller supplies the intent target and starts it.
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * 必须实现的进入选择支付类型方法
     *
     * @param roomId
     * @param anchorId
     */
    public static void enterSelectRechargeType(Activity context, String buyType, String goodsid, int needMoney,
                                               String roomId, String anchorId, boolean isSkipSetMoney, String payedUserId) {
        // Reuses the calling activity's own intent and retargets it, so extras already on it
        // travel to RechargeActivityV2 and the object returned by the caller's getIntent is
        // changed too.
        Intent intent = context.getIntent();
        intent.setClass(context, RechargeActivityV2.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("type", buyType);
        intent.putExtra("goodsId", goodsid);
        intent.putExtra("broadid", anchorId);
        // needMoney goes under coin and isSkipSetMoney under hasMoney.
        intent.putExtra("coin", needMoney);
        intent.putExtra("hasMoney", isSkipSetMoney);
        intent.putExtra("payedUserId", payedUserId);
        // Started for a result with request code 2300, so the caller's onActivityResult receives
        // the outcome under that code.
        context.startActivityForResult(intent, 2300);
    }

    /**
     * 必须实现的进入选择支付类型方法
     *
     * @param context
     * @param roomId
     * @param anchorId
     * @param isSkipSelectMoney 是否跳过选择页面，进入充值页面
     */
    public static void enterSelectRechargeType(Activity context, String roomId, String anchorId, boolean isSkipSelectMoney) {
        // Defaults: buy type "1", empty goods id and payer id, and 0 as the amount.
        enterSelectRechargeType(context, "1", "", 0, roomId, anchorId, isSkipSelectMoney, "");
    }

    /**
     * 必须实现的进入选择手机话费方法
     *  @param roomId
     * @param anchorId
     */
    public static void enterSelectPhoneRechargeType(Activity context, String roomId, String anchorId) {
        LogUtils.i(TAG, " enterSelectMobileRechargeType");
        // Unlike the methods above, this builds a fresh intent, so extras from the caller's intent
        // are not carried over.
        context.startActivity(new Intent(context, RechargePhonePayActivity.class).putExtra("roomid", roomId).putExtra("broadid", anchorId));
    }

    /**
     * 点击支付方式，弹出话费选择列表，商户选择话费充值该方法，不需要选择话费面值，其余自定义处理
     *
     * @param activity
     * @param pay_type
     * @param phoneType
     * @param needMoney
     * @param roomId
     * @param broadid
     */
    public static void enterRecharge(Activity activity, String pay_type, String phoneType, int needMoney, String roomId,
                                     String broadid) {
        // Same retargeting of the caller's intent as enterSelectRechargeType, also started for a
        // result with request code 2300.
        Intent intent = activity.getIntent();
        intent.setClass(activity, RechargeOrderActivity.class);
        intent.putExtra("pay_type", pay_type);
        intent.putExtra("phone_type", phoneType);
        intent.putExtra("coin", needMoney);
        intent.putExtra("roomid", roomId);
        intent.putExtra("broadid", broadid);
        activity.startActivityForResult(intent, 2300);
    }

    /**
     * 跳转充值页面
     */
    public static void enterAliWebpayWithOutChooseMoneyed(Activity context, String payType, final String needMoney, final String roomId,
                                                          final String anchorId) {
        // The amount is passed as a string; the goods and agent ids are empty and the payer id is
        // the current uid from LiveSDKManager converted to a string.
        PayNavigator.startWebRecharge(context, needMoney, roomId, anchorId, "", payType, String.valueOf(LiveSDKManager.getInstance().getUid()), "");
    }

    /**
     * 显示支付宝充值页面
     *
     * @param context
     * @param money
     * @param roomId
     * @param anchorId
     * @param goods_id
     * @param type
     * @param guagua_id
     * @param agent_id
     */
    public static void enterRechargeAlipayWebPage(Activity context, String money, String roomId, String anchorId, String goods_id,
                                                  String type, String guagua_id, String agent_id) {
        // Forwards every argument unchanged to PayNavigator.startWebRecharge in the same order.
        PayNavigator.startWebRecharge(context, money, roomId, anchorId, goods_id, type, guagua_id, agent_id);
    }

    /**
     * 尊贵特权页面
     *
     * @param activity
     * @param roomid
     * @param broadid
     */
    public static void enterAristocraticPrivilege(Activity activity, String roomid, String broadid) {
        // Opens the shared red-diamond and privilege screen on its privilege tab;
        // enterRedDiamondRecharge opens the same screen on TAB_RED_DIAMOND.
        activity.startActivity(new Intent(activity, RedDiamondWithAristocraticPrivilegeActivity.class).putExtra("roomid", roomid).putExtra("broadid", broadid).putExtra("tab", RedDiamondWithAristocraticPrivilegeActivity.TAB_PRIVILEGE));
    }

    @SuppressWarnings("all")
    public static void enterRechargeDiffercoin(Activity activity, float differcoin, String roomid, String broadid) {
        // A positive shortfall becomes a whole amount by dividing by 600 and rounding up, e.g.
        // 1300 gives 2.17 and then 3; zero or negative falls back to the default recharge entry
        // with amount 0.
        if (differcoin > 0) {
            float money = differcoin / 600;
            int needMoney = (int) Math.ceil(money);
            enterSelectRechargeType(activity, "1", "", needMoney, roomid, broadid, false, "");
        } else {
            enterSelectRechargeType(activity, roomid, broadid, false);
        }
    }

    /**
     * 红钻充值
     *
     * @param activity
     * @param roomid
     * @param broadid
     */
    public static void enterRedDiamondRecharge(Activity activity, String roomid, String broadid) {
        activity.startActivity(new Intent(activity, RedDiamondWithAristocraticPrivilegeActivity.class).putExtra("roomid", roomid).putExtra("broadid", broadid).putExtra("tab", RedDiamondWithAristocraticPrivilegeActivity.TAB_RED_DIAMOND));
    }

    /**
     * 支付完成，通用界面
     */
    public static void showRechargeFinsh(Activity context, String message, DialogInterface.OnClickListener finishListener,
                                         DialogInterface.OnClickListener continueListener, boolean isSureSuccess) {
        // The dialog's buttons use the listeners stored in its public fields, so they are set
        // before show.
        PaySuccessDialog dialog = new PaySuccessDialog(context, isSureSuccess);
        dialog.onContinueListener = continueListener;
        dialog.onFinishListener = finishListener;

        // A confirmed success shows the given message; otherwise only the submit time is shown,
        // formatted as HH:mm from the current clock, e.g. 14:05.
        if (isSureSuccess) {
            dialog.setMessage(message);
        } else {
            SimpleDateFormat formate = new SimpleDateFormat("HH:mm", Locale.CHINA);
            String time = formate.format(new Date());
            dialog.setSubmitTime(time);
        }
        // Not cancelable, so back press does not close the result dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showRechargeFinsh(final Activity context, String guaguaId, long guaguaCoin,
                                         DialogInterface.OnClickListener finishListener, DialogInterface.OnClickListener continueListener, boolean isSureSuccess) {
        // 显示充值到账后的弹出款的提示
        new GAlertDialog.Builder(context).setTitle("恭喜充值成功!");
        String message;
        // A positive coin amount gives a message naming the id and the coins credited; zero or
        // less gives the red-diamond success message. Both embed font tags, so the dialog receives
        // HTML markup as its message.
        if (guaguaCoin > 0) {
            message = "您本次为呱呱号[<font color=\"#F31383\">" + guaguaId + "</font>]成功充入<font color=\"#F31383\">"
                    + guaguaCoin + "</font>呱呱币";
        } else {
            message = "您本次为呱呱号[<font color=\"#F31383\">" + guaguaId + "</font>]充值红钻成功";
        }
        showRechargeFinsh(context, message, finishListener, continueListener, isSureSuccess);
    }

    /**
     * @param context
     * @param guaguaId
     * @param guaguaCoin
     * @param isSureSuccess 是否确定充值成功
     */
    public static void showRechargeFinsh(final Activity context, String guaguaId, long guaguaCoin, boolean isSureSuccess) {

        // Finish returns to the screen named in the intent through goToSourceActivity; continue
        // reopens RechargeActivityV2 with CLEAR_TOP and SINGLE_TOP, reusing an instance already in
        // the task.
        showRechargeFinsh(context, guaguaId, guaguaCoin, new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToSourceActivity(context);
            }
        }, new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.i(TAG, "class name: " + context.getClass().getName());
                Intent intent = new Intent(context, RechargeActivityV2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);

            }
        }, isSureSuccess);
    }

    /**
     * 回到来源Activity
     *
     * @param activity
     */
    public static void goToSourceActivity(Activity activity) {
        // The target comes from the FromWhichActivity extra; since several recharge methods reuse
        // the caller's intent, a value set on an earlier screen can reach here.
        String className = activity.getIntent().getStringExtra("FromWhichActivity");
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(className)) {
            intent = new Intent();
            intent.setClassName(activity, className);

        } else {
            // 缺省回到当前Activity
            intent.setClass(activity, activity.getClass());
        }

        // With CLEAR_TOP and SINGLE_TOP an existing instance of the target is brought back and
        // everything above it closed; finish then also ends the current activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 防止快速点击的方法
     */
    public static boolean isMultiClick() {
        // Shifts the shared timestamp array one place left, dropping the oldest entry, and stores
        // the current uptime last; it returns true when the oldest kept tap is within 500 ms of
        // now. With a two-entry array, taps at 1000 and 1300 ms give true, taps at 1000 and 1600
        // give false. Every call records a tap, even one that returns true.
        System.arraycopy(Constants.DOWNHITS, 1, Constants.DOWNHITS, 0, Constants.DOWNHITS.length - 1);
        Constants.DOWNHITS[Constants.DOWNHITS.length - 1] = SystemClock.uptimeMillis();
        return Constants.DOWNHITS[0] >= SystemClock.uptimeMillis() - 500;
    }

    /**
     * 打开充值失败的界面
     *
     * @param activity
     */
    public static void startRechargeFailActivity(Activity activity) {
        // Retargets the caller's own intent, so the failure screen sees all its extras.
        Intent intent = activity.getIntent();
        intent.setClass(activity, RechargeFailActivity.class);
        activity.startActivity(intent);
    }

    // 提交充值成功后界面
    public static void startRechargeOKActivity(Activity activity, long chargeMoney, long coin) {
        // Same retargeting; chargeMoney and coin are added as long extras.
        Intent intent = activity.getIntent();
        intent.setClass(activity, RechargeOKActivity.class);
        intent.putExtra("chargeMoney", chargeMoney);
        intent.putExtra("coin", coin);
        activity.startActivity(intent);

    }

    public static void popRequestSongDialog(final RoomActivity roomActivity) {
        // The dialog is created once per RoomActivity and kept on its field; it is shown and its
        // songDialogRunnable run on this thread only when it is not already showing.
        if (roomActivity.requestSongDialog == null) {
            roomActivity.requestSongDialog = new RequestSongDialog(roomActivity);
        }
        if (!roomActivity.requestSongDialog.isShowing()) {
            roomActivity.requestSongDialog.showDialog();
            roomActivity.requestSongDialog.songDialogRunnable.run();
        }
    }

    /**
     * 比较两时间是否同一天
     *
     * @return true - through<br>
     * false - unqualified
     */
    public static boolean isSameDay(long ms1, long ms2) {
        // Two checks: the difference must be under one day either way, then both times must fall
        // on the same local calendar day from toDay.
        long interval = ms1 - ms2;
        return interval < MILLIS_IN_DAY && interval > -1L * MILLIS_IN_DAY && toDay(ms1) == toDay(ms2);
    }

    private static long toDay(long millis) {
        // Shifts UTC millis by the default time zone's offset at that instant, then counts whole
        // days. In UTC+8, 57,600,000 ms becomes 86,400,000 and gives day 1, while 0 ms gives day
        // 0, so those two times, 16 hours apart, are not the same day.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
    }

    public static void enterRedVipProperties(Context mContext, String type) {
        // The page is a fixed host with type appended as a query parameter; the web screen is
        // started from the given context.
        String urlEnd = "?type=" + type;
        String host = "http://m.host.example//pay/pay_viewvip.do";
        String fullUrl = host + urlEnd;
        final Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", fullUrl);
        mContext.startActivity(intent);
    }
}
