/*
 * Runs a recharge screen where the user picks a preset amount or types one, then pays through a
 * channel chosen from a list the server sends. beginToPay sends BillingRequest the order request
 * that matches payType. The server's replies arrive as EventBus events, and each handler checks
 * the returned amount against the money field before it starts a payment SDK: HPlugin, the WeChat
 * SDK or Alipay's PayTask. Results come back through onActivityResult for the HPlugin path, and
 * through mHandler for Alipay. After an Alipay success the server is asked to verify the order
 * after a delay, and onEventWChatOrderVerify ends that flow. Events reach the activity only while
 * it is attached to a window.
 */
package com.eldanex.commerce.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.RechargeGradientAdapter;
import com.eldanex.commerce.adapter.RechargeWaysAdapter;
import com.eldanex.commerce.bean.BaseNameValuePair;
import com.eldanex.commerce.bean.PayListBean;
import com.eldanex.commerce.bean.RechargeGradient;
import com.eldanex.commerce.bean.RechargeOrderAlipayBean;
import com.eldanex.commerce.bean.RechargeOrderBean;
import com.eldanex.commerce.bean.RechargeOrderWXBean;
import com.eldanex.commerce.bean.RechargeWaysBean;
import com.eldanex.commerce.bean.WChatOrderVerify;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.MD5;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.SoftKeyBoardListener;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.PasswordSettingDialog;
import com.eldanex.commerce.widget.SignLayoutManager;
import com.heepay.plugin.api.HPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.Order;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOrderActivity extends LiveBaseFragmentActivity implements RechargeGradientAdapter.OnRechargeItemListener, View.OnClickListener {
    private final static String TAG = "PayOrderActivity";
    private Button mPayBtn;
    private RechargeGradientAdapter rechargeGradientAdapter;
    private EditText mPayET;
    private BillingRequest mBillingRequest;
    private int money;
    /**
     * WeChat API handle built once per activity. canUseWeixinPay uses it for install checks, and
     * sendPayReq uses it to register the app id and send the request.
     */
    private final IWXAPI mApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
    /**
     * Holds appid, mch_id, prepay_id and key from the latest direct WeChat order. genPayReq,
     * genAppSign and sendPayReq all read from it, so it must be filled before they run.
     */
    Map<String, String> resultunifiedorder = new HashMap<>();
    private PayReq req;
    /**
     * Collects the prepay id, the sign string and the sign as text each time a direct WeChat order
     * is processed. It is never cleared, so the text keeps growing across orders.
     */
    private StringBuffer sb;
    private RoomRequest mRoomRequest;
    private TextView mBalanceTV;
    private TextView mBeanTV;
    private ScrollView scrollView;
    private String coinText;
    private long roomid;
    /**
     * Order number of the current order. It is passed to TalkingDataAppCpa.onPay when a payment
     * succeeds.
     */
    private String orderId = "";
    /**
     * Analytics order built from the server reply. It is reused when the matching success is
     * reported to TCAgent.
     */
    private Order ord;
    private ImageView iv_sex;
    private TextView txt_property_account;
    private SimpleDraweeView sdv_personal_user_head;
    /**
     * These three values are matched against RechargeWaysBean.payType from the server list. Any
     * other value makes beginToPay send no request.
     */
    public final static int WX_THREE_PAY_TYPE = 1;
    public final static int WX_ONLINE_PAY_TYPE = 2;
    public final static int ALI_PAY_TYPE = 3;
    public final static String coin = "coin";
    /**
     * Records that a recharge succeeded by setting is_first_recharge_state to 1 after a confirmed
     * payment.
     */
    private SharedPrefUtil isPaySP;
    private RecyclerView rechargeWayChoice;
    /**
     * Current channel. It stays 0 until onEventPayList sets it from the selected bean or the user
     * picks a channel.
     */
    private int payType;


    /**
     * Limits the custom amount to five digits with no leading zero. The largest input is 99999, so
     * the Integer.valueOf and Long.parseLong calls on it cannot overflow.
     */
    private InputFilter inputFilter = new InputFilter() {//输入过滤控制

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // dest is the text already in the field. At five characters, every new character is
            // replaced with an empty string and so dropped.
            if (dest.length() >= 5) {
                source = "";
            } else if (dest.length() == 0 && source.toString().equals("0")) {// 第一位不能输入0
                source = "";
            }
            return source;
        }

    };
    /**
     * Both files are read after a confirmed payment, to decide whether a quick-registered user
     * without a password sees PasswordSettingDialog.
     */
    private SharedPrefUtil quickRegisterSP;
    private SharedPrefUtil accountSP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_recharge);
        // Defaults to 0 when the launching intent has no roomId. The value is sent as text with
        // every order request.
        roomid = getIntent().getLongExtra("roomId", 0);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        mPayET = (EditText) findViewById(R.id.et_recharge_pay);
        mPayBtn = (Button) findViewById(R.id.btn_recharge_pay);
        mBeanTV = (TextView) findViewById(R.id.tv_recharge_bean);
        mPayBtn.setOnClickListener(this);
        mBalanceTV = (TextView) findViewById(R.id.txt_balance);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        txt_property_account = (TextView) findViewById(R.id.txt_property_account);
        sdv_personal_user_head = (SimpleDraweeView) findViewById(R.id.sdv_personal_user_head);
        RecyclerView recyclerGradient = (RecyclerView) findViewById(R.id.listview_recharge_gradient);
        rechargeWayChoice = (RecyclerView) findViewById(R.id.recharge_way_choice);
        txt_property_account.setText(getString(R.string.personal_center_uid_prefix) + " " + UserManager.getUserID());
        String coin = UserManager.getUser().coin;
        // A balance with a decimal point has its last two characters removed before display; for
        // example "1200.0" shows as "1200". onEventBalance uses the same rule.
        if (coin.contains(".")) {
            String coinStr = coin.substring(0, coin.length() - 2);
            mBalanceTV.setText(coinStr);

        } else {
            mBalanceTV.setText(coin);
        }
        sb = new StringBuffer();
        mBillingRequest = new BillingRequest();
        mRoomRequest = new RoomRequest();
        // The balance reply arrives in onEventBalance, which fills the balance, avatar and gender
        // views.
        mRoomRequest.reqUserBalance(UserManager.getUserID(), "ide,grade,face,money,info");//获取富豪等级
        // The channel list arrives in onEventPayList. Until then payType is 0, and paying sends no
        // order.
        mRoomRequest.reqPayList();
        mPayET.setFilters(new InputFilter[]{inputFilter});//设置过滤
        // Shows the coin value of the typed amount at 2000 coins per unit, the same rate as the
        // preset table below.
        mPayET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String payMoney = mPayET.getText().toString();
                // An empty field shows a zero coin amount instead of calling parseLong, which
                // would throw on "".
                if (payMoney.equals("") || payMoney.length() < 0) {
                    coinText = "0" + getString(R.string.li_ju_bean);
                } else {
                    // Multiplies as long. For example "123" becomes 246000.
                    StringBuffer coinBuffer = new StringBuffer("" + Long.parseLong(payMoney) * 2000l);
                    // Groups digits by reversing, adding a comma after every three characters, and
                    // reversing back. For 246000: reversed "000642", then "000,642,", then
                    // ",246,000" after reversing back.
                    String coinGrouped = new StringBuffer(coinBuffer.reverse().toString().replaceAll("\\w{3}", "$0,")).reverse().toString();
                    // A digit count that is a multiple of three leaves a leading comma, as in
                    // ",246,000". It is stripped here to give "246,000". For "5" the value 10000
                    // becomes "10,000" with no comma to strip.
                    if (coinGrouped.startsWith(",")) {
                        coinGrouped = coinGrouped.substring(1);
                    }
                    coinText = coinGrouped + getString(R.string.li_ju_bean);
                }
                mBeanTV.setText(coinText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Preset packages of amount and coins, each at 2000 coins per unit. itemClick pays the
        // chosen amount directly, without reading the text field.
        ArrayList<RechargeGradient> rechargeGradients = new ArrayList<>();
        rechargeGradients.add(new RechargeGradient(6, 12000));
        rechargeGradients.add(new RechargeGradient(18, 36000));
        rechargeGradients.add(new RechargeGradient(58, 116000));
        rechargeGradients.add(new RechargeGradient(128, 256000));
        rechargeGradients.add(new RechargeGradient(298, 596000));
        rechargeGradients.add(new RechargeGradient(598, 1196000));
        // Three columns, with a spacing of 30dp converted to pixels.
        SignLayoutManager signLayoutManager = new SignLayoutManager(3, PublicUtils.dip2px(mActivity, 30));
        recyclerGradient.setLayoutManager(signLayoutManager);
        rechargeGradientAdapter = new RechargeGradientAdapter(this, rechargeGradients);
        rechargeGradientAdapter.setOnRechargeItemListener(this);
        recyclerGradient.setAdapter(rechargeGradientAdapter);
        // The loading view stays up until onEventPayList dismisses it or closes the screen.
        showAnimLoading();
        isPaySP = new SharedPrefUtil(this, "is_first_recharge");
        scrollView = (ScrollView) findView(R.id.scrollview);
        SoftKeyBoardListener.setListener(this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(final int height) {
                        //当输入法打开
                        if (scrollView != null) {
                            // Posting the scroll waits until the layout has settled after the
                            // keyboard opens, so the view scrolls by the keyboard height to keep
                            // the amount field in sight.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.smoothScrollTo(0, height);
                                }
                            });

                        }
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        //输入法关闭
                    }
                });
        quickRegisterSP = new SharedPrefUtil(this, "quick_registter_user_info");
        accountSP = new SharedPrefUtil(this, "is_quick_register");
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    /**
     * Handles a tap on a preset package. The tap sets money, which the order handlers later
     * compare with the server's rmbAmount, then starts payment with the same amount as text.
     */
    @Override
    public void itemClick(RechargeGradient item) {
        LogUtils.d(TAG, "CLASS PayOrderActivity,FUNC itemClick(),RUN...");
        money = item.money;
        // Only the six preset amounts are logged to TCAgent. Any other amount is not logged but
        // still paid.
        switch (money) {
            case 6:
                TCAgent.onEvent(this, "充值", "点击安卓6元套餐");
                break;
            case 18:
                TCAgent.onEvent(this, "充值", "点击安卓18元套餐");
                break;
            case 58:
                TCAgent.onEvent(this, "充值", "点击安卓58元套餐");
                break;
            case 128:
                TCAgent.onEvent(this, "充值", "点击安卓128元套餐");
                break;
            case 298:
                TCAgent.onEvent(this, "充值", "点击安卓298元套餐");
                break;
            case 598:
                TCAgent.onEvent(this, "充值", "点击安卓598元套餐");
                break;
        }
        beginToPay(item.money + "");

    }

    /**
     * Returns true if the WeChat SDK reports the app as installed and supported. Failing that, it
     * returns true if a package named com.tencent.mm is installed. Otherwise it shows a toast and
     * returns false.
     */
    private boolean canUseWeixinPay() {
        boolean canUse = false;
        if (mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI()) {
            canUse = true;
        } else {
            // Fallback check by package name, used when the SDK check fails. A match returns
            // early, so the not-installed toast is skipped.
            PackageManager packageManager = getBaseContext().getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.mm"))
                        return true;
                }
            }
            ToastUtils.showToast(this, R.string.li_no_install_wchat);
        }
        return canUse;
    }

    /**
     * Fills the WeChat PayReq from resultunifiedorder and signs it. Call it only after the four
     * keys have been put there for the current order.
     */
    private void genPayReq() {
        if (req == null) {
            req = new PayReq();
        }
        req.appId = resultunifiedorder.get("appid");
        req.partnerId = resultunifiedorder.get("mch_id");
        req.prepayId = resultunifiedorder.get("prepay_id");
        // The package field has the form "prepay_id=" followed by the id, for example
        // "prepay_id=P".
        req.packageValue = "prepay_id=" + resultunifiedorder.get("prepay_id");
        // Nonce is the MD5 digest of a random number from 0 to 9999 written as text.
        req.nonceStr = genNonceStr();
        // Whole seconds since the epoch.
        req.timeStamp = String.valueOf(genTimeStamp());

        // The pairs are signed in exactly this order. Adding, removing or reordering a pair
        // changes the string that genAppSign hashes.
        List<BaseNameValuePair> signParams = new LinkedList<>();
        signParams.add(new BaseNameValuePair("appid", req.appId));
        signParams.add(new BaseNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BaseNameValuePair("package", req.packageValue));
        signParams.add(new BaseNameValuePair("partnerid", req.partnerId));
        signParams.add(new BaseNameValuePair("prepayid", req.prepayId));
        signParams.add(new BaseNameValuePair("timestamp", req.timeStamp));

        // Sign the request last, since it covers every field set above.
        req.sign = genAppSign(signParams);

        sb.append("sign\n" + req.sign + "\n\n");
    }

    /**
     * Divides milliseconds by 1000 to get seconds, the unit the timeStamp field is filled with.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Registers the app id returned for this order, then hands the signed request to the WeChat
     * app.
     */
    private void sendPayReq() {
        mApi.registerApp(resultunifiedorder.get("appid"));
        mApi.sendReq(req);
    }

    /**
     * Returns a 32-character hexadecimal digest, assuming MD5.getMessageDigest returns hex text.
     */
    private String genNonceStr() {
        return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
    }

    /**
     * Joins each pair as name=value&, appends key= and the order's key, and returns the MD5 of the
     * whole string. For example:
     * "appid=A&noncestr=N&package=prepay_id=P&partnerid=M&prepayid=P&timestamp=T&key=K".
     */
    private String genAppSign(List<BaseNameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        // The key comes from the server's order reply. It is hashed but not sent in the request.
        sb.append("key=");
        sb.append(resultunifiedorder.get("key"));

        // this.sb is the activity field. The local sb shadows it inside this method.
        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes());
        return appSign;
    }

    /**
     * Handles the pay button for a typed amount. Input is limited by inputFilter, so a non-empty
     * value is one to five digits and never starts with 0.
     */
    private void onPayClick() {//付款
        // Hides the keyboard first so the loading view and toasts are not covered.
        Utils.hideSoftInput(mPayET, this);
        String payMoney = mPayET.getText().toString();
        if ("".equals(payMoney)) {
            ToastUtils.showToast(this, R.string.li_recharge_choice_money, true);
        } else if (payMoney.length() < 0) {
            ToastUtils.showToast(this, R.string.li_recharge_choice_ten_money, true);
        } else {
            // Saves the typed amount so the order handlers can compare it with the rmbAmount the
            // server returns.
            money = Integer.valueOf(payMoney);//充值金额
            Map<String, Integer> map = new HashMap<>();
            map.put("充值金额", money);
            TCAgent.onEvent(this, "充值", "点击安卓自定义充值按钮", map);
            beginToPay(payMoney);
        }
    }

    /**
     * Requests a server order for the amount using the current payType. The reply comes back as an
     * event handled by one of the onEvent methods.
     */
    private void beginToPay(String money) {
        LogUtils.d(TAG, "CLASS PayOrderActivity,FUNC beginToPay(),RUN...");
        // Keeps the coin balance from before the payment in preCoin.
        UserManager.getUser().preCoin = UserManager.getUser().coin;
        if (UserManager.getUserID() <= 0) {
            ToastUtils.showToast(this, R.string.tips_order_get_fail, true);
        } else if (!Utils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unreachable, true);
        } else {
            showAnimLoading();
            LiveApplication.isDialogPay = false;
            // With payType 0 or any value other than the three constants, no case matches and no
            // request is sent.
            switch (payType) {
                case WX_THREE_PAY_TYPE:
                    mBillingRequest.reqWChatOrder(String.valueOf(UserManager.getUserID()), String.valueOf("51"), money, "30091", roomid + "");
                    break;
                case WX_ONLINE_PAY_TYPE:
                    mBillingRequest.reqWChatOnLine(String.valueOf(UserManager.getUserID()), String.valueOf("71"), money, "2000030091", roomid + "", "77");
                    break;
                case ALI_PAY_TYPE:
                    mBillingRequest.reqAliPayOnLine(String.valueOf(UserManager.getUserID()), String.valueOf("81"), money, "2000030091", roomid + "", "77");
                    break;
            }

        }
    }


    /**
     * 微信在线充值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWXPayOrderOnLine(RechargeOrderWXBean order) {
        // Replies are ignored while the activity is not visible.
        if (isVisible()) {
            dismissAnimLoading();
            if (order.isSuccess()) {
                // Clears the previous order's WeChat fields so stale values cannot be signed with
                // this order.
                resultunifiedorder.clear();
                //service返回成功的情况下，才进行充值的操作
                UserManager.getUser().chargeMoney = Long.valueOf(order.rmbAmount);
                UserManager.getUser().addCoin = Long.valueOf(order.moneyAmount);
                // Stops if the server amount differs from the one chosen here. For example,
                // choosing 58 and getting rmbAmount "18" shows an error and sends nothing.
                if (money != Integer.valueOf(order.rmbAmount)) {
                    toast("服务器金额有误");
                } else {
                    // The prepay id, merchant id and order number are all needed to build and
                    // track the request. If any is empty, no payment starts.
                    if (!TextUtils.isEmpty(order.prepay_id) && !TextUtils.isEmpty(order.mchId) && !TextUtils.isEmpty(order.orderNo)) {
                        // 接收参数，进行充值
                        ord = Order.createOrder(order.orderNo, Integer.parseInt(order.rmbAmount) * 100, "CNY")
                                .addItem(order.rmbAmount, coin, order.rmbAmount, Integer.parseInt(order.rmbAmount) * 100, 1);
                        // Reports the placed order. The analytics amount is rmbAmount times 100,
                        // so "58" becomes 5800.
                        TCAgent.onPlaceOrder(UserManager.getUserID() + "", ord);
                        UserManager.getUser().order = ord;
                        UserManager.getUser().orderNo = order.orderNo;
                        orderId = order.orderNo;
                        sb.append("prepay_id\n" + resultunifiedorder.get("prepay_id") + "\n\n");
                        // These four keys are exactly what genPayReq, genAppSign and sendPayReq
                        // read.
                        resultunifiedorder.put("prepay_id", order.prepay_id);
                        resultunifiedorder.put("appid", order.appId);
                        resultunifiedorder.put("mch_id", order.mchId);
                        resultunifiedorder.put("key", order.key);
                        // The WeChat request is built and sent only if the app check passes.
                        // Otherwise canUseWeixinPay has already shown a toast.
                        if (canUseWeixinPay()) {
                            genPayReq();
                            sendPayReq();
                        }

                    } else {
                        toast("服务器订单有误");
                    }
                }
            } else {
                ToastUtils.showToast(this, order.getMessage());
            }
        }
    }

    /*
    微信三方充值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWXPayOrder(RechargeOrderBean order) {
        // Handles an order reply that is paid through HPlugin. The result comes back in
        // onActivityResult.
        if (isVisible()) {
            dismissAnimLoading();
            if (order.isSuccess()) {
                //service返回成功的情况下，才进行充值的操作
                if (!order.heepayResult.equals("0")) {
                    toast(order.heepayErrorMessage);
                } else {
                    UserManager.getUser().chargeMoney = Long.valueOf(order.rmbAmount);
                    UserManager.getUser().addCoin = Long.valueOf(order.moneyAmount);
                    // Same amount check as the other order handlers, against the money field.
                    if (money != Integer.valueOf(order.rmbAmount)) {
                        toast("服务器金额有误");
                    } else {
                        // Token, merchant id and order number are all put into the plugin
                        // parameters, so each must be present.
                        if (!TextUtils.isEmpty(order.heepayToken_id) && !TextUtils.isEmpty(order.MCHID) && !TextUtils.isEmpty(order.orderNo)) {
                            // 接收参数，进行充值
                            ord = Order.createOrder(order.orderNo, Integer.parseInt(order.rmbAmount) * 100, "CNY")
                                    .addItem(order.rmbAmount, coin, order.rmbAmount, Integer.parseInt(order.rmbAmount) * 100, 1);
                            TCAgent.onPlaceOrder(UserManager.getUserID() + "", ord);
                            // Comma-joined parameter string: token, merchant id, order number,
                            // then the fixed value "30".
                            String params = order.heepayToken_id + "," + order.MCHID + "," + order.orderNo + "," + "30";
                            // Unlike the other two paths, this one does not store ord or the order
                            // number on the user or in orderId.
                            HPlugin.pay(this, params);
                            LogUtils.e(TAG, "orderNO" + order.orderNo);
                        } else {
                            toast("服务器订单有误");
                        }
                    }
                }
            } else {
                ToastUtils.showToast(this, order.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlipayOrder(RechargeOrderAlipayBean order) {//支付宝在线充值
        // The Alipay app check runs before the success check, so a missing app shows the install
        // toast even when the order succeeded.
        if (isVisible()) {
            dismissAnimLoading();
            // Amount is compared with the money field as in the other handlers. A mismatch stops
            // before any payment.
            if (!MediaUtils.checkAliPayInstalled(getBaseContext())) {
                toast("请安装支付宝应用再进行支付");
            } else if (order.isSuccess()) {
                //service返回成功的情况下，才进行充值的操作
                UserManager.getUser().chargeMoney = Long.valueOf(order.rmbAmount);
                UserManager.getUser().addCoin = Long.valueOf(order.moneyAmount);
                if (money != Integer.valueOf(order.rmbAmount)) {
                    toast("服务器金额有误");
                } else {
                    // orderstr is the signed order string passed to PayTask. orderNo is kept on
                    // the user for the verification request that follows.
                    if (!TextUtils.isEmpty(order.orderstr) && !TextUtils.isEmpty(order.orderNo)) {
                        // 接收参数，进行充值
                        ord = Order.createOrder(order.orderNo, Integer.parseInt(order.rmbAmount) * 100, "CNY")
                                .addItem(order.rmbAmount, coin, order.rmbAmount, Integer.parseInt(order.rmbAmount) * 100, 1);
                        TCAgent.onPlaceOrder(UserManager.getUserID() + "", ord);
                        UserManager.getUser().order = ord;
                        UserManager.getUser().orderNo = order.orderNo;
                        orderId = order.orderNo;
                        // Starts payment on a background thread. The result reaches mHandler.
                        toALiPay(order.orderstr);
                    } else {
                        toast("服务器订单有误");
                    }
                }
            } else {
                ToastUtils.showToast(this, order.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//获取余额
    public void onEventBalance(UserBalance result) {
        // Updates the balance text with the same decimal trimming as onCreate, then stores the raw
        // value on the user.
        if (result.isSuccess()) {
            if (result.money.contains(".")) {
                String coinStr = result.money.substring(0, result.money.length() - 2);
                mBalanceTV.setText(coinStr);

            } else {
                mBalanceTV.setText(result.money);
            }
            UserManager.getUser().coin = result.money;
            UserManager.getUser().nobleLevel = result.user_level;
            boolean isanchor = result.isanchor;//是否主播
            if (!TextUtils.isEmpty(result.imgurl_mid)) {
                sdv_personal_user_head.setImageURI(Uri.parse(result.imgurl_mid));
            }
            // Gender 0 picks the male icon. Every other value picks the female icon.
            iv_sex.setBackgroundResource(result.gender == 0 ? R.drawable.li_global_malezhifu : R.drawable.li_global_femalezhifu);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//获取充值方式列表
    public void onEventPayList(PayListBean payList) {
        // On failure the screen cannot offer a channel, so it shows a toast and closes.
        if (payList.isSuccess() && rechargeWayChoice != null && payList != null) {
            SignLayoutManager mWaysManager = new SignLayoutManager(3, PublicUtils.dip2px(mActivity, 30));
            ArrayList<RechargeWaysBean> rechargeWaysList = payList.rechargeWaysList;

            RechargeWaysAdapter mWaysAdapter = new RechargeWaysAdapter(this, rechargeWaysList);
            rechargeWayChoice.setLayoutManager(mWaysManager);
            rechargeWayChoice.setAdapter(mWaysAdapter);
            // If several beans are marked selected, the last one wins. If none is, payType keeps
            // its current value.
            for (RechargeWaysBean bean : rechargeWaysList) {
                if (bean.isSelected) {
                    payType = bean.payType;//默认充值方式
                }
            }
            // Picking a channel only changes payType. The next pay tap uses it.
            mWaysAdapter.setOnRechargeCheckListener(new RechargeWaysAdapter.OnRechargeCheckListener() {
                @Override
                public void itemCheck(RechargeWaysBean item) {//切换充值方式
                    payType = item.payType;
                }
            });
            // Ends the loading view started in onCreate once channels are shown.
            dismissAnimLoading();
        } else {
            Toast.makeText(getApplicationContext(), R.string.net_cut_error, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        onPayClick();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and unregistered in onDetachedFromWindow, so the @Subscribe handlers run
        // only while the window is attached.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Runs PayTask.payV2 off the main thread, because the call blocks until the user leaves the
     * Alipay screen. The result map is sent to mHandler.
     */
    public void toALiPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.obj = result;
                // A new Message carries no what, so mHandler treats every message as an Alipay
                // result map.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Created as a field of the activity, so it is bound to the main thread and its toasts and
     * activity starts run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps the result map and switches on its status string. Each listed status has its
            // own toast, and only some of them open the failure screen.
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            switch (resultStatus) {
                // The only status that starts server verification, through sendPayState after a
                // delay.
                case "9000":
                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    sendPayState();
                    break;
                case "8000":
                    Toast.makeText(getApplicationContext(), "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                // This status and 4000 open the failure screen. 8000, 6002, 6004 and 5000 show a
                // toast only.
                case "6001":
                    Toast.makeText(getApplicationContext(), "已取消支付", Toast.LENGTH_SHORT).show();
                    UIUtils.startRechargeFailActivity(PayOrderActivity.this);
                    break;
                case "4000":
                    Toast.makeText(getApplicationContext(), "订单支付失败", Toast.LENGTH_SHORT).show();
                    UIUtils.startRechargeFailActivity(PayOrderActivity.this);
                    break;
                case "6002":
                    Toast.makeText(getApplicationContext(), "网络连接出错", Toast.LENGTH_SHORT).show();
                    break;
                case "6004":
                    Toast.makeText(getApplicationContext(), "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                case "5000":
                    Toast.makeText(getApplicationContext(), "重复请求", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Any status not listed opens the failure screen and shows a failure toast.
                    UIUtils.startRechargeFailActivity(PayOrderActivity.this);
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the request object in case it was not created, then refreshes the balance
        // without the info field.
        if (mRoomRequest == null) {
            mRoomRequest = new RoomRequest();
        }
        mRoomRequest.reqUserBalance(UserManager.getUserID(), "ide,grade,face,money");//获取富豪等级
        if (rechargeGradientAdapter != null) {
            // Calls setInitAdpater on the preset adapter when the activity is brought back with a
            // new intent.
            rechargeGradientAdapter.setInitAdpater();
        }
    }

    /*第三方充值回调*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with data are handled. A null data skips both the handling and the call to
        // super.
        if (data != null) {
            // Only result code 4128 is handled. Its respCode extra selects the outcome.
            if (resultCode == 4128) {
                String respCode = data.getExtras().getString("respCode");
                // On "01" it opens the success screen with the stored chargeMoney and addCoin,
                // reports the payment, marks the recharge flag and may offer password setup.
                if ("01".equals(respCode)) {
                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    UIUtils.startRechargeOKActivity(this, UserManager.getUser().chargeMoney, UserManager.getUser().addCoin);
                    TCAgent.onOrderPaySucc(UserManager.getUserID() + "", "WEIXIN", ord);
                    TalkingDataAppCpa.onPay(String.valueOf(UserManager.getUserID()), orderId, money, "rmb", String.valueOf("51"));
                    // Sets is_first_recharge_state to 1 and commits it.
                    isPaySP.putInt("is_first_recharge_state", 1);
                    isPaySP.commit();
                    // The dialog is shown only to a quick-registered user with user_has_password
                    // 0, and only when the application allows it.
                    if (accountSP != null && accountSP.getBoolean("is_quick_register", false)) {
                        if (quickRegisterSP != null && quickRegisterSP.getInt("user_has_password", 0) == 0) {

                            PasswordSettingDialog passwordSettingDialog = new PasswordSettingDialog(this, String.valueOf(UserManager.getUserID()));
                            LiveApplication app = (LiveApplication) getApplication();
                            if (app.isShowPasswordSettingDLG()) {
                                passwordSettingDialog.show();
                            }

                        }
                    }
                }
                // "00" and "-1" both open the failure screen, with different toasts.
                if ("00".equals(respCode)) {
                    Toast.makeText(getApplicationContext(), "处理中...", Toast.LENGTH_SHORT).show();
                    UIUtils.startRechargeFailActivity(this);
                }
                if ("-1".equals(respCode)) {
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    UIUtils.startRechargeFailActivity(this);
                }

            }
            // Passes the result on to the base activity after it has been handled here.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//支付状态查询结果
    public void onEventWChatOrderVerify(WChatOrderVerify result) {
        // Handles the verification reply requested by requestMobPayTask. A failed reply shows its
        // message.
        if (result.isSuccess()) {
            LogUtils.d(TAG, "CLASS PayOrderActivity" + result.trade_state_desc);
            // Only trade_state "SUCCESS" opens the success screen and sets the recharge flag. Any
            // other state shows trade_state_desc.
            switch (result.trade_state) {
                case "SUCCESS":
                    UIUtils.startRechargeOKActivity(this, UserManager.getUser().chargeMoney, UserManager.getUser().addCoin);
                    TCAgent.onOrderPaySucc(UserManager.getUserID() + "", "ALIPAY", ord);
                    TalkingDataAppCpa.onPay(String.valueOf(UserManager.getUserID()), orderId, money, "rmb", String.valueOf("81"));
                    isPaySP.putInt("is_first_recharge_state", 1);
                    isPaySP.commit();
                    // Checks the same stored flags as the plugin path. The dialog is built here,
                    // but show is not called.
                    if (accountSP != null && accountSP.getBoolean("is_quick_register", false)) {
                        if (quickRegisterSP != null && quickRegisterSP.getInt("user_has_password", 0) == 0) {

                            PasswordSettingDialog passwordSettingDialog = new PasswordSettingDialog(this, String.valueOf(UserManager.getUserID()));
                            LiveApplication app = (LiveApplication) getApplication();
                            if (app.isShowPasswordSettingDLG()) {
                            }

                        }
                    }
                    break;
                default:
                    ToastUtils.showToast(this, result.trade_state_desc);
                    break;
            }
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    /**
     * 支付宝支付成功之后，发送验证请求
     */
    private final int MOB_STATE_DELAY = 2000;

    /**
     * Schedules the verification on mHandler 2000 ms after a successful Alipay result.
     */
    private void sendPayState() {
        mHandler.postDelayed(requestMobPayTask, MOB_STATE_DELAY);
    }


    /**
     * Sends the verification request for the order number stored on the user by
     * onEventAlipayOrder. The reply arrives in onEventWChatOrderVerify.
     */
    private Runnable requestMobPayTask = new Runnable() {
        @Override
        public void run() {
            mBillingRequest.reqAlipayVerify(UserManager.getUser().orderNo);
        }
    };
}
