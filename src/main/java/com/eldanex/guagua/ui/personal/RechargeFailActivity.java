/*
 * Shows the recharge-failure screen with three actions, calling customer service, entering the
 * service room, or going back to the recharge channel screen, and trackAction logs each one under
 * the EnchargeFail event. The pay_type extra labels those events and, when it is "1", shows the
 * fail_msg extra. A back press and the right title button both log a close action and leave the
 * recharge flow through PayNavigator.exitRecharge.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.R;
import com.eldanex.guagua.model.RechargeInfo;
import com.eldanex.guagua.stat.Analytics;
import com.eldanex.guagua.utils.PayNavigator;

import java.util.HashMap;

/**
 * 用户充值失败界面
 */
public class RechargeFailActivity extends PersonBaseActivity implements View.OnClickListener {

    private ViewGroup callButton;

    private ViewGroup serviceRoomButton;

    private ViewGroup rechargeButton;

    private TextView failMsgView;

    /**
     * Extra key whose value, when present, names where the user came from and decides in onClick
     * whether entering the service room needs confirmation.
     */
    public static String ROOM_CHECK_KEY = "isRoom_orOther";

    private void trackAction(String action) {
        String payType = getIntent().getStringExtra("pay_type");
        HashMap<String, String> map = new HashMap<String, String>();
        // Pay types "1", "2" and "3" add a from label; any other or missing type sends only the
        // action.
        if ("1".equals(payType))
            map.put("from", "支付宝快捷支付");
        else if ("2".equals(payType))
            map.put("from", "支付宝网页支付");
        else if ("3".equals(payType))
            map.put("from", "手机充值卡");
        map.put("action", action);
        Analytics.onEvent(this, "EnchargeFail", map);
    }

    @Override
    protected final boolean isBackButtonVisible() {
        // The standard back button is hidden, and onCreate puts a back icon on the right button
        // instead.
        return false;
    }

    protected final void joinServiceRoom() {
        RechargeInfo rechargeRecord = new RechargeInfo();
        rechargeRecord.id = AppConfig.serviceId;
        rechargeRecord.name = AppConfig.serviceName;
        String servicerId = String.valueOf(AppConfig.serviceRoomId);
        // Enters the service room using the numeric room id converted to a string, together with
        // serviceName and the fixed arguments shown.
        PayNavigator.enterRoom(RechargeFailActivity.this, servicerId, AppConfig.serviceName, "", "0", "Recharge_Fail");
    }

    @Override
    public void onBackPressed() {
        // A back press takes the same path as the right button, so it is logged as a close and
        // exits the recharge flow instead of only finishing this screen.
        onRightBtnClick(null);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored before any tracking happens.
        if (PayNavigator.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.recharge_fail_call:
                trackAction("拨打客服 点击次数");
                Intent intent = new Intent();
                // ACTION_CALL dials immediately instead of opening the dialer, which requires the
                // CALL_PHONE permission; without it the dialer is opened instead.
                intent.setAction(Intent.ACTION_CALL);

                // The number comes from a string resource looked up by raw id.
                intent.setData(Uri.parse("tel:" + getResources().getString(2131165746)));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    intent.setAction(Intent.ACTION_DIAL);
                    startActivity(intent);
                }
                break;
            case R.id.service_room:
                trackAction("进入客服房间 点击次数");
                String from = getIntent().getStringExtra(ROOM_CHECK_KEY);
                // leaving another room needs confirmation first
                if (TextUtils.isEmpty(from) || from.contains("RoomActivity:" + AppConfig.serviceRoomId)) {
                    joinServiceRoom();
                } else {
                    PayNavigator.showConfirmDialog(this, new LeaveRoomListener(this), R.string.service_room, R.string.str_cancel, R.string.str_ok);
                }
                break;
            case R.id.recharge_fail_return_lin:
                trackAction("继续充值 点击次数");
                Intent mIntent = new Intent(getApplicationContext(), RechargeActivityV2.class);
                // Clear-top with single-top returns to an existing RechargeActivityV2 in this
                // task, removing the screens above it and reusing that instance; if none exists, a
                // new one starts without extras, so coin is 0 and hasMoney is false.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mIntent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_fail_layout);
        setTitle(R.string.str_recharge_title);
        setRightButtonImage(R.drawable.icon_back_bg);
        showRightButton();
        callButton = (ViewGroup) findViewById(R.id.recharge_fail_call);
        rechargeButton = (ViewGroup) findViewById(R.id.recharge_fail_return_lin);
        serviceRoomButton = (ViewGroup) findViewById(R.id.service_room);
        failMsgView = (TextView) findViewById(R.id.recharge_fail_msg);

        String payType = getIntent().getStringExtra("pay_type");

        // The failure message is shown only for pay type "1"; for other types the view keeps its
        // layout visibility.
        if (payType != null && payType.equals("1")) {
            failMsgView.setVisibility(View.VISIBLE);
            failMsgView.setText(getIntent().getStringExtra("fail_msg"));
        }

        callButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        serviceRoomButton.setOnClickListener(this);
    }

    @Override
    public void onRightBtnClick(View v) {
        trackAction("关闭 点击次数");
        PayNavigator.exitRecharge(this);
    }

}
