/*
 * Runs a live-room screen that plays the anchor's video stream, shows chat, entrants, gifts and
 * flowers, and lets the viewer send messages and gifts. onCreate reads RoomParams, builds the
 * views and asks for the user's balance. It then connects the QiQi room, logging in first when no
 * QiQi login is stored, and logs into LiveRoomManager, fetching the cqs server list first when
 * none is cached. Server messages reach handleServerMessage, which queues them on a Handler so
 * that handleMessage updates views on that Handler's thread; EventBus subscribers on the main
 * thread handle login, balance, server-list, gift and close events. selectedUser is set from
 * mic-state messages, is the gift receiver and must be non-null before a gift can be sent, while
 * showFinishedView tears down dialogs, the room connection and playback once the anchor is gone.
 */
package com.eldanex.commerce.sdk.qiqi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.BindPhoneEvent;
import com.eldanex.commerce.bean.RUIDBottomClickEvent;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CHECK_CAS_KEEP_LIVE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V6;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.qiqi.bean.HappyPKData;
import com.eldanex.commerce.sdk.qiqi.bean.MicChangeState;
import com.eldanex.commerce.sdk.qiqi.bean.MicState;
import com.eldanex.commerce.sdk.qiqi.bean.ScBaseBean;
import com.eldanex.commerce.sdk.qiqi.bean.ScFlowerBroadCastResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScGift345BroadCastResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScGiftBroadCastResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScGiftQiQiResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScHappyPKResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScLinkMicInfo;
import com.eldanex.commerce.sdk.qiqi.bean.ScLogin;
import com.eldanex.commerce.sdk.qiqi.bean.ScMicList;
import com.eldanex.commerce.sdk.qiqi.bean.ScSpeakBroadCastResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScUserInRoomResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScUserNum;
import com.eldanex.commerce.sdk.qiqi.bean.ScUserOutRoomResponse;
import com.eldanex.commerce.sdk.qiqi.bean.ScUserSpeakResponse;
import com.eldanex.commerce.sdk.qiqi.bean.UserInfo;
import com.eldanex.commerce.sdk.qiqi.bean.UserListUpdateEvent;
import com.eldanex.commerce.sdk.ui.GiftShowContainer;
import com.eldanex.commerce.sdk.ui.LiveGiftDialog;
import com.eldanex.commerce.sdk.ui.LivePageModel;
import com.eldanex.commerce.sdk.ui.QiQiLiveFinishedView;
import com.eldanex.commerce.sdk.ui.QiQiRoomTopUsersView;
import com.eldanex.commerce.sdk.ui.RoomLoadingView;
import com.eldanex.commerce.sdk.ui.room.PublicChatAreaView;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.widget.BindPhoneNumDialog;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Handler.Callback so queued server messages land in handleMessage, and is passed to
 * the QiQiRoomManager built in onCreate, whose messages arrive through handleServerMessage; click
 * handling for the bottom icons also lives here.
 */
public class LiveQiQiViewBuilder extends LivePageModel implements Handler.Callback, MessageHandler, QiQiProtocolConstant, View.OnClickListener {
    private static final String TAG = "LiveQiQiViewBuilder";

    /**
     * 齐齐聊天室登录凭据
     */
    private static long mQiQiUserId = 20998444;
    private static String mQiQiMeck = "YOUR_QIQI_MECK";
    private static final String APPLEID = "YOUR_APP_ID";

    private RelativeLayout mRootView;// 根布局对象
    private PLVideoTextureView mVideoView;

    private GiftShowContainer giftShowContainer;
    private ImageView btnPopGift;//底部发出礼物列表的图标
    private ImageView send_message;
    private ImageView closeBar;//关闭整个页面
    private ImageView greenProvideIv;

    private PublicChatAreaView chatAreaView;
    private RoomMsgDialog msgDialog; //底部发送按钮对应的窗口
    public LiveGiftDialog giftDialog;
    private RelativeLayout topRoomContainerLayout;
    private QiQiRoomTopUsersView roomTopUsersView;

    private RoomLoadingView mRoomLoadingView;

    private BindPhoneNumDialog phoneNumDialog;
    private QiQiLiveFinishedView qiQiLiveFinishedView;
    /**
     * Created in onCreate with this object as its callback; every server message passes through
     * it, and onDestroy empties its queue so no queued message updates views after teardown.
     */
    private Handler mHandler;
    private QiQiRoomManager mQiQiRoomManager;
    private RoomParams mRoomParams;

    /**
     * Copied from RoomParams in onCreate and stays 0 when no params were passed; used for the
     * LiveRoomManager login and the gift dialog.
     */
    public int roomId = 0;
    private String roomHeadImg = "";
    private String roomName = "";
    /**
     * Starts from RoomParams and is overwritten with the first mic slot's user when a mic list (id
     * 116) reports that slot on; shown on the finished view.
     */
    public long anchorId;
    private String anchorHeadImg = "";
    private String anchorName = "";
    /**
     * Receiver for every gift this page sends; null means the anchor is off mic, and
     * onEventSendGift then only shows a toast.
     */
    public RoomUser selectedUser;
    /**
     * Set once the finished view has been shown; together with the view still being attached, it
     * makes later calls to showFinishedView return early.
     */
    private boolean isshowFinishedView = false;
    /**
     * Last online count from message 307, handed to the finished view; it stays 0 until such a
     * message arrives.
     */
    private int onUserCount = 0;
    private RoomRequest mRoomRequest;
    private RoomDetailInfo mRoomDetailInfo;
    /**
     * Set when a mic list starts playback so the next PK-end status only clears it instead of
     * stopping the anchor stream.
     */
    private boolean isMicBack;
    /**
     * Built on the first insufficient-coin reply and reused on every later one.
     */
    private ConfirmDialog rechargeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is made so the replies below (balance, QiQi login, server
        // list) reach their subscribers; onDestroy unregisters first.
        EventBusManager.getInstance().register(this);
        // Handler(Callback) binds to the current thread's Looper, so handleMessage runs on the
        // thread that runs onCreate.
        mHandler = new Handler(this);

        setContentView(R.layout.live_qiqi_view_builder);

        mRoomRequest = new RoomRequest();
        // Must exist before initView, which reads its user list for the top bar and hands it to
        // the message dialog.
        mQiQiRoomManager = new QiQiRoomManager(this);

        // Needs non-null arguments; without a roomParams entry no view is wired and no connection
        // is made, and the page stays on its bare layout.
        mRoomParams = (RoomParams) getArguments().getSerializable("roomParams");
        if (mRoomParams != null) {
            roomId = mRoomParams.roomId;
            roomHeadImg = mRoomParams.roomFace;
            roomName = mRoomParams.roomName;
            anchorId = mRoomParams.anchorId;
            anchorHeadImg = mRoomParams.anchorHead;
            anchorName = mRoomParams.anchorName;
            initView();
            // The reply comes back as a UserBalance event, which fills the coin shown in the gift
            // dialog.
            mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid(), "ide,grade,face,money");
            // With a stored QiQi login the room connects at once; otherwise reqLogin runs, and
            // onEventRsLoginQiQi connects after a successful reply.
            if (isQiQiUserValid()) {
                connectServer();
            } else {
                loginQiQi();
            }

            // Runs independently of the QiQi connection; both logins proceed in parallel.
            enterRoom(mRoomRequest);
        }
    }

    private void initView() {

        mRootView = (RelativeLayout) this.findViewById(R.id.room_root_view);
        mVideoView = (PLVideoTextureView) this.findViewById(R.id.pl_videoview);

        topRoomContainerLayout = (RelativeLayout) this.findViewById(R.id.top_room_container_layout);
        // The top bar shares the manager's user list; onUpdateUserList later pushes the refreshed
        // list into it.
        roomTopUsersView = new QiQiRoomTopUsersView(getContext(), anchorId,
                anchorHeadImg, anchorName, mQiQiRoomManager.getUserList());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 places the top bar beneath any other children of the container.
        topRoomContainerLayout.addView(roomTopUsersView, 0, lp);

        giftShowContainer = (GiftShowContainer) this.findViewById(R.id.gift_show_container);

        chatAreaView = (PublicChatAreaView) findViewById(R.id.chatAreaView);
        chatAreaView.setRoomContext(getActivity());
        // A fixed system line is shown first so the chat area is never empty on entry.
        chatAreaView.showSystemMsg(getResources().getString(R.string.sdk_room_first_system_msg), 0, false);


        greenProvideIv = (ImageView) findViewById(R.id.green_prvoide_iv);
        greenProvideIv.setOnClickListener(this);

        btnPopGift = (ImageView) findViewById(R.id.btnPopGift);
        btnPopGift.setOnClickListener(this);

        closeBar = (ImageView) findViewById(R.id.closeBar);
        closeBar.setOnClickListener(this);

        send_message = (ImageView) findViewById(R.id.iv_send_message);
        send_message.setOnClickListener(this);
        phoneNumDialog = new BindPhoneNumDialog(getActivity());
        // The gift dialog is tagged with CREATE_FROM_QQ, and onEventSendGift uses that tag to
        // route gifts through the QiQi send path.
        giftDialog = new LiveGiftDialog(getActivity(), roomId, RoomMsgDialog.CREATE_FROM_QQ);
        msgDialog = new RoomMsgDialog(getActivity());
        msgDialog.setRoomType(RoomMsgDialog.CREATE_FROM_QQ, mQiQiRoomManager);
        qiQiLiveFinishedView = new QiQiLiveFinishedView(getActivity());

        // mRoomParams is non-null here because initView only runs from the non-null branch of
        // onCreate.
        mRoomLoadingView = new RoomLoadingView(getActivity(), mRoomParams.anchorHead);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The loading view covers the room until message 140 reports a successful login and
        // removes it.
        mRootView.addView(mRoomLoadingView, layoutParams);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnPopGift) {
            giftDialog.show();

        } else if (id == R.id.iv_send_message) {
            // Null opens the dialog without a preset recipient.
            clickMsgPanel(null);

        } else if (id == R.id.closeBar) {
            // Only reports a close result to the host; nothing is torn down here.
            exitRoom();
        } else if (id == R.id.green_prvoide_iv) {
            // Opens a fixed web page inside WebViewActivity.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, "http://jb.ccm.gov.cn/");
            startActivity(intent);
        }
    }

    /**
     * With a cached, non-empty cqs server list it logs in at once; otherwise it requests the list,
     * and receiveCqsList stores it and then logs in.
     */
    public void enterRoom(RoomRequest roomRequest) {
        if (LiveRoomManager.getInstance().cqsList != null &&
                LiveRoomManager.getInstance().cqsList.size() != 0) {

            LiveRoomManager.getInstance().login(roomId, getLoginUser());
        } else {
            roomRequest.getServerList("cqs");
        }

    }

    /**
     * Returns the SDK's stored room user when one exists; otherwise it builds a new user from the
     * SDK's individual uid, name, meck, province and face fields.
     */
    public com.eldanex.commerce.sdk.bean.RoomUser getLoginUser() {
        com.eldanex.commerce.sdk.bean.RoomUser mRoomUser = LiveSDKManager.getInstance().getRoomUser();
        com.eldanex.commerce.sdk.bean.RoomUser u = new com.eldanex.commerce.sdk.bean.RoomUser();
        if (mRoomUser == null) {
            u.uid = LiveSDKManager.getInstance().getUid();
            u.name = LiveSDKManager.getInstance().getUserName();
            u.meck = LiveSDKManager.getInstance().getMeck();
            u.province = LiveSDKManager.getInstance().getProvince();
            u.faceUrl = LiveSDKManager.getInstance().getFaceUrl();
        } else {
            // The freshly built object is dropped in favour of the stored one.
            u = mRoomUser;
        }
        return u;
    }

    /**
     * Sets the recipient before showing the dialog, so each opening replaces the previous target,
     * including with null.
     */
    public void clickMsgPanel(RoomUser toSendUser) {
        msgDialog.setSelectUser(toSendUser, RoomMsgDialog.CREATE_FROM_QQ);
        msgDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Layout is redone on every resume so the video and chat margins track the measured height
        // of the top bar.
        changPosition();
        // Only a paused stream is resumed; a stream in any other state is left alone.
        if (mVideoView != null && mVideoView.getPlayerState() == PlayerState.PAUSED) {
            mVideoView.start();
        }
    }

    private void changPosition() {
        if (roomTopUsersView == null) {
            return;
        }
        // A size of 0 with UNSPECIFIED lets the top bar report its natural height before it has
        // been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        roomTopUsersView.measure(w, h);          //measure
        int intheight = roomTopUsersView.getMeasuredHeight();
        int winWidth = Utils.getWinWidth(getActivity());
        // Gives a 4:3 video area: a 1080-pixel-wide window yields 1080 * 3 / 4 = 810, and integer
        // division drops remainders, so 1001 yields 750.
        int videoHeight = winWidth * 3 / 4;
        RelativeLayout.LayoutParams rlVideoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);
        // The video starts directly under the top bar.
        rlVideoParams.setMargins(0, intheight, 0, 0);
        mVideoView.setLayoutParams(rlVideoParams);
        RelativeLayout.LayoutParams chatParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Chat starts under the video and leaves 45dp at the bottom; a 120-pixel top bar and an
        // 810-pixel video give a top margin of 930.
        chatParams.setMargins(0, intheight + videoHeight, 0, Utils.dip2px(getContext(), 45.0F));
        chatAreaView.setLayoutParams(chatParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The gift dialog is dismissed on pause so it does not stay over a paused page; the
        // message dialog is left as it is.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no event handler runs against views that are being released below.
        EventBusManager.getInstance().unregister(this);
        // Logout is requested before LiveRoomManager is closed further down, so the request still
        // has a connection to go out on.
        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
        if (mHandler != null) {
            // A null token removes every pending message and callback, so no queued server message
            // reaches handleMessage after this point.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            Log.i("mVideoView", "mVideoView.getPlayerState():" + mVideoView.getPlayerState());
        }
        if (mQiQiRoomManager != null) {
            // Closes the QiQi room connection that connectServer opened.
            mQiQiRoomManager.close();
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (giftShowContainer != null) {
            giftShowContainer.release();
        }
		/*登出关闭*/
        LiveRoomManager.getInstance().close(true, true);
        // The superclass teardown runs last, after all of this page's resources are released.
        super.onDestroy();
    }

    private boolean isQiQiUserValid() {
        // Only reads the login flag stored by UserManager; it does not check the server.
        return UserManager.getInstance().isLoginQiQi();
    }

    private void connectServer() {
        // Needs mRoomParams set; uses the room's qiqiRoomId with the uid and meck that UserManager
        // stored.
        mQiQiRoomManager.connect(mRoomParams.qiqiRoomId, UserManager.getInstance().getQiqiUid(), UserManager.getInstance().getQiqiMeck());
    }

    private void loginQiQi() {
        // Fire-and-forget; the result arrives as an RsLoginQiQi event.
        new HomeRequest().reqLogin();
    }

    // 连接保活检测结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUserLogout(STRU_CHECK_CAS_KEEP_LIVE_ID obj) {
        // 60 * 2000 is 120000; only a keep-alive result described as alreadyLogout with exactly
        // that overTime ends the room with a toast. Any other result ends the room when the
        // network is down, or logs in again when it is up.
        if (obj.m_describ.equals("alreadyLogout") && obj.overTime == 60 * 2000) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.live_net_error_and_out_room));
            showFinishedView();
        } else {
            if (!Utils.isNetworkConnected(getApplicationContext())) {
                showFinishedView();
            } else {
                reLogin();
            }
        }

    }


    /**
     * Drops the current LiveRoomManager session and logs in to the same room again, keeping the
     * upload flag; it is used after a failed keep-alive and after an auth error on a gift reply.
     */
    public void reLogin() {
        //登录之前，先登出，并保留上传流标记
        LiveRoomManager.getInstance().getRoomCmdHandler().reqLogout();
        // The flag is read before close and written back after it, so the upload setting survives
        // the reconnect.
        boolean isFlag = LiveRoomManager.getInstance().isUpLoad;
        LiveRoomManager.getInstance().close(true, true);
        LiveRoomManager.getInstance().isUpLoad = isFlag;
        LiveRoomManager.getInstance().login(roomId, getLoginUser());
    }


    //绑定手机号码的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneEvent bindPhoneEvent) {
        // Only event type 100 shows the bind-phone dialog; other types are ignored.
        if (bindPhoneEvent.getEventType() == 100) {
            phoneNumDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRUIDBottomClick(RUIDBottomClickEvent ruidBottomClickEvent) {
        // Position 1 opens the message dialog aimed at the tapped user, position 3 opens the gift
        // dialog, and other positions do nothing.
        if (ruidBottomClickEvent.tvPosition == 1) {
            RoomUser atUser = LiveRoomManager.getInstance().getUser(ruidBottomClickEvent.uid);
            // Falls back to a minimal user holding only the uid and name when the room's user list
            // does not know this uid.
            if (atUser == null) {
                atUser = new RoomUser();
                atUser.uid = ruidBottomClickEvent.uid;
                atUser.name = ruidBottomClickEvent.name;
            }
            clickMsgPanel(atUser);
        } else if (ruidBottomClickEvent.tvPosition == 3) {
            if (ruidBottomClickEvent == null)
                return;
            giftDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance balanceInfo) {
        // On success the coin is stored in both the gift dialog and LiveSDKManager, and
        // preCostCoin later deducts from that stored value.
        if (balanceInfo.isSuccess()) {
            if (giftDialog == null || balanceInfo == null) {
                return;
            }
            giftDialog.setCoin(balanceInfo.money);
            LiveSDKManager.getInstance().setCoin(balanceInfo.money);
        } else if (balanceInfo.getErrorCodeID() == 200300) {//用户鉴权信息无效,重新登录
            if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
            }
        } else {
            // Any other failure asks for the balance again with the same field list.
            mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid(), "ide,grade,face,money");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRsLoginQiQi(RsLoginQiQi rsLoginQiQi) {
        // Only a successful login connects; a failure leaves the QiQi room unconnected.
        if (rsLoginQiQi.isSuccess()) {
            connectServer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserList(UserListUpdateEvent userListUpdateEvent) {
        if (roomTopUsersView != null && mQiQiRoomManager != null) {
            // Re-reads the whole list from the manager rather than using the event's contents.
            roomTopUsersView.updateUserList(mQiQiRoomManager.getUserList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCqsList(CqsService cqsService) {
        // Stores the server list and ISP type on the shared LiveRoomManager so later enterRoom
        // calls skip the request, then logs in with the room from RoomParams.
        if (cqsService.isSuccess()) {
            LiveRoomManager.getInstance().cqsList = cqsService.list;
            LiveRoomManager.getInstance().ClientSpType = cqsService.ispType;
            LiveRoomManager.getInstance().login(mRoomParams.roomId, getLoginUser());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendGift(RoomEvent.SendGift sendGift) {
        // selectedUser stays null until a mic message reports the anchor on mic, so gifts sent
        // before that point only produce a toast.
        if (selectedUser == null) {
            Toast.makeText(getContext(), "主播不在线", Toast.LENGTH_SHORT).show();
        } else {

            long receiverId = selectedUser.uid;
            Gift gift = sendGift.gift;
            try {
                // Records the gift id, name, receiver, count and price as an analytics event
                // before sending.
                Map<String, String> map = new HashMap<String, String>();
                map.put("礼物id", sendGift.gift.base_good_id);
                map.put("礼物名称", sendGift.gift.name);
                map.put("主播id", "" + receiverId);
                map.put("礼物数量", "" + sendGift.number);
                map.put("礼物价值", "" + sendGift.gift.giftPrice);
                TCAgent.onEvent(getContext(), "齐齐直播间", "点击礼物面板赠送按钮", map);

                // Gifts from a dialog tagged CREATE_FROM_QQ go out as QiQi goods; they need a
                // nonzero QiQi uid and a non-empty qiqiRoomId, and if either is missing the method
                // returns without sending or showing anything.
                if (sendGift.fromType == RoomMsgDialog.CREATE_FROM_QQ) {
                    if (UserManager.getInstance().getQiqiUid() == 0) {
                        return;
                    }
                    if (TextUtils.isEmpty(mRoomParams.qiqiRoomId)) {
                        return;
                    }
                    // Integer.parseInt throws on a non-numeric qiqiRoomId; the catch below prints
                    // the error and nothing is sent.
                    LiveRoomManager.getInstance().getRoomCmdHandler()
                            .sendQiQiGoods(UserManager.getInstance().getQiqiUid(),
                                    Integer.parseInt(mRoomParams.qiqiRoomId),
                                    receiverId, mRoomParams.anchorName,
                                    Utils.parseStr2Int(gift.giftId),
                                    Utils.parseStr2Int(gift.base_good_id),
                                    sendGift.number, sendGift.giftType);
                } else {
                    // Dialogs with any other tag use the plain goods send, which needs no QiQi
                    // ids.
                    LiveRoomManager.getInstance().getRoomCmdHandler()
                            .sendGoods(receiverId, mRoomParams.anchorName,
                                    Utils.parseStr2Int(gift.giftId),
                                    Utils.parseStr2Int(gift.base_good_id),
                                    sendGift.number, sendGift.giftType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsRs(STRU_CL_CAS_PRESENT_GOODS_RQ goodsRs) {
        // Result 0 shows the recharge dialog only when the description contains the
        // insufficient-coin text; other descriptions for result 0 are ignored.
        if (goodsRs.m_byResult == 0) {//金币不足
            String describe = goodsRs.m_szDescribe;
            if (describe.contains(getString(R.string.sdk_room_gift_error_no_money))) {
                showRechargeDialog();
            }
        } else if (goodsRs.m_byResult == 2) {
            String describe = goodsRs.m_szDescribe;
            ToastUtils.showToast(getContext(), describe);
        } else if (goodsRs.m_byResult == 3) {//用户鉴权信息无效
            String describe = goodsRs.m_szDescribe;
            ToastUtils.showToast(getContext(), describe);
            // Result 3 shows the description and then re-logs in; any result not handled here is
            // ignored.
            reLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRlsPresentGoodsIDCoin(STRU_CL_CAS_PRESENT_GOODS_ID_V6 goodsId) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseRoom(RoomEvent.Close closeRoomEvent) {
        // A close event takes the same path as the close icon.
        exitRoom();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQiQiGiftInfo(ScGiftQiQiResponse giftResponse) {
        // Looks the gift up by base goods id; this may return null for a gift that is unknown
        // locally.
        Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId((int) giftResponse.baseGoodsId);
        // Overrides the broadcast's anchor name with the local one only when the receiver is the
        // current mic user.
        if (selectedUser != null && selectedUser.uid == giftResponse.anchorId) {
            giftResponse.anchorName = selectedUser.name;
        }
        // The chat line is shown even for an unknown gift; only the animation and coin update
        // below need gift details.
        chatAreaView.showGift(giftResponse.qiqiNick, giftResponse.thirdUid, 0, "主播", giftResponse.anchorId, 0, giftResponse.goodsNum, gift, true);
        if (gift == null) {
            return;
        }

        RoomUser roomUserInfo = new RoomUser();
        // The sender is looked up by QiQi uid; when not found, the broadcast's nickname and
        // third-party uid are used instead.
        RoomUser user1 = mQiQiRoomManager.getRoomUser(String.valueOf(giftResponse.qiqiUid));
        if (user1 != null) {
            roomUserInfo.name = user1.name;
            roomUserInfo.uid = user1.uid;
            // An empty face URL is replaced with a default built from the sender's third-party
            // uid.
            if ("".equals(user1.m_szFaceUrl)) {
                roomUserInfo.m_szFaceUrl = PublicUtils.getDefFaceURL(String.valueOf(giftResponse.thirdUid));
            } else {
                roomUserInfo.m_szFaceUrl = user1.m_szFaceUrl;
            }
        } else {
            roomUserInfo.name = giftResponse.qiqiNick;
            roomUserInfo.uid = giftResponse.thirdUid;
            roomUserInfo.m_szFaceUrl = PublicUtils.getDefFaceURL(String.valueOf(giftResponse.thirdUid));
        }

        giftShowContainer.setGiftInfo(roomUserInfo, null, gift, giftResponse.goodsNum, 0, 2);
        gift.sendNumber = giftResponse.goodsNum;

        //减去自己的金币
        if (giftResponse.thirdUid == LiveSDKManager.getInstance().getUid()) {
            String coin = LiveSDKManager.getInstance().getCoin();
            Double money = Double.parseDouble(coin);
            Double userMoney = money - giftResponse.goodsNum * gift.giftPrice;
            preCostCoin(gift.giftPrice, giftResponse.goodsNum, userMoney);
        }
    }


    /**
     * 先提前扣除金币
     */
    private void preCostCoin(int price, int number, Double goodsBalance) {
        // Only a non-negative balance is stored, so a negative result leaves the coin untouched;
        // the stored text reads like "70.0" because concatenating a Double keeps the decimal part.
        if (goodsBalance >= 0) {
            LiveSDKManager.getInstance().setCoin(goodsBalance + "");
            giftDialog.setCoin(LiveSDKManager.getInstance().getCoin());
        }
    }

    public void showRechargeDialog() {
        if (rechargeDialog == null) {
            // The positive button carries the cancel text and the negative one the recharge text,
            // so the negative listener below is the one that opens payment.
            rechargeDialog = new ConfirmDialog(this.getActivity()).setMessage(R.string.sdk_room_gift_error_no_money).setPositiveText(R.string.btn_cancel).setNegativeText(R.string.li_to_recharge);
            rechargeDialog.setPositveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            rechargeDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Opens the host's payment screen for this room after the dialog closes.
                    LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(mRoomParams.roomId);
                }
            });
            rechargeDialog.setCanceledOnTouchOutside(true);
        }
        rechargeDialog.show();

    }


    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is the server id set in handleServerMessage, and msg.obj is cast to the bean
        // type that id carries, so an id paired with another bean type throws ClassCastException.
        switch (msg.what) {
            case 140: {// 登录房间结果
                ScLogin scLogin = (ScLogin) msg.obj;
                // Only a successful login removes the loading view; a failure leaves it covering
                // the room.
                if (scLogin.isSuccess()) {
                    mRootView.removeView(mRoomLoadingView);
                }
            }
            break;
            case 301: {// 用户进入房间
                ScUserInRoomResponse inResponse = (ScUserInRoomResponse) msg.obj;
                // Each entrant with an id gets a welcome line in the chat.
                showInRoomInfo(inResponse);
                log(inResponse.toString());
            }
            break;
            case 302: {// 用户退出房间
                ScUserOutRoomResponse outResponse = (ScUserOutRoomResponse) msg.obj;
                log(outResponse.toString());
            }
            break;
            case 322: {// 用户发言结果
                ScUserSpeakResponse speakResponse = (ScUserSpeakResponse) msg.obj;
                log(speakResponse.toString());
            }
            break;
            case 323: {// 发言广播
                ScSpeakBroadCastResponse broadCastResponse = (ScSpeakBroadCastResponse) msg.obj;
                log(broadCastResponse.toString());
                // Source and destination ids arrive as strings and go through Long.parseLong,
                // which throws on empty or non-numeric text.
                chatAreaView.showChatMsg(broadCastResponse.m_oSrcNick.m_szNick,
                        Long.parseLong(broadCastResponse.m_i64SrcUserID), new RoomUser
                                (Long.parseLong(broadCastResponse.m_i64DstUserID), broadCastResponse.m_oDstNick), 0, 0, broadCastResponse.m_oMsg.m_wcMsg,false);
            }
            break;
            case 345: {// 礼物广播
                ScGift345BroadCastResponse gift345Result = (ScGift345BroadCastResponse) msg.obj;
                dealGift(gift345Result);
            }
            break;
            // 346 carries a different gift bean from 345; dealGift tells them apart by type.
            case 346: {
                ScGiftBroadCastResponse giftResponse = (ScGiftBroadCastResponse) msg.obj;
                dealGift(giftResponse);
            }
            break;
            case 324: {// 送玫瑰广播
                ScFlowerBroadCastResponse flowerResponse = (ScFlowerBroadCastResponse) msg.obj;
                log(flowerResponse.toString());
                dealFlower(flowerResponse);
            }
            break;
            case 307: {// 用户数量
                ScUserNum scUserNum = (ScUserNum) msg.obj;
                if (roomTopUsersView != null && scUserNum != null) {
                    // The count is kept for the finished view as well as shown in the top bar.
                    onUserCount = scUserNum.m_dwOnlineCount;
                    roomTopUsersView.updateOnlineUserNum(scUserNum.m_dwOnlineCount);

                }
            }
            break;
            case 304: {// 麦广播
                MicChangeState micState = (MicChangeState) msg.obj;
                // Only mic index 0 drives playback; changes on other slots are ignored.
                if (micState.m_wMicIndex == 0) {
                    if (micState.isMicOn()) {// 上麦
                        // Any running stream is stopped before the new user's stream path, built
                        // from their user id, is started.
                        if (mVideoView != null && mVideoView.getPlayerState() == PlayerState.PLAYING) {
                            mVideoView.stopPlayback();
                        }
                        // Unlike the mic list below, this path does not update anchorId, so the
                        // finished view keeps the earlier id.
                        selectedUser = new RoomUser(Long.parseLong(micState.m_i64UserID), anchorName);
                        // Shares the receiver with LiveRoomManager so both hold the same current
                        // mic user.
                        LiveRoomManager.getInstance().roomUser = selectedUser;
                        String path = String.format("rtmp://down.rtmp.qxiu.com/live/%s", micState.m_i64UserID);
                        Log.e("LiveQiQi", "start play url = " + path);
                        mVideoView.setVideoPath(path);
                        mVideoView.start();

                    } else {// 下麦
                        showFinishedView();
                    }
                }
            }
            break;
            case 116: {// 麦序列表
                ScMicList micList = (ScMicList) msg.obj;
                if (micList.m_oMicState != null && micList.m_oMicState.size() > 0) {
                    // Only the first slot of the list decides whether the anchor is on mic.
                    MicState micState = micList.m_oMicState.get(0);
                    if (micState.isMicOn()) {
                        anchorId = Long.parseLong(micState.m_i64UserID);
                        selectedUser = new RoomUser(Long.parseLong(micState.m_i64UserID), anchorName);
                        String path = String.format("rtmp://down.rtmp.qxiu.com/live/%s", micState.m_i64UserID);
                        log("start play url = " + path);
                        mVideoView.setVideoPath(path);
                        mVideoView.start();
                        // Marks that playback came from the mic list so the next PK-end status
                        // keeps this stream.
                        isMicBack = true;
                    } else {
                        // Clearing the receiver blocks gift sends until a later mic message sets
                        // it again.
                        selectedUser = null;
                        showFinishedView();
                        ToastUtils.showToast(getContext(), "主播不在线");
                    }
                } else {
                    selectedUser = null;
                    showFinishedView();
                    ToastUtils.showToast(getContext(), "主播不在线");
                }
            }
            break;
            case 313: { // PK
                ScLinkMicInfo micInfo = (ScLinkMicInfo) msg.obj;
                rtmpStream(micInfo);
            }
            break;
            case 111: {//享乐PK状态
                ScHappyPKResponse scHappyPKResponse = (ScHappyPKResponse) msg.obj;
                rtmpStream(scHappyPKResponse);
            }
            break;
            default:
                break;
        }
        // Returning false lets the plain Handler run its own default handleMessage too, which does
        // nothing.
        return false;
    }

    /**
     * 处理赠送礼物的展示
     */
    private void dealGift(ScBaseBean result) {
        if (result instanceof ScGift345BroadCastResponse) {
            ScGift345BroadCastResponse gift345Result = (ScGift345BroadCastResponse) result;
            chatAreaView.showFlowers(gift345Result.m_oSendNick.m_szNick, gift345Result.sendUserId,
                    "主播", gift345Result.recvUserId, gift345Result.m_lGoodsCount + "个礼物", null);
        } else if (result instanceof ScGiftBroadCastResponse) {
            ScGiftBroadCastResponse giftResult = (ScGiftBroadCastResponse) result;
            chatAreaView.showFlowers(giftResult.m_oSendNick.m_szNick, giftResult.sendUserId,
                    "主播", giftResult.recvUserId, giftResult.m_iSendGoodsCount + "个礼物", null);
        }
    }

    /**
     * 直播送花
     */
    private void dealFlower(ScFlowerBroadCastResponse data) {
        // Only event type 0 is shown, with m_i64Param2 as the flower count and 0 as the sender id.
        if (data.m_wEventType == 0) {
            chatAreaView.showFlowers(data.m_oSrcNick.m_szNick, 0, "主播",
                    Long.parseLong(data.m_i64DstUserID), data.m_i64Param2 + "朵鲜花", null);
        }

    }

    private void rtmpStream(ScBaseBean info) {
        if (info instanceof ScLinkMicInfo) {
            ScLinkMicInfo result = (ScLinkMicInfo) info;
            // 跨房间PK
            if (!TextUtils.isEmpty(result.m_byStatus)) {
                videoStart(Integer.parseInt(result.m_byStatus), result.m_i64MixStreamID);
            }
        } else if (info instanceof ScHappyPKResponse) {
            ScHappyPKResponse result = (ScHappyPKResponse) info;
            List<HappyPKData> pkDatas = result.pkDatas;
            // Each entry of type 16 passes its status on in list order, so with several such
            // entries the last one decides what plays.
            for (int i = 0; i < pkDatas.size(); i++) {
                HappyPKData happyPKData = pkDatas.get(i);
                if (happyPKData.m_dwType == 16) {
                    videoStart(happyPKData.m_byStatus, happyPKData.m_i64MixStreamID);
                }
            }
        }
    }

    /**
     * PK开始
     */
    private void videoStart(int status, String m_i64MixStreamID) {
        // 0，表示结束;1，表示正在等待对方接受PK请求；2，表示PK中或者PK前等待接受PK
        if (0 == status) {//pk结束
            // The first PK end after a mic-list start only clears isMicBack and keeps the anchor
            // stream playing; any later end stops playback.
            if (isMicBack) {
                isMicBack = false;
            } else {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                }
            }
        } else if (1 == status) {
        } else if (2 == status) {
            // Status 2 stops the current stream and plays the mixed stream named by
            // m_i64MixStreamID; status 1, and any value other than 0 and 2, leaves playback as it
            // is.
            String path = String.format("rtmp://rtmp-ws.qxiu.com/qxiu/%s",
                    m_i64MixStreamID);
            log("start play url = " + path);
            if (mVideoView != null)
                mVideoView.stopPlayback();
            mVideoView.setVideoPath(path);
            mVideoView.start();
        }
    }


    /**
     * 显示进入房间人
     */
    private void showInRoomInfo(ScUserInRoomResponse inResponse) {
        // Walks m_byCount entries and expects the user list to hold at least that many; entries
        // with an empty user id are skipped.
        for (int i = 0; i < inResponse.m_byCount; i++) {
            UserInfo info = inResponse.m_oUserInfo.get(i);
            if (TextUtils.isEmpty(info.m_i64UserID)) {
                continue;
            }
            chatAreaView.showChatMsg(info.m_oUserNick, Long.parseLong(info.m_i64UserID), null, 0, 0, "进入房间，欢迎~", false);

        }
    }

    @Override
    public void handleServerMessage(int id, ScBaseBean msg) {
        log("handleServerMessage id = " + id + ", msg = " + msg.toString());
        // obtainMessage reuses a pooled Message that is already targeted at mHandler.
        Message message = mHandler.obtainMessage();
        message.what = id;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * 退出房间
     */
    private void exitRoom() {
        // Reports result -1 with action "close" through setResult; leaving the page is left to
        // whoever reads that result.
        Bundle data = new Bundle();
        data.putString("action", "close");
        this.setResult(-1, data);
    }

    private void showFinishedView() {
        // 是否已经显示了finishedview
        if (isshowFinishedView && qiQiLiveFinishedView.getParent() != null) {
            return;
        }
        isshowFinishedView = true;
        // Binds the current anchor head, name, id and last online count each time, so a second
        // showing reflects the latest values.
        qiQiLiveFinishedView.bindData(anchorHeadImg, anchorName, onUserCount, String.valueOf(anchorId));
        if (qiQiLiveFinishedView.getParent() == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRootView.addView(qiQiLiveFinishedView, layoutParams);
        }
        mRootView.bringToFront(); // the end page lies over the room's bars
        // Every open dialog is dismissed so none stays over the end page.
        if (roomTopUsersView != null && roomTopUsersView.getUserListDialog() != null && roomTopUsersView.getUserListDialog().isShowing()) {
            roomTopUsersView.getUserListDialog().dismiss();
        }
        if (msgDialog.isShowing()) {
            msgDialog.dismiss();
        }
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        if (mQiQiRoomManager != null) {
            // Closes the QiQi room and stops playback once the end page is up; onDestroy later
            // calls close on the same manager again.
            mQiQiRoomManager.close();
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    private void log(String msg) {
        // Writes to standard output with the TAG prefix instead of android.util.Log, which the
        // file uses directly in other places.
        System.out.println(TAG + ", " + msg);
    }

}
