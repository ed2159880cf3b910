/*
 * Shows a bottom-anchored recharge dialog where the user picks a coin amount and a payment way,
 * asks the server for an order, and passes the returned order to a payment SDK. The pay ways
 * arrive later as a PayListBean event after initData sends reqPayList. Order replies arrive as
 * RechargeOrderAlipayBean, RechargeOrderWXBean or RechargeOrderBean events, and each is checked
 * against the amount in money before any SDK call. The payType field, set by the pay-way adapters
 * or by the bean flagged selected, decides which billing request beginToPay sends. Results come
 * back as a PayEvent or, on the Alipay path, through mHandler, and both paths end in dismiss,
 * which clears money, orderId and the tier selection.
 */
package com.eldanex.commerce.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.RechargeGradientAdapter;
import com.eldanex.commerce.adapter.RechargeWaysAdapter;
import com.eldanex.commerce.bean.BaseNameValuePair;
import com.eldanex.commerce.bean.PayEvent;
import com.eldanex.commerce.bean.PayListBean;
import com.eldanex.commerce.bean.RechargeGradient;
import com.eldanex.commerce.bean.RechargeOrderAlipayBean;
import com.eldanex.commerce.bean.RechargeOrderBean;
import com.eldanex.commerce.bean.RechargeOrderWXBean;
import com.eldanex.commerce.bean.RechargeWaysBean;
import com.eldanex.commerce.http.BillingRequest;
import com.eldanex.commerce.inter.OnInputListener;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.MD5;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.room.RoomGiftDialog;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.ChoseGiftCountPopWindow;
import com.eldanex.commerce.widget.SignLayoutManager;
import com.eldanex.commerce.wxapi.AliPayResult;
import com.heepay.plugin.api.HPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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

/**
 * Handles its own view clicks and tier taps. The isRoomTake flag picks which of the two layouts is
 * visible and changes some result toasts.
 */
public class LiveRoomReChargeDlg extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, RechargeGradientAdapter.OnRechargeItemListener {
    private static final String Tag = "LiveRoomReChargeDlg";
    private RecyclerView rclPayWay;
    private RechargeWaysAdapter mWaysAdapter;
    /**
     * Holds one of the three constants below. Before the pay ways load it is 0, and any value
     * other than the three makes beginToPay show the loading dialog without sending a request.
     */
    private int payType;
    public final static int WX_THREE_PAY_TYPE = 1;
    public final static int WX_ONLINE_PAY_TYPE = 2;
    public final static int ALI_PAY_TYPE = 3;
    private ArrayList<RechargeWaysBean> rechargeWaysList;
    private Activity mActivity;
    /**
     * Order number of the last order handed to Alipay or the WeChat SDK; release resets it to
     * empty.
     */
    private String orderId = "";
    private Dialog loadingDlg;

    private RecyclerView rclPayList; // 档位
    private Button btnPay;
    private RechargeGradientAdapter payListAdapter;
    /**
     * The six fixed tiers from initData. chooseNames and chooseCounts list the same tiers in the
     * same order, so popup position i maps to index i - 1 here.
     */
    private ArrayList<RechargeGradient> rechargeGradients;
    private static final int spanCount = 3;

    private Button btnRoomRechargePay;
    private RecyclerView rclRoomPayWays;
    private BillingRequest mBillingRequest;
    private RoomRequest roomRequest;
    /**
     * Set by itemClick from the tier grid. Only the link-layout pay button reads it.
     */
    RechargeGradient selectedItem;
    private int mRoomid;


    private TextView tvRechargeBean, tvBalance;
    private View.OnClickListener listener;
    private ChoseGiftCountPopWindow choseGiftCountPopWindow;
    private AudienceSearchDialog inputGiftNum;
    /**
     * roomRootLayout anchors the amount popup and is also the area that onTouchEvent treats as
     * inside the dialog.
     */
    private View rootRechargeView, roomRootLayout;
    private boolean isRoomTake;

    /*****************微信充值*********************/
    private IWXAPI mApi;
    private PayReq req;
    private Order ord;
    /**
     * Holds prepay_id, appid, mch_id and key from the last WeChat online order. genPayReq,
     * genAppSign and sendPayReq all read it, so it must be filled before they run.
     */
    Map<String, String> resultunifiedorder = new HashMap<>();
    /*****************-微信充值*********************/

    public LiveRoomReChargeDlg(Activity context, int roomid, boolean isRoomTake) {
        this(context, R.style.giftDialog, roomid, isRoomTake);
    }

    @SuppressLint("HandlerLeak")
    public LiveRoomReChargeDlg(Activity context, int themeResId, int roomid, boolean isRoomTake) {
        // The order matters here. requestWindowFeature must come before setContentView or Android
        // throws, and the window attributes are applied before room mode overrides the dim.
        super(context, themeResId);
        mActivity = context;
        // set content
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.liveroom_recharge_dlg);
        // set window params
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        // By default the screen behind the dialog is not dimmed. Room mode raises the dim to 0.5
        // just below.
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);

        this.isRoomTake = isRoomTake;
        if (isRoomTake) {
            getWindow().setDimAmount(0.5f);
        }

        mRoomid = roomid;
        mApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
        // initData must run before initView, because initView builds its adapters on the lists
        // that initData creates.
        initData();
        initView();
        // The handlers below only get events while the dialog is registered, so the PayListBean
        // reply must not be posted before this point or the pay ways stay empty.
        EventBusManager.getInstance().register(this);
        // onDismiss is empty; all cleanup happens in the dismiss override.
        this.setOnDismissListener(this);
    }

    /**
     * Each tier is yuan then coins at 2000 coins per yuan, e.g. 6 gives 12000. reqPayList starts
     * the pay-way fetch, and its reply is handled in onEventPayList.
     */
    private void initData() {
        rechargeGradients = new ArrayList<RechargeGradient>();
        rechargeGradients.add(new RechargeGradient(6, 12000));
        rechargeGradients.add(new RechargeGradient(18, 36000));
        rechargeGradients.add(new RechargeGradient(58, 116000));
        rechargeGradients.add(new RechargeGradient(128, 256000));
        rechargeGradients.add(new RechargeGradient(298, 596000));
        rechargeGradients.add(new RechargeGradient(598, 1196000));

        rechargeWaysList = new ArrayList<RechargeWaysBean>();
        roomRequest = new RoomRequest();
        roomRequest.reqPayList();
        mBillingRequest = new BillingRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPayList(PayListBean payList) {
        // On a successful, non-empty list, the server list replaces the current ways. A failed
        // reply or an empty list only shows the network error toast and leaves the old ways in
        // place.
        if (payList.isSuccess() && payList != null && payList.rechargeWaysList.size() > 0) {
            rechargeWaysList.clear();
            rechargeWaysList.addAll(payList.rechargeWaysList);
            mWaysAdapter.notifyDataSetChanged();
            // After initView, mWaysAdapter points to the room list's adapter, so the link list is
            // refreshed through its own adapter. Both adapters share rechargeWaysList.
            rclPayWay.getAdapter().notifyDataSetChanged(); // the 1v1 call's list has its own adapter
            // payType takes the value of the last bean flagged isSelected. If no bean is flagged,
            // payType keeps its earlier value.
            for (RechargeWaysBean bean : rechargeWaysList) {
                if (bean.isSelected) {
                    payType = bean.payType;
                }
            }
        } else {
            Toast.makeText(getContext(), R.string.net_cut_error, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Both layouts come from one content view, and isRoomTake decides which root is visible. Two
     * RechargeWaysAdapters wrap the same rechargeWaysList, and both listeners write payType, so
     * the last pay way tapped in either list is the one used.
     */
    private void initView() {
        rootRechargeView = findViewById(R.id.rootRechargeView);
        if (isRoomTake) {
            findViewById(R.id.linkRootLayout).setVisibility(View.GONE);
            roomRootLayout = findViewById(R.id.roomRootLayout);
            roomRootLayout.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linkRootLayout).setVisibility(View.VISIBLE);
            roomRootLayout = findViewById(R.id.roomRootLayout);
            roomRootLayout.setVisibility(View.GONE);
        }
        rclPayWay = (RecyclerView) findViewById(R.id.rcl_pay_ways);
        rclPayWay.setLayoutManager(new SignLayoutManager(2, PublicUtils.dip2px(getContext(), 30)));
        mWaysAdapter = new RechargeWaysAdapter(getContext(), rechargeWaysList);
        mWaysAdapter.setOnRechargeCheckListener(new RechargeWaysAdapter.OnRechargeCheckListener() {
            @Override
            public void itemCheck(RechargeWaysBean item) {
                payType = item.payType;
            }
        });
        rclPayWay.setAdapter(mWaysAdapter);
        rclRoomPayWays = (RecyclerView) findViewById(R.id.rcl_room_pay_ways);
        rclRoomPayWays.setLayoutManager(new SignLayoutManager(2, PublicUtils.dip2px(getContext(), 30)));
        // mWaysAdapter is reassigned here; from now on it refers to the room list's adapter.
        mWaysAdapter = new RechargeWaysAdapter(getContext(), rechargeWaysList);
        mWaysAdapter.setOnRechargeCheckListener(new RechargeWaysAdapter.OnRechargeCheckListener() {
            @Override
            public void itemCheck(RechargeWaysBean item) {
                payType = item.payType;
            }
        });
        rclRoomPayWays.setAdapter(mWaysAdapter);


        // In room mode, tvRechargeBean opens the amount popup and btnRoomRechargePay pays whatever
        // money holds, as set by setData or the popup.
        tvRechargeBean = (TextView) findViewById(R.id.tvRechargeBean);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        btnRoomRechargePay = (Button) findViewById(R.id.btn_room_recharge_pay);
        btnRoomRechargePay.setOnClickListener(this);
        tvRechargeBean.setOnClickListener(this);
        rclPayList = (RecyclerView) findViewById(R.id.rcl_pay_list);
        SignLayoutManager signLayoutManager = new SignLayoutManager(spanCount, PublicUtils.dip2px(mActivity, 30));
        rclPayList.setLayoutManager(signLayoutManager);
        payListAdapter = new RechargeGradientAdapter(getContext(), rechargeGradients);
        rclPayList.setAdapter(payListAdapter);
        // Tier taps call itemClick, which sets selectedItem for the link-layout pay button.
        payListAdapter.setOnRechargeItemListener(this);

        btnPay = (Button) findViewById(R.id.btn_recharge_pay);
        btnPay.setOnClickListener(this);
    }

    /**
     * Amount in yuan for the pending order. Every order handler compares it with the server's
     * rmbAmount, so it must keep the value beginToPay sent until the reply arrives.
     */
    private int money;

    @Override
    public void show() {
        getWindow().setWindowAnimations(R.style.dialogAnim);
        super.show();
        if (payListAdapter != null) {
            payListAdapter.setInitAdpater();
        }
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void dismiss() {
        getWindow().setWindowAnimations(R.style.dialogAnim);
        release();
        dismissLoadingDlg();
        EventBusManager.getInstance().unregister(this);
        super.dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onClick(View v) {
        // Link layout: with no tier selected nothing happens. Otherwise money is taken from the
        // tier, e.g. the 58 tier sends 58.
        if (v.getId() == R.id.btn_recharge_pay) {  // 充值
            if (selectedItem != null) {
                money = selectedItem.money;
                beginToPay(money);
            }
        } else if (v.getId() == R.id.btn_room_recharge_pay) {
            // Room layout: the external listener runs first, then the payment starts with money as
            // it stands, including 0 after a dismiss.
            if (listener != null) {
                listener.onClick(v);
            }
            beginToPay(money);
        } else if (v.getId() == R.id.tvRechargeBean) {
            // The popup is built lazily and again after each disMissPop, since disMissPop nulls
            // it. Each rebuild also creates a new AudienceSearchDialog.
            if (choseGiftCountPopWindow == null) {
                inputGiftNum = new AudienceSearchDialog(getContext());
                choseGiftCountPopWindow = new ChoseGiftCountPopWindow(getContext());
                choseGiftCountPopWindow.bindData(chooseNames, chooseCounts, true);
                choseGiftCountPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 asks for a custom amount, and positions 1 to 6 map to the
                        // tiers. For example, i = 3 shows chooseCounts[2] "(¥58)" and sets money
                        // to 58.
                        if (i == 0) {
                            inputGiftNum.setForConformView(new OnInputListener() {
                                @Override
                                public void onInputString(String inputString) {
                                    // The custom amount is shown at 2000 coins per yuan, so input
                                    // "10" shows "(¥10)   20000币". Text that is not an integer
                                    // throws NumberFormatException.
                                    int parseInt = Integer.parseInt(inputString);
                                    money = parseInt;
                                    tvRechargeBean.setText("(¥" + parseInt + ")   " + parseInt * 2000 + "币");
                                }
                            });
                            inputGiftNum.show();
                        } else {
                            tvRechargeBean.setText(chooseCounts[i - 1] + "   " + chooseNames[i - 1]);
                            money = rechargeGradients.get(i - 1).money;
                        }
                        disMissPop();
                    }
                });
            }
            // The same view toggles the popup: a tap while it is showing closes it.
            if (!choseGiftCountPopWindow.isShowing()) {
                choseGiftCountPopWindow.calculatePopForRecharge(tvRechargeBean, roomRootLayout, rootRechargeView.getHeight());
            } else {
                choseGiftCountPopWindow.dismiss();
            }
        }
    }
    /**
     * Clears the reference only while the popup is showing. A popup closed some other way keeps
     * its instance and is reused.
     */
    private void disMissPop() {
        if (choseGiftCountPopWindow != null && choseGiftCountPopWindow.isShowing()) {
            choseGiftCountPopWindow.dismiss();
            choseGiftCountPopWindow = null;
        }
    }

    /**
     * Labels for the popup, in the same order as rechargeGradients.
     */
    private String[] chooseNames = {"12000币", "36000币", "116000币", "256000币", "596000币", "1196000币",};
    private String[] chooseCounts = {"(¥6)", "(¥18)", "(¥58)", "(¥128)", "(¥298)", "(¥598)"};

    @Override
    public void itemClick(RechargeGradient item) {
        selectedItem = item;
    }

    /**
     * Resets money, orderId, ord and the tier selection so a reopened dialog starts with no
     * amount. In room mode, setData must therefore be called again before paying.
     */
    private void release() {
        money = 0;
        orderId = "";
        ord = null;
        if (selectedItem != null) {
            selectedItem.isSelected = false;
            selectedItem = null;
        }
    }

    private void beginToPay(final int money) {
        // The coin balance is copied to preCoin before any check, even when no request is sent.
        UserManager.getUser().preCoin = UserManager.getUser().coin;
        // A user ID of 0 or less, or no network, stops the flow with a toast before the loading
        // dialog appears.
        if (UserManager.getUserID() <= 0) {
            ToastUtils.showToast(getContext(), R.string.tips_order_get_fail, true);
        } else if (!Utils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), R.string.network_unreachable, true);
        } else {
            showAnimLoading();
            // LiveApplication.isDialogPay is set before the request. The loading dialog stays up
            // until an order handler or dismiss closes it.
            LiveApplication.isDialogPay = true;
            switch (payType) {
                case WX_THREE_PAY_TYPE:
                    // The amount goes out as a yuan string, e.g. "58". The other arguments are
                    // fixed codes passed through unchanged.
                    mBillingRequest.reqWChatOrder(String.valueOf(UserManager.getUserID()), String.valueOf("51"), "" + money, "30091", "" + mRoomid);
                    break;

                case WX_ONLINE_PAY_TYPE:
                    mBillingRequest.reqWChatOnLine(String.valueOf(UserManager.getUserID()), String.valueOf("71"), "" + money, "2000030091", "" + mRoomid, "77");
                    break;

                case ALI_PAY_TYPE:
                    mBillingRequest.reqAliPayOnLine(String.valueOf(UserManager.getUserID()), String.valueOf("81"), "" + money, "2000030091", "" + mRoomid, "77");
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlipayOrder(RechargeOrderAlipayBean order) {
        if (isShowing()) {
            dismissLoadingDlg();
            if (order.isSuccess()) {
                UserManager.getUser().chargeMoney = Long.valueOf(order.rmbAmount);
                UserManager.getUser().addCoin = Long.valueOf(order.moneyAmount);
                // The server amount must equal money: money 58 with rmbAmount "58" passes, and "6"
                // shows the mismatch toast.
                if (money != Integer.valueOf(order.rmbAmount)) {
                    // 服务器金额与客户端不一致
                    ToastUtils.showToast(getContext(), "服务器金额有误");
                } else if (TextUtils.isEmpty(order.orderstr) || TextUtils.isEmpty(order.orderNo)) {
                    ToastUtils.showToast(getContext(), "服务器订单有误");
                } else {
                    // The TCAgent order is in cents, so rmbAmount "58" records 5800 CNY with one
                    // coin item of the same price.
                    ord = Order.createOrder(order.orderNo, Integer.parseInt(order.rmbAmount) * 100, "CNY").addItem(order.rmbAmount, "coin", order.rmbAmount, Integer.parseInt(order.rmbAmount) * 100, 1);
                    TCAgent.onPlaceOrder("" + UserManager.getUserID(), ord);
                    UserManager.getUser().order = ord;
                    UserManager.getUser().orderNo = order.orderNo;
                    orderId = order.orderNo;
                    toALiPay(order.orderstr);
                }
            } else {
                ToastUtils.showToast(getContext(), order.getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWXPayOrderOnLine(RechargeOrderWXBean order) {
        if (isShowing()) {
            dismissLoadingDlg();
            if (order.isSuccess()) {
                // Clearing first keeps values from an earlier order out of this request.
                resultunifiedorder.clear();

                UserManager.getUser().chargeMoney = Long.valueOf(order.rmbAmount);
                UserManager.getUser().addCoin = Long.valueOf(order.moneyAmount);
                if (money != Integer.valueOf(order.rmbAmount)) {
                    // 服务器金额与客户端不一致
                    ToastUtils.showToast(getContext(), "服务器金额有误");
                } else if (TextUtils.isEmpty(order.prepay_id) || TextUtils.isEmpty(order.mchId) || TextUtils.isEmpty(order.orderNo)) {
                    ToastUtils.showToast(getContext(), "服务器订单有误");
                } else {
                    ord = Order.createOrder(order.orderNo, Integer.parseInt(order.rmbAmount) * 100, "CNY").addItem(order.rmbAmount, "coin", order.rmbAmount, Integer.parseInt(order.rmbAmount) * 100, 1);
                    TCAgent.onPlaceOrder("" + UserManager.getUserID(), ord);
                    UserManager.getUser().order = ord;
                    UserManager.getUser().orderNo = order.orderNo;
                    orderId = order.orderNo;
                    resultunifiedorder.put("prepay_id", order.prepay_id);
                    resultunifiedorder.put("appid", order.appId);
                    resultunifiedorder.put("mch_id", order.mchId);
                    resultunifiedorder.put("key", order.key);
                    /***********TOtal AAnalysis********************/
                    Map<String, String> params = new HashMap<>();
                    params.put("skip_recharge_times", "1");
                    TCAgent.onEvent(getContext(), "1v1用户页", "跳转充值页面次数", params);
                    // genPayReq must run before sendPayReq, which sends the req it builds. If
                    // WeChat is not available, a toast shows, the loading dialog is already gone,
                    // and the dialog stays open.
                    if (canUseWeixinPay()) {
                        genPayReq();
                        sendPayReq();
                    }

                }
            } else {
                ToastUtils.showToast(getContext(), order.getMessage());
            }
        }
    }

    private void sendPayReq() {
        // The app is registered with the appid from this order just before the request is sent.
        mApi.registerApp(resultunifiedorder.get("appid"));
        mApi.sendReq(req);
    }

    /**
     * req is reused between orders, and every field is rewritten here. The six signed pairs go in
     * alphabetical key order, and genAppSign signs them in list order. packageValue becomes
     * "prepay_id=" followed by the ID.
     */
    private void genPayReq() {
        if (req == null) {
            req = new PayReq();
        }
        req.appId = resultunifiedorder.get("appid");
        req.partnerId = resultunifiedorder.get("mch_id");
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "prepay_id=" + resultunifiedorder.get("prepay_id");
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());
        List<BaseNameValuePair> signParams = new LinkedList<BaseNameValuePair>();
        signParams.add(new BaseNameValuePair("appid", req.appId));
        signParams.add(new BaseNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BaseNameValuePair("package", req.packageValue));
        signParams.add(new BaseNameValuePair("partnerid", req.partnerId));
        signParams.add(new BaseNameValuePair("prepayid", req.prepayId));
        signParams.add(new BaseNameValuePair("timestamp", req.timeStamp));
        req.sign = genAppSign(signParams);
    }

    private String genAppSign(List<BaseNameValuePair> params) {
        // Builds "name=value&" for each pair, then adds "key=" and the stored key, and returns the
        // MD5 of the bytes. For example, pairs a=1 and b=2 with key k give "a=1&b=2&key=k".
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(resultunifiedorder.get("key"));

        String appSign = MD5.getMessageDigest(sb.toString().getBytes());

        // 日志中不输出签名密钥
        LogUtils.d("pay+genAppSign方法", sb.substring(0, sb.lastIndexOf("key=")));
        return appSign;
    }

    private long genTimeStamp() {
        // Unix time in whole seconds, as needed by the timeStamp string.
        return System.currentTimeMillis() / 1000;
    }

    private String genNonceStr() {
        // The nonce is the MD5 of a random integer from 0 to 9999 written in decimal.
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private boolean canUseWeixinPay() {
        boolean canPay = false;
        // Returns true at once if the SDK reports the app installed and the API supported.
        // Otherwise it scans installed packages for com.tencent.mm (ignoring case), returns true
        // on a match, and shows a toast and returns false if there is none.
        if (mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI()) {
            canPay = true;

        } else {
            PackageManager packageManager = getContext().getPackageManager();//获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = (pinfo.get(i)).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            ToastUtils.showToast(getContext(), R.string.li_no_install_wchat);
        }
        return canPay;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent payevent) {
        if (payevent.getStateCode() == 1) {
            if (!isRoomTake) {
                ToastUtils.showToast(mActivity, "充值成功");
            } else {
                ToastUtils.showToast(mActivity, "正在充值，请耐心等待到账");
            }
        } else {
            RoomGiftDialog.sendGiftRecharge = false;
            ToastUtils.showToast(mActivity, "取消充值");
        }
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWXPayOrder(RechargeOrderBean order) {
        if (isShowing()) {
            dismissLoadingDlg();
            if (order.isSuccess()) {
                if (!order.heepayResult.equals("0")) {
                    ToastUtils.showToast(getContext(), order.heepayErrorMessage);
                } else {
                    UserManager.getUser().chargeMoney = Long.valueOf(order.rmbAmount);
                    UserManager.getUser().addCoin = Long.valueOf(order.moneyAmount);
                    if (money == Integer.valueOf(order.rmbAmount)) {
                        if (TextUtils.isEmpty(order.heepayToken_id) || TextUtils.isEmpty(order.MCHID) || TextUtils.isEmpty(order.orderNo)) {
                            ToastUtils.showToast(getContext(), "服务器订单有误");
                        } else {
                            ord = Order.createOrder(order.orderNo, Integer.parseInt(order.rmbAmount) * 100, "CNY").addItem(order.rmbAmount, "coin", order.rmbAmount, Integer.parseInt(order.rmbAmount) * 100, 1);
                            TCAgent.onPlaceOrder("" + UserManager.getUserID(), ord);
                            String params = order.heepayToken_id + "," + order.MCHID + "," + order.orderNo + ",30";
                            HPlugin.pay(mActivity, params);
                            LogUtils.e(Tag, "orderNO" + order.orderNo);
                            /***********TOtal AAnalysis********************/
                            Map<String, String> params1 = new HashMap<>();
                            params1.put("skip_recharge_times", "1");
                            TCAgent.onEvent(getContext(), "1v1用户页", "跳转充值页面次数", params1);
                        }
                    } else {
                        // 服务器金额与客户端不一致
                        ToastUtils.showToast(getContext(), "服务器金额有误");
                    }
                }
            } else {
                ToastUtils.showToast(getContext(), order.getMessage());
            }
        }
    }

    /**
     * Each call replaces the loadingDlg reference with a new loading dialog.
     */
    private void showAnimLoading() {
        loadingDlg = UIUtils.showAnimLoading(getContext(), "", false, false);
    }

    /**
     * Only a showing loading dialog is closed and its reference dropped.
     */
    private void dismissLoadingDlg() {
        if (loadingDlg != null && loadingDlg.isShowing()) {
            loadingDlg.dismiss();
            loadingDlg = null;
        }
    }

    /**
     * 支付宝支付
     */
    public void toALiPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    };

    /**
     * Used in room mode. It shows the balance and the needed amount at 2000 coins per yuan, e.g.
     * needRMB 3 shows "(¥3)   6000币", and sets money so the room pay button pays that amount.
     */
    public void setData(int balance, int needRMB) {
        tvBalance.setText("余额 " + balance + "币");
        tvRechargeBean.setText("(¥" + needRMB + ")   " + needRMB * 2000 + "币");
        money = needRMB;
    }

    /**
     * This listener gets room pay button clicks just before beginToPay runs.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 处理支付宝支付结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Reads resultStatus from the Alipay result map and shows a matching toast. In room mode,
        // statuses 4000, 6001, 6002 and any unlisted value clear RoomGiftDialog.sendGiftRecharge.
        // Every status ends with dismiss, which resets the order state.
        public void handleMessage(android.os.Message msg) {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                case "9000":
                    if (!isRoomTake) {
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showToast(mActivity, "正在充值，请耐心等待到账");
                    }
                    break;
                case "8000":
                    Toast.makeText(getContext(), "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                case "4000":
                    if (isRoomTake) {
                        RoomGiftDialog.sendGiftRecharge = false;
                    }
                    Toast.makeText(getContext(), "订单支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case "5000":
                    Toast.makeText(getContext(), "重复请求", Toast.LENGTH_SHORT).show();
                    break;
                case "6001":
                    if (isRoomTake) {
                        RoomGiftDialog.sendGiftRecharge = false;
                    }
                    Toast.makeText(getContext(), "已取消支付", Toast.LENGTH_SHORT).show();
                    break;
                case "6002":
                    if (isRoomTake) {
                        RoomGiftDialog.sendGiftRecharge = false;
                    }
                    Toast.makeText(getContext(), "网络连接出错", Toast.LENGTH_SHORT).show();
                    break;
                case "6004":
                    Toast.makeText(getContext(), "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    if (isRoomTake) {
                        RoomGiftDialog.sendGiftRecharge = false;
                    }
                    // 其他值均按支付失败处理
                    Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            LiveRoomReChargeDlg.this.dismiss();

        }
    };

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!UIUtils.inRangeOfView(roomRootLayout, event)) {
                this.dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

}
