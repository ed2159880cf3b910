/*
 * A screen that lists pay ways for buying coins. It reads the room, anchor and required coin
 * amount from the launching intent, and passes them on to the next screen when a pay way is
 * tapped. The phone-card way opens its own flow with only the room and anchor.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.RoomUtils;

/**
 * 充值界面
 */
public class RechargeActivityV2 extends BaseFragmentActivity implements
        View.OnClickListener {

    private static final String TAG = "RechargeActivityV2";

    private String payedUserId;
    /**
     * Intent extra key other screens use to say where the user came from; this class does not read
     * it.
     */
    public static final String From = "FromWhichActivity"; // 充值界面的跳转原

    private boolean hasMoney = false;

    private RoomRequest moneyRequest;

    private String roomid;
    private String anchorId;
    private int needMoney;
    private String buyType;
    private String goodsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch with needFinish set closes the screen at once, without a layout, so the fields
        // below stay unset.
        boolean finish = getIntent().getBooleanExtra("needFinish", false);
        if (finish) {
            finish();
        } else {
            setContentView(R.layout.activity_payment_selector);
            setTitle(R.string.text_recharge);

            // Absent extras leave these strings null, and needMoney defaults to 0.
            roomid = getIntent().getStringExtra("roomid");
            anchorId = getIntent().getStringExtra("broadid");
            needMoney = getIntent().getIntExtra("coin", 0);
            buyType = getIntent().getStringExtra("type");
            goodsId = getIntent().getStringExtra("goodsId");
            hasMoney = getIntent().getBooleanExtra("hasMoney", false);
            payedUserId = getIntent().getStringExtra("payedUserId");

            // When a specific amount is required, the phone-card way and its divider are hidden,
            // because that path does not receive the amount.
            if (needMoney > 0) {
                findViewById(R.id.phone_line).setVisibility(View.GONE);
                findViewById(R.id.btn_phone_card).setVisibility(View.GONE);
            }

            moneyRequest = new RoomRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        // Checks the network before any pay way, so no flow opens while offline, and only a toast
        // is shown.
        if (!Utils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.text_network_unavailable);
        } else {
            int id = view.getId();
            if (id == R.id.btn_wxpay) {
                // 微信支付
                LogUtils.i(TAG, "isSkipSelectMoney: " + hasMoney);
                UmengAgent.onEvent(this, "EnchargeType", "微信支付");
                // Each pay way but the phone card passes the required coin amount, room and
                // anchor through to the amount screen, which makes the order.
                RoomUtils.enterRecharge(this, "51", null, needMoney, roomid, anchorId);
            } else if (id == R.id.btn_alipay_quick) {
                // 支付宝快捷支付
                LogUtils.i(TAG, "isSkipSelectMoney: " + hasMoney);
                // Each enterRecharge call differs only by the string code for its pay way.
                RoomUtils.enterRecharge(this, "1", null, needMoney, roomid, anchorId);
            } else if (id == R.id.btn_alipay_web_page) {
                // 支付宝网页支付
                RoomUtils.enterRecharge(this, "2", null, needMoney, roomid, anchorId);
            } else if (id == R.id.btn_phone_card) {
                // 充值卡支付
                RoomUtils.enterSelectPhoneRechargeType(this, roomid, anchorId);
            } else if (id == R.id.btn_UPPayPluginEx) {
                // 银联支付
                RoomUtils.enterRecharge(this, "46", null, needMoney, roomid, anchorId);
            }
        }
    }
}
