/*
 * A bottom-anchored gift dialog shows a paged grid of purchasable gifts and can show a second page
 * with the user's own gift package. Its send button does not send anything itself; it posts a
 * RoomEvent.SendGift on the event bus. Gift lists come from LiveGiftSDK at construction and later
 * arrive as EventList events, which show() triggers by requesting the balance and a package
 * refresh. The ScrollableView page index decides which grid a send reads from. Selection lives in
 * the two LiveGiftAdapters and is cleared on grid page flips, tab switches and dismiss.
 * Present-goods echo events from the current user decrement the last package gift sent and prune
 * emptied entries.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.DotShowEvent;
import com.eldanex.commerce.bean.EventList;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.PageGridView;
import com.eldanex.commerce.lib.widget.PageMarkView;
import com.eldanex.commerce.lib.widget.ScrollableView;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V6;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_ID_V6;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScrollableView.Callback so that pagerChanged receives the index of the tab page now
 * in view: 0 is the purchasable grid and 1 is the package grid.
 */
public class LiveGiftDialog extends BaseDialog implements ScrollableView.Callback {
    public static final String TAG = "GiftDialog";
    /**
     * Passed as the "which" argument to the task listener when the task link is tapped.
     */
    public static int FINISH_TASK_ID = 1;

    private LiveApplication application;
    private ImageView ivPackageNull;
    private Button tabLiveGift;
    private Button tabPackGift;
    private ImageView packGiftIcon;
    private LinearLayout packGiftContent;
    private ScrollableView scrollable;
    private LiveGiftAdapter giftAdapter;
    private PageGridView giftGridView;
    private PageMarkView giftMarkView;
    private LiveGiftAdapter packAdapter;
    private PageGridView packGridView;
    private PageMarkView packMarkView;
    private TextView userCoinText;
    private Button rechargeBttn;
    private Button sendGiftBttn;
    private TextView tvGiftDesc;
    private List<Gift> liveGiftList;
    private List<Gift> userGiftList;
    private RelativeLayout bottomBar;
    private LinearLayout content;
    /**
     * Colour string parsed with Color.parseColor for the bottom bar and content backgrounds, only
     * in CREATE_FROM_QQ dialogs.
     */
    private String BACK_QIQI = "#E6000000";
    private long roomid;
    /**
     * One of the RoomMsgDialog CREATE_FROM_* constants. It picks the gift list source, decides
     * whether the package page exists, and sets the type tag on posted send events.
     */
    private int type;
    /**
     * Last page index reported by pagerChanged. It starts at 0, so the gift description stays
     * visible before any callback arrives.
     */
    private int page;
    private RoomRequest mRoomRequest;
    private TextView tvPackageNull;
    private TextView tvPackageForTask;//去任务领取礼包
    private DialogInterface.OnClickListener listener;
    /**
     * Package gift taken from userGiftList at the last package send. updateGiftBagList decrements
     * its giftNum each time it runs, and the change shows in the list as long as that list has not
     * been replaced since.
     */
    private Gift sentPackGift;

    /**
     * 点击去任务领取礼包时的回调
     *
     * @param listener
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * The order of calls matters: setContentView must run before intializeView so that
     * findViewById resolves, intializeView before dealQiQiView because it reads those fields, and
     * refreshGiftList last because it needs giftGridView. Casting getApplication() requires the
     * host application to be a LiveApplication.
     */
    public LiveGiftDialog(Activity context, long roomId, int type) {
        super(context, R.style.conciseDialog);
        setContentView(R.layout.li_dialog_gift);

        this.application = (LiveApplication) context.getApplication();

        roomid = roomId;
        this.type = type;

        // The window spans the full width, wraps its content height, sits at the bottom and does
        // not dim the room behind it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0f;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        intializeView();
        // QQ and LINK dialogs lose the package page; every other type keeps both pages.
        if (type == RoomMsgDialog.CREATE_FROM_QQ || type == RoomMsgDialog.CREATE_FROM_LINK) {
            dealQiQiView();
        }
        mRoomRequest = new RoomRequest();
        // Registered from here; BaseDialog unregisters on dismiss and registers again on show,
        // and release() unregisters for good.
        EventBusManager.getInstance().register(this);

        // If type matches none of the three constants, giftlist stays null and that null is passed
        // on to refreshGiftList.
        List<Gift> giftlist = null;
        if (type == RoomMsgDialog.CREATE_FROM_GG) {
            giftlist = LiveGiftSDK.getInstance().liveGiftList();
        } else if (type == RoomMsgDialog.CREATE_FROM_QQ) {
            giftlist = LiveGiftSDK.getInstance().qiqiGiftList();
        } else if (type == RoomMsgDialog.CREATE_FROM_LINK) {
            giftlist = LiveGiftSDK.getInstance().linkGiftList();
        }
        refreshGiftList(giftlist);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 处理奇奇的礼物面板
     */
    private void dealQiQiView() {
        // Only QQ dialogs get the dark backgrounds and the selected tab drawable; LINK dialogs
        // share the rest of the changes below.
        if (type == RoomMsgDialog.CREATE_FROM_QQ) {
            bottomBar.setBackgroundColor(Color.parseColor(BACK_QIQI));
            content.setBackgroundColor(Color.parseColor(BACK_QIQI));
            tabLiveGift.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.live_gift_bag_selected));
        }
        tabPackGift.setVisibility(View.GONE);
        packGiftIcon.setVisibility(View.GONE);
        packGiftContent.setVisibility(View.GONE);

        // Drops the second child of the scrollable, leaving only the purchasable page, so
        // getPosition should not report 1 for these dialogs.
        scrollable.removeViewAt(1);
        giftGridView.setOrientation(PageGridView.VERTICAL);
    }

    private void intializeView() {
        scrollable = (ScrollableView) findViewById(R.id.scrollable);
        tabLiveGift = (Button) findViewById(R.id.tabLiveGift);
        tabPackGift = (Button) findViewById(R.id.tabPackGift);
        packGiftIcon = (ImageView) findViewById(R.id.packGiftIcon);

        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        content = (LinearLayout) findViewById(R.id.ll_content_gift_dialog);

        packGiftContent = (LinearLayout) findViewById(R.id.pack_gift_content);

        sendGiftBttn = (Button) findViewById(R.id.sendGiftBttn);

        giftGridView = (PageGridView) findViewById(R.id.giftGridView);
        giftMarkView = (PageMarkView) findViewById(R.id.giftMarkView);

        packGridView = (PageGridView) findViewById(R.id.packGridView);
        packMarkView = (PageMarkView) findViewById(R.id.packMarkView);

        userCoinText = (TextView) findViewById(R.id.userCoinText);
        rechargeBttn = (Button) findViewById(R.id.rechargeBttn);
        tvGiftDesc = (TextView) findViewById(R.id.tv_gift_desc);

        ivPackageNull = (ImageView) findViewById(R.id.ivPackageNull);
        tvPackageNull = (TextView) findViewById(R.id.tvPackageNull);
        tvPackageForTask = (TextView) findViewById(R.id.tvPackageForTask);

        // 是否要显示红点(展示过后，就不必再展示)
        packGiftIcon.setVisibility((application.isShowGiftDot()) ? View.VISIBLE : View.GONE);

        // Page changes of the outer scrollable are delivered to pagerChanged.
        scrollable.setCallback(this);

        tabLiveGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollable.scrollToPage(0);
            }
        });

        tabPackGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollable.scrollToPage(1);
            }
        });

        rechargeBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("进入充值页面来源", "直播间礼物面板充值");
                TCAgent.onEvent(getContext(), "充值", "进入充值页面", map);
                TCAgent.onEvent(getContext(), "直播间", "点击礼物面板充值按钮");
                LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(roomid);
            }
        });

        sendGiftBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLiveGift();
            }
        });

        // On each page flip of the purchasable grid, the current selection is cancelled and the
        // default description restored, so no selection is left on a page that is out of view.
        giftGridView.setOnPageChangeListener(new PageGridView.OnPageChangeListener() {
            @Override
            public void onPageChange(int page) {
                giftMarkView.setPageIndex(page);
                if (giftAdapter != null) {
                    int selected = giftAdapter.getSelected();

                    View view = giftGridView.getItemView(selected);
                    giftAdapter.cancleSelect(view);
                    tvGiftDesc.setText(R.string.default_gift_desc);
                }

            }
        });

        packGridView.setOnPageChangeListener(new PageGridView.OnPageChangeListener() {
            @Override
            public void onPageChange(int page) {
                packMarkView.setPageIndex(page);
                if (packAdapter != null) {
                    int selected = packAdapter.getSelected();

                    View view = packGridView.getItemView(selected);
                    packAdapter.cancleSelect(view);
                    tvGiftDesc.setText(R.string.default_gift_desc);
                }

            }
        });

        giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickNormalGift(position);
            }
        });

        packGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPackageGift(position);
            }
        });

        // Dismisses at once, then calls the listener 200 ms later through the tapped view's
        // message queue. With no listener set, the tap does nothing, not even dismiss.
        tvPackageForTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClick(LiveGiftDialog.this, FINISH_TASK_ID);
                        }
                    }, 200);
                    dismiss();
                }
            }
        });

        // Initial state: the purchasable tab is highlighted and page 0 is shown.
        tabLiveGift.setSelected(true);
        scrollable.scrollToPage(0);
    }


    /**
     * Builds a new adapter on every call, which drops any selection and tap count. The page marks
     * appear only with more than one page and are reset to page 0.
     */
    public void refreshGiftList(List giftlist) {
        liveGiftList = giftlist;
        giftAdapter = new LiveGiftAdapter(giftlist, true);
        giftGridView.setAdapter(giftAdapter);

        int pageCount = giftGridView.getPageCount();
        int visibility = (pageCount > 1) ? View.VISIBLE : View.GONE;
        giftMarkView.setVisibility(visibility);
        giftMarkView.setPageInfo(pageCount, 0);
    }

    /**
     * Counts that repeated taps on a purchasable gift step through; clickNormalGift moves to the
     * entry after the current count and wraps at the end.
     */
    int[] numbers = new int[]{1, 99, 199, 520, 999, 1314, 9999};

    /**
     * 礼物点击事件
     *
     * @param position
     */
    private void clickNormalGift(int position) {
        // A selected index of -1 means nothing is selected. A different previously selected cell
        // is cancelled before the new one is handled.
        int selected = giftAdapter.getSelected();
        if (selected != position && selected > -1) {
            View view = giftGridView.getItemView(selected);
            giftAdapter.cancleSelect(view);
        }
        Gift gift = liveGiftList.get(position);
        int clicknum = giftAdapter.getClicknum();
        // base_good_id must be a decimal integer string, or parseInt throws NumberFormatException.
        int gift_id = Integer.parseInt(gift.base_good_id);
        // 6000~6500 的礼物已选中数量时不再切换数量
        if (gift_id < 6000 || gift_id > 6500 || clicknum <= 0) {
            int index = -1;
            int length = numbers.length;
            for (int i = 0; i < length; i++) {
                if (numbers[i] == clicknum) {
                    index = i;
                    break;
                }
            }

            index++;
            if (index >= length) {
                index = 0;
            }
            clicknum = numbers[index];

            View view = giftGridView.getItemView(position);
            // updateSelect marks the cell with the count and returns the description text to show.
            String giftDesc = giftAdapter.updateSelect(view, position, clicknum);
            tvGiftDesc.setText(giftDesc);
        }
    }

    /**
     * Package gifts use a fixed count of 1, with no cycling through numbers.
     */
    private void clickPackageGift(int position) {
        int selected = packAdapter.getSelected();
        if (selected != position && selected > -1) {
            View view = packGridView.getItemView(selected);
            packAdapter.cancleSelect(view);
        }

        View view = packGridView.getItemView(position);
        String giftDesc = packAdapter.updateSelect(view, position, 1);
        tvGiftDesc.setText(giftDesc);
    }


    @Override
    public void show() {
        // Both requests go out before the dialog appears. The package list returns through
        // onEventGiftList; the balance text changes only when setCoin is called.
        mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid(), "money");
        LiveGiftSDK.getInstance().refreshUserGift();
        super.show();
    }

    /**
     * 设置当前用户的余额
     *
     * @param coin
     */
    public void setCoin(String coin) {
        // Null or empty input leaves the old text in place. The string is parsed as a double,
        // values below 1 (negatives included) show as 0, and others are truncated: "12.9" shows 12
        // and "0.5" shows 0. Non-numeric input throws NumberFormatException.
        LogUtils.d(TAG, "CLASS GiftDialog" + "FUNC setCoin(),RUN...");
        Context context = getContext();
        if (context == null)
            return;
        if (TextUtils.isEmpty(coin))
            return;
        if (userCoinText != null) {
            double dcoin = Double.parseDouble(coin);
            if (dcoin < 1) {
                dcoin = 0;
            }
            long lcoin = (long) dcoin;
            userCoinText.setText(lcoin + "");
        }
    }
    @Override
    public void dismiss() {
        // The exit animation is set before super.dismiss. Clearing the selection and the adapter's
        // animation state lets a reopened dialog start with nothing selected.
        getWindow().setWindowAnimations(R.style.dialogAnim);

        TCAgent.onEvent(getContext(), "直播间", "关闭礼物面板");
        if (giftAdapter != null) {
            int selected = giftAdapter.getSelected();
            View view = giftGridView.getItemView(selected);
            giftAdapter.cancleSelect(view);
            tvGiftDesc.setText(R.string.default_gift_desc);
            giftAdapter.resetAnimState();
        }
        super.dismiss();
    }

    /**
     * 送出礼物功能
     */
    public void sendLiveGift() {
        // The network check comes first. Page 0 sends from the paid list and page 1 from the
        // package; any other position does nothing.
        Context context = getContext();
        if (!Utils.isNetworkAvailable(context)) {
            if (context != null) {
                ToastUtils.showToast(context, R.string.sdk_network_unreachable, true);
            }
            return;
        }

        int position = scrollable.getPosition();
        if (position == 0) {
            sendGiftFromPay(context);
        } else if (position == 1) {
            sendGiftFromPackage(context);
        }
    }

    /**
     * The selected index points into userGiftList, the list packAdapter was built from. It is
     * stored in sentPackGift so that the later present-goods event can decrement it.
     */
    private void sendGiftFromPackage(Context context) {
        int selected = -1;
        if (packAdapter != null)
            selected = packAdapter.getSelected();
        if (selected < 0) {
            ToastUtils.showToast(context, context.getString(R.string.li_please_choose_gift));
            return;
        }
        Gift gift = userGiftList.get(selected);
        if (gift == null) {
            showToast(getContext().getString(R.string.li_please_choose_gift));
            return;
        }

        int gift_id = Integer.parseInt(gift.base_good_id);
        sentPackGift = gift;
        // Count is 1 and the type tag is CREATE_FROM_GG whatever the dialog type; only the fourth
        // argument differs: 1 for id 7072, 2 for every other id.
        if (gift_id == 7072) {
            EventBusManager.getInstance().post(new RoomEvent.SendGift(0, gift, 1, 1, RoomMsgDialog.CREATE_FROM_GG));
        } else {
            EventBusManager.getInstance().post(new RoomEvent.SendGift(0, gift, 1, 2, RoomMsgDialog.CREATE_FROM_GG));
        }
    }

    /**
     * The count sent is the adapter's current tap count. The fourth argument is 0 here, and the
     * type tag is CREATE_FROM_QQ for QQ dialogs and CREATE_FROM_GG otherwise, LINK included.
     */
    private void sendGiftFromPay(Context context) {
        int selected = -1;
        if (giftAdapter != null)
            selected = giftAdapter.getSelected();

        int clicknum = -1;
        if (giftAdapter != null)
            clicknum = giftAdapter.getClicknum();

        if (selected < 0) {
            ToastUtils.showToast(context, context.getString(R.string.li_please_choose_gift));
            return;
        }
        Gift gift = liveGiftList.get(selected);
        if (gift == null) {
            showToast(getContext().getString(R.string.li_please_choose_gift));
            return;
        }
        if (type == RoomMsgDialog.CREATE_FROM_QQ) {
            EventBusManager.getInstance().post(new RoomEvent.SendGift(0, gift, clicknum, 0, RoomMsgDialog.CREATE_FROM_QQ));
        } else {
            EventBusManager.getInstance().post(new RoomEvent.SendGift(0, gift, clicknum, 0, RoomMsgDialog.CREATE_FROM_GG));
        }
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Final unregister from the event bus, for when the dialog is discarded rather than just
     * dismissed.
     */
    public void release() {
        EventBusManager.getInstance().unregister(this);
    }


    /**
     * Runs on the main thread. GG dialogs route the payload by its list type. QQ and LINK dialogs
     * ignore the payload and reload the SDK's cached list on any EventList event, which resets the
     * current selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGiftList(EventList<Gift> data) {
        if (type == RoomMsgDialog.CREATE_FROM_GG) {
            if (data.getType().equals(LiveGiftSDK.TYPE_FOR_LIVE)) {
                refreshGiftList(data.getList());
            } else if (data.getType().equals(LiveGiftSDK.TYPE_FOR_USER)) {
                updateUserGiftList(data.getList());
            }
        } else if (type == RoomMsgDialog.CREATE_FROM_QQ) {
            refreshGiftList(LiveGiftSDK.getInstance().qiqiGiftList());
        } else if (type == RoomMsgDialog.CREATE_FROM_LINK) {
            refreshGiftList(LiveGiftSDK.getInstance().linkGiftList());
        }

    }

    /**
     * Called with the new tab page. On page 1, while the package dot flag is set, it posts a
     * DotShowEvent keeping the coin-dot flag and clearing the package dot, then hides the icon.
     * The application flag itself is not changed here.
     */
    @Override
    public void pagerChanged(int page) {
        this.page = page;

        if (page == 1 && application.isShowGiftDot()) {
            DotShowEvent ev = new DotShowEvent(application.isShowCoinDot(), false);
            EventBusManager.getInstance().post(ev);
            packGiftIcon.setVisibility(View.GONE);
        }


        tabLiveGift.setSelected(page == 0);
        tabPackGift.setSelected(page == 1);

        if (page == 0) {
            TCAgent.onEvent(getContext(), "直播间", "点击礼物面板礼物按钮");
            TCAgent.onEvent(getContext(), "直播间", "进入礼物面板礼物页面");
        } else if (page == 1) {
            TCAgent.onEvent(getContext(), "直播间", "点击礼物面板礼包按钮");
            TCAgent.onEvent(getContext(), "直播间", "进入礼物面板礼包页面");
        }

        // The empty-package views are toggled on every page change. The description is hidden only
        // on page 1 with an empty or null package.
        boolean hasData = false;
        if (userGiftList != null) {
            if (userGiftList.size() > 0) {
                hasData = true;
            }
        }
        ivPackageNull.setVisibility(hasData ? View.GONE : View.VISIBLE);
        tvPackageNull.setVisibility(hasData ? View.GONE : View.VISIBLE);
        tvPackageForTask.setVisibility(hasData ? View.GONE : View.VISIBLE);
        packGridView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        tvGiftDesc.setVisibility(hasData || page == 0 ? View.VISIBLE : View.GONE);

        // Both grids lose their selection on any tab change, so a send never uses a selection made
        // on the other page.
        if (giftAdapter != null) {
            int selected = giftAdapter.getSelected();
            View view = giftGridView.getItemView(selected);
            giftAdapter.cancleSelect(view);
        }

        if (packAdapter != null) {
            int selected = packAdapter.getSelected();
            View view = packGridView.getItemView(selected);
            packAdapter.cancleSelect(view);
        }

        tvGiftDesc.setText(R.string.default_gift_desc);
    }

    /**
     * Sets the same visibility on direct children only; nested descendants are left as they are.
     */
    public void setChildrenVisible(ViewGroup parent, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            child.setVisibility(visibility);
        }
    }

    /**
     * 赠送礼物成功后调用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsIDCoin(STRU_CL_CAS_PRESENT_GOODS_ID_V6 goodsId) {
        if (goodsId.m_i64SenderUserID == LiveSDKManager.getInstance().getUid()) {
            if (goodsId.m_iProperty != 0) {
                updateGiftBagList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsIDCoin(STRU_CL_CHS_PRESENT_GOODS_ID_V6 goodsId) {
        if (goodsId.m_i64SenderUserID == LiveSDKManager.getInstance().getUid()) {
            if (goodsId.m_iProperty != 0) {
                updateGiftBagList();
            }
        }
    }


    /**
     * Null data keeps the previous list and adapter but still refreshes the page marks and the
     * empty views. Otherwise the given list is sorted in place with Gift.changeTimeComparator and
     * becomes the adapter's data.
     */
    public void updateUserGiftList(List<Gift> data) {
        if (data != null) {
            userGiftList = data;
            Collections.sort(userGiftList, Gift.changeTimeComparator);
            for (int i = 0; i < userGiftList.size(); i++) {
                int num = userGiftList.get(i).giftNum;
                // Removes in place with i-- so the element shifted into slot i is checked too. For
                // counts [0,0,3]: remove gives [0,3], i returns to 0, remove again gives [3], and
                // 3 is kept. Negative counts are kept here.
                if (num == 0) {
                    userGiftList.remove(i);
                    i--;
                }
            }
            packAdapter = new LiveGiftAdapter(userGiftList, false);
            packGridView.setAdapter(packAdapter);
        }


        boolean hasData = false;
        if (userGiftList != null) {
            if (userGiftList.size() > 0) {
                hasData = true;
            }
        }

        // The page marks are reset to page 0 because the adapter was rebuilt.
        int pageCount = packGridView.getPageCount();
        int visibility = View.GONE;
        if (pageCount > 1) {
            visibility = View.VISIBLE;
        }
        packMarkView.setVisibility(visibility);
        packMarkView.setPageInfo(pageCount, 0);

        ivPackageNull.setVisibility(hasData ? View.GONE : View.VISIBLE);
        tvPackageNull.setVisibility(hasData ? View.GONE : View.VISIBLE);
        tvPackageForTask.setVisibility(hasData ? View.GONE : View.VISIBLE);
        packGridView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        tvGiftDesc.setVisibility(hasData || page == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each package send uses a count of one, so the sent entry loses one item; emptied entries
     * are then removed walking from the end, so a removal never shifts an index still to be
     * visited.
     */
    private void updateGiftBagList() {
        // packAdapter is set only together with userGiftList in updateUserGiftList, so a non-null
        // adapter means the list is non-null.
        if (packAdapter != null) {
            // Captured before any removal, so it is compared against the original indices during
            // the backward walk.
            int selected = packAdapter.getSelected();
            int datasize = userGiftList.size();
            if (sentPackGift != null) {
                sentPackGift.giftNum -= 1;
            }
            for (int i = datasize - 1; i >= 0; i--) {
                Gift gift = userGiftList.get(i);
                // Here any count at or below 0 is removed, and the selection is cancelled if the
                // removed entry was the selected one.
                if (gift.giftNum <= 0) {
                    userGiftList.remove(i);
                    if (i == selected) {
                        View view = packGridView.getItemView(selected);
                        packAdapter.cancleSelect(view);
                    }
                }
            }
            // The adapter is notified rather than rebuilt, so the surviving selection state is
            // kept.
            packAdapter.notifyDataSetChanged();

            // Only the visibility of the page marks is updated; unlike updateUserGiftList, the
            // page info is not reset here.
            int packpagecount = packGridView.getPageCount();
            int visibility = View.GONE;
            if (packpagecount > 1) {
                visibility = View.VISIBLE;
            }

            packMarkView.setVisibility(visibility);

            datasize = userGiftList.size();
            ivPackageNull.setVisibility(datasize > 0 ? View.GONE : View.VISIBLE);
            tvPackageNull.setVisibility(datasize > 0 ? View.GONE : View.VISIBLE);
            tvGiftDesc.setVisibility((datasize > 0 || page == 0) ? View.VISIBLE : View.GONE);
            tvPackageForTask.setVisibility(datasize > 0 ? View.GONE : View.VISIBLE);
            packGridView.setVisibility(userGiftList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

}
