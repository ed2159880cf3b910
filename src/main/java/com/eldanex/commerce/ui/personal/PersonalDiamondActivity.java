/*
 * Shows the signed-in user's bean balance and lets them either withdraw cash or exchange beans for
 * gold. Profile fields come from the cached UserManager user. Each onResume requests the balance,
 * and onEventUserBalance turns the reply into the displayed amounts and into the rmb and
 * canExchageDou limits that the action button checks. The button sends either a withdrawal confirm
 * or a gold exchange request; isClickInter marks the next UserBalance event as an exchange result,
 * after which the balance is requested again. Event bus registration happens in initView and is
 * undone in onDestroy, so both result events reach this activity only between those calls.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.WithdrawConfirmResolve;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.ui.home.IncomeDetailsActivity;
import com.eldanex.commerce.utils.UIUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人钻石页面
 */
public class PersonalDiamondActivity extends LiveBaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private static final String TITLE = "\u6211\u7684\u8d22\u5bcc";
    private TextView income_details_tv, wealth_tixian_history;// 收益详情
    private TextView tixian_account, tixian_user, tixian_dou, tixian_bi, tixian_rmb_edu;
    private SimpleDraweeView sdvPersonalUserHeader;
    private ImageView ivSexy;
    /**
     * Set in onCreate from UserManager and passed as the user id to both the withdrawal request
     * and the gold exchange request.
     */
    private Long guagua_id;
    private RadioGroup rgTixianExchange;
    private RelativeLayout rlTixianRmbEdu, rlConvertibleGold;
    private Button btnImmediateExchange;
    /**
     * isanchor mirrors the last successful balance reply and picks withdraw or exchange when the
     * radio group is hidden. isClickInter is true while an exchange request awaits its UserBalance
     * reply. isCheckExchange, when true on an anchor refresh, selects the exchange tab once.
     */
    private boolean isanchor, isClickInter, isCheckExchange;
    /**
     * Both stay 0 until the first successful balance reply, so until then the action button only
     * shows the invalid-amount or not-enough toast.
     */
    private int rmb, canExchageDou;
    private View view1;

    private BillingRequest mBillingRequest;
    RoomRequest mRoomRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_personal_diamond);
        initView();
        initData();
        guagua_id = UserManager.getUserID();
        // initView has already registered for events, but the request objects are created only
        // here; onResume, which runs after onCreate, uses mRoomRequest at once.
        mBillingRequest = new BillingRequest();
        mRoomRequest = new RoomRequest();
        TCAgent.onEvent(mActivity, "我的", "进入我的财富页面");
    }

    private void initView() {

        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        // Registered before any request is sent so no balance reply is missed; onDestroy pairs
        // this with unregister.
        EventBusManager.getInstance().register(this);
        income_details_tv = (TextView) findView(R.id.income_details_tv);
        wealth_tixian_history = (TextView) findViewById(R.id.wealth_tixian_history);
        tixian_account = (TextView) findViewById(R.id.tixian_account);
        tixian_user = (TextView) findViewById(R.id.tixian_user);

        tixian_dou = (TextView) findViewById(R.id.tixian_dou);
        tixian_bi = (TextView) findViewById(R.id.tixian_bi);
        tixian_rmb_edu = (TextView) findViewById(R.id.tixian_rmb_edu);
        sdvPersonalUserHeader = (SimpleDraweeView) findViewById(R.id.sdv_personal_user_header);
        rgTixianExchange = (RadioGroup) findViewById(R.id.rg_tixian_exchange);
        rlTixianRmbEdu = (RelativeLayout) findViewById(R.id.rl_tixian_rmb_edu);
        rlConvertibleGold = (RelativeLayout) findViewById(R.id.rl_convertible_gold);
        btnImmediateExchange = (Button) findViewById(R.id.btn_immediate_exchange);
        view1 = findViewById(R.id.view1);

        ivSexy = (ImageView) findViewById(R.id.iv_sexy);

        income_details_tv.setOnClickListener(this);
        rgTixianExchange.setOnCheckedChangeListener(this);
        btnImmediateExchange.setOnClickListener(this);
        wealth_tixian_history.setOnClickListener(this);
        // Only users whose cached is_author flag is set keep the income details link and the
        // withdrawal history link.
        if (!UserManager.getUser().is_author) {
            income_details_tv.setVisibility(View.GONE);
            wealth_tixian_history.setVisibility(View.GONE);
        }

    }

    private void initData() {
        tixian_account.setText(getString(R.string.personal_center_uid_prefix) + " " + UserManager.getUserID());
        tixian_user.setText(UserManager.getUserName());
        sdvPersonalUserHeader.setImageURI(Uri.parse(UserManager.getUser().face));
        // Gender 0 selects the male icon; every other value selects the female one.
        ivSexy.setBackgroundResource(UserManager.getUser().gender == 0 ? R.drawable.li_global_malezhifu : R.drawable.li_global_femalezhifu);
    }

    @Override
    protected void onResume() {
        // The balance is requested on every return to the page, so it refreshes after the confirm
        // or record screens; onEventUserBalance dismisses the loading view shown below.
        super.onResume();
        // 请求用户信息
        mRoomRequest.reqUserBalance(UserManager.getUserID(), "ide,money");
        showAnimLoading();

    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        TCAgent.onEvent(mActivity, "我的", "点击我的财富页返回按钮");
        super.onDestroy();
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_immediate_exchange) {// 立即兑换

            checkAndResponInterface();

        } else if (view.getId() == R.id.wealth_tixian_history) {// 提现历史
            startActivity(new Intent(this, PersonalWithdrawRecordActivity.class));

        } else if (view.getId() == R.id.income_details_tv) {// 收益明细
            startActivity(new Intent(this, IncomeDetailsActivity.class));
        }

    }

    /**
     * There are two routes. With the radio group visible, the checked button decides; with it
     * hidden, the isanchor flag from the last balance reply decides. A withdrawal needs a nonzero
     * rmb and an exchange needs at least 10 beans; failing either only shows a toast. Withdrawal
     * results arrive in onEventWithdrawConfirm and exchange results in onEventUserBalance.
     */
    private void checkAndResponInterface() {
        if (rgTixianExchange.getVisibility() == View.VISIBLE) {
            int id = rgTixianExchange.getCheckedRadioButtonId();
            if (id == R.id.rb_tixian) {

                // 提现
                if (rmb == 0) {
                    toast(R.string.my_wealth_tixian_invalid);
                } else {
                    mBillingRequest.reqTiXianConfirm(guagua_id, rmb);
                    showAnimLoading();
                }

            } else if (id == R.id.rb_exchange) {
                // 兑换
                if (canExchageDou < 10) {
                    toast(R.string.my_wealth_exchange_been);

                } else {
                    // The bean count is sent as a decimal string, always a multiple of 10 here,
                    // for example "12340".
                    mRoomRequest.sendExchangeGold(guagua_id, canExchageDou + "");
                    // Marks the next UserBalance event as the answer to this exchange rather than
                    // a plain refresh.
                    isClickInter = true;
                    showAnimLoading();
                }

            }
        } else {
            TCAgent.onEvent(mActivity, "我的", "点击立刻兑换按钮");

            // With the group hidden, anchors withdraw the rmb amount and everyone else exchanges
            // beans for gold.
            if (isanchor) {

                if (rmb == 0) {
                    toast(R.string.my_wealth_tixian_invalid);
                    return;
                }
                mBillingRequest.reqTiXianConfirm(guagua_id, rmb);

            } else {

                // 兑换金币
                if (canExchageDou < 10) {
                    toast(R.string.my_wealth_exchange_been);
                    return;
                }

                mRoomRequest.sendExchangeGold(guagua_id, canExchageDou + "");
            }
            // This is set on the exchange path only, so the next successful UserBalance event goes
            // to the result branch of onEventUserBalance.
            isClickInter = !isanchor;
            showAnimLoading();
        }
    }

    /**
     * 提现兑换确认界面
     */
    private void gotoConfirm(String wchatHead, String wchatAccount, String rmbAmount) {
        // The three values travel as string extras under these keys, so a receiver must read the
        // same keys.
        Intent intent = new Intent(this, PersonalWithdrawConfirmActivity.class);
        intent.putExtra("extra_wchat_head", wchatHead);
        intent.putExtra("extra_wchat_account", wchatAccount);
        intent.putExtra("extra_rmb_amt", rmbAmount);
        startActivity(intent);
    }

    /**
     * 兑换/提现
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance mUserBalance) {
        // A plain balance refresh and an exchange result both arrive as UserBalance; isClickInter
        // tells them apart. The loading view is dismissed in either case.
        dismissAnimLoading();

        if (mUserBalance.isSuccess()) {
            if (isClickInter) {

                if (mUserBalance.isSuccess()) {
                    final GAlertDialog gAlertDialog = UIUtils.showDialog(this, null, getString(R.string.tips_exchange_success), null, null, null, null, false);
                    // The success dialog closes itself after 3000 ms through a Handler on the main
                    // thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            gAlertDialog.dismiss();

                        }
                    }, 3000);

                } else {
                    ToastUtils.showToast(this, mUserBalance.getMessage());
                }

                // 刷新余额
                mRoomRequest.reqUserBalance(UserManager.getUserID(), "ide,money");
                // Cleared after the refresh is sent but before its reply can arrive, so that reply
                // takes the display branch below.
                isClickInter = false;
                isCheckExchange = false;

            } else {

                // keLeDou carries two extra trailing digits that are dropped. A value of two
                // characters or fewer leaves the shown amounts and both limits unchanged.
                String hongdou = mUserBalance.keLeDou;
                // 省略后两位
                if (!TextUtils.isEmpty(hongdou) && hongdou.length() > 2) {
                    String total_dou = hongdou.substring(0, hongdou.length() - 2);
                    // parseInt needs the remaining text to be a whole number in int range.
                    int totalDou = Integer.parseInt(total_dou);
                    tixian_dou.setText(total_dou + getString(R.string.li_ju_beans));
                    // 可用来兑换的豆
                    canExchageDou = (totalDou / 10) * 10;
                    // Example: keLeDou "1234567" gives totalDou 12345 and canExchageDou 12340. The
                    // gold shown is 1234 tens times 9 = 11106, and rmb is (12345 / 200000) * 100 =
                    // 0.
                    int exchangeBi = (totalDou / 10) * 9;
                    tixian_bi.setText(exchangeBi + getString(R.string.li_ju_bean));
                    // Withdrawable cash comes in steps of 100 per 200000 beans, rounded down:
                    // 450000 beans give 2 * 100 = 200.
                    rmb = (totalDou / 200000) * 100;
                    tixian_rmb_edu.setText(rmb + getString(R.string.tips_rmb_yuan));

                }
                UserManager.getUser().nobleLevel = mUserBalance.user_level;
                // Stored for checkAndResponInterface, which uses it whenever the radio group is
                // hidden.
                isanchor = mUserBalance.isanchor;
                // 是否为主播
                if (isanchor) {
                    // Anchors keep the group hidden, but its checked button still records the
                    // mode. onCheckedChanged ignores these check calls because the group is not
                    // visible, so the amount rows are set here directly.
                    rgTixianExchange.setVisibility(View.GONE);

                    if (isCheckExchange) {
                        rgTixianExchange.check(R.id.rb_exchange);
                        isCheckExchange = false;
                        rlConvertibleGold.setVisibility(View.VISIBLE);
                        rlTixianRmbEdu.setVisibility(View.GONE);
                    } else {
                        rgTixianExchange.check(R.id.rb_tixian);
                        rlConvertibleGold.setVisibility(View.GONE);
                        rlTixianRmbEdu.setVisibility(View.VISIBLE);
                        btnImmediateExchange.setText(getString(R.string.tips_immediate_tixian));
                    }

                    setRightBtnDrawable(R.drawable.li_btn_personal_withdraw_record);
                    view1.setVisibility(View.VISIBLE);

                } else {
                    // Non-anchors lose the record button, the cash row and the divider view.
                    hideRightButton();
                    rgTixianExchange.setVisibility(View.GONE);
                    rlTixianRmbEdu.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);

                }
            }

        } else {
            // Failure also clears isClickInter, so a later refresh is not mistaken for an exchange
            // result.
            isClickInter = false;
            toast(mUserBalance.getMessage());
        }
    }

    /**
     * WChat授权登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatReq(BaseReq mBaseReq) {
    }

    /**
     * WChat授权登录返回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatResp(BaseResp mBaseResp) {
        // Only SendAuth responses are unpacked; any other response type is ignored.
        if (mBaseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) mBaseResp;
            String code = resp.code;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Changes are acted on only while the group is visible; the hidden-group layout is set in
        // onEventUserBalance.
        if (group.getVisibility() == View.VISIBLE) {
            if (checkedId == R.id.rb_tixian) {
                rlTixianRmbEdu.setVisibility(View.VISIBLE);
                rlConvertibleGold.setVisibility(View.GONE);
                btnImmediateExchange.setText(getString(R.string.tips_immediate_tixian));
            } else if (checkedId == R.id.rb_exchange) {
                rlTixianRmbEdu.setVisibility(View.GONE);
                rlConvertibleGold.setVisibility(View.VISIBLE);
                btnImmediateExchange.setText(getString(R.string.tips_immediate_exchange));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWithdrawConfirm(WithdrawConfirmResolve withdrawConfirmResolve) {

        // For a withdrawal confirm result, success shows a dialog that closes after 3000 ms and
        // failure toasts the server message. The balance is requested again either way.
        dismissAnimLoading();
        if (withdrawConfirmResolve.isSuccess()) {

            final GAlertDialog gAlertDialog = UIUtils.showDialog(this, null, getString(R.string.tips_order_conform_success), null, null, null, null, false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    gAlertDialog.dismiss();

                }
            }, 3000);
        } else {
            ToastUtils.showToast(this, withdrawConfirmResolve.getMessage());
        }

        // 刷新余额
        mRoomRequest.reqUserBalance(UserManager.getUserID(), "ide,money");

    }

}
