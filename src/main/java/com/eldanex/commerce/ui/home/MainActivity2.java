/*
 * Main screen shown after login. onCreate builds a tab pager of four or five fragments, wires the
 * IM unread badge, registers for EventBus events and network broadcasts, initialises several SDKs
 * and fires HomeRequest/RoomRequest calls. Each response comes back as an EventBus event and is
 * handled by one of the @Subscribe methods, some of which retry a bounded number of times. The
 * own-user info event is the hub: it connects IM, performs the single hall (CHS) login, prompts
 * for permissions and initialises LiveSDKManager. Hall packets start the one-to-one live or play
 * screens, and onDestroy undoes the registrations made in onCreate.
 */
package com.eldanex.commerce.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.bean.ChannelBean;
import com.eldanex.commerce.bean.DotShowEvent;
import com.eldanex.commerce.bean.GlobalConfigBean;
import com.eldanex.commerce.bean.HallLogOutBean;
import com.eldanex.commerce.bean.HallMonitorBean;
import com.eldanex.commerce.bean.HallStatusBean;
import com.eldanex.commerce.bean.LevelCfgResovle;
import com.eldanex.commerce.bean.LinkAddr;
import com.eldanex.commerce.bean.ParcelGiftShow;
import com.eldanex.commerce.bean.ParcelRecvGift;
import com.eldanex.commerce.bean.QuickRegisterUserBean;
import com.eldanex.commerce.bean.RequestMainCallBack;
import com.eldanex.commerce.bean.RsIMToken;
import com.eldanex.commerce.bean.UpdateUIBean;
import com.eldanex.commerce.bean.UserHangUp;
import com.eldanex.commerce.db.QiQiDb;
import com.eldanex.commerce.dialog.ParcelGiftDialog;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.http.network.NetworkConnectChangedReceiver;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.dialog.PromptDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PackUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ImGiftMsgManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.UpgradeMsg;
import com.eldanex.commerce.sdk.UpgradeSDK;
import com.eldanex.commerce.sdk.bean.CanLiveResolve;
import com.eldanex.commerce.sdk.bean.HomeAnchor;
import com.eldanex.commerce.sdk.bean.RoomUser;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_QUERY_SPEAKER_STATE_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_SPEAKER_OPEN_MIC_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_OPT_MSG_ID;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.ResourceTask;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.qiqi.RsLoginQiQi;
import com.eldanex.commerce.sdk.room.RoomProxyHandler;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.service.SensitiveUpdateService;
import com.eldanex.commerce.service.XGManager;
import com.eldanex.commerce.ui.home.adapter.MyConversationListAdapter;
import com.eldanex.commerce.ui.home.square.widget.RvScrollEntity;
import com.eldanex.commerce.ui.page.TabActivity;
import com.eldanex.commerce.ui.page.TabConfig;
import com.eldanex.commerce.ui.page.TabDisplay;
import com.eldanex.commerce.ui.personal.HeadImgModifyActivity;
import com.eldanex.commerce.utils.LogManager;
import com.eldanex.commerce.utils.SensitivewordFilter;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.DragPointView;
import com.eldanex.commerce.widget.PasswordSettingDialog;
import com.eldanex.commerce.widget.TabBarLayout;
import com.eldanex.commerce.wxapi.OpenVipActivity;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.eldanex.one2one.ZegoApiManager;
import com.eldanex.one2one.activity.One2OneLive;
import com.eldanex.one2one.activity.One2OnePlay;
import com.igexin.sdk.PushManager;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.zego.zegoliveroom.ZegoLiveRoom;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录成功主页面
 *
 */
public class MainActivity2 extends TabActivity implements LiveSDKManager.RoomCallBack, View.OnClickListener,
		DragPointView.OnDragListencer,IUnReadMessageObserver {
	/**
	 * Index of the page last reported by onPageSelected. It is compared with the Mine tab index,
	 * which is 4 when the game tab exists and 3 when it doesn't.
	 */
	private int currentSelectedPosition;
	private Fragment current_fragment;
	private ImageView ivMineRedPoint;
	private LeaderBoards leaderBoards;
	private LinearLayout mlLayoutGroup;
	private TabBarLayout tabGroup;
	private TabMessages tabMessages;
	private static final String TAG = "MainActivity2";
	private HomeRequest mHomeRequest;
	private RoomRequest mRoomRequest;
	/**
	 * Created only by applicationPermissions when overlay or notification permission is missing.
	 * onEventUserInfo checks whether it is showing so the do-not-disturb prompt is not stacked on
	 * top of it.
	 */
	private ConfirmDialog overLaysDialog;
	private SharedPrefUtil sp;
	/**
	 * Read from preferences in onCreate and fixed for the activity's life. It decides whether the
	 * game tab exists, which shifts the Mine tab from index 3 to index 4 everywhere that index is
	 * computed.
	 */
	private boolean showGamePage;
	private SimpleDraweeView sdvMainCreateRoom;
	private ImageView ivGuideToMine, ivGuideToCreateRoom;
	private DragPointView mUnreadNumView;
	/**
	 * Page order here must match the TabConfig order given to displayChildren, because tab i
	 * switches to fragments.get(i).
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private Dialog mLoadingDialog;
	private ConfirmDialog tipsDialog;
	/**
	 * Stays true until the do-not-disturb prompt has been shown once. The delayed shows scheduled
	 * from the permission dialog also check hasShowDistb, so they don't repeat it.
	 */
	private boolean showDistb = true;
	private boolean hasShowDistb = false;
	private SharedPrefUtil ibDNDSp;
	private MainSquareFragment mainSquareFragment;
	private SharedPrefUtil accountSP;
	private MainConversationListFragment mainTabMessagesFragment;
	/**
	 * Copied from the latest own-user info. onEventHallMonitor reads it to decide whether a login
	 * result of 7 forces a hall logout.
	 */
	private boolean isLinkAnchor = false;
	private NetworkConnectChangedReceiver connectChangedReceiver;
	private SharedPrefUtil monitorSP;
	/**
	 * Types whose unread status onDragOut clears. This set has no GROUP, unlike the set registered
	 * for counting in initData.
	 */
	private Conversation.ConversationType[] mConversationsTypes = null;
	private SharedPrefUtil loginEnterSp;
	/**
	 * Retry budget shared by level-config and global-config failures. onLevelCfg tests
	 * currentRetryTime <= 3, so it allows retries at counts 0, 1, 2 and 3, which is four in all.
	 * onEventGlobalConfig tests < 3 and allows three.
	 */
	int defualtRetryCount = 3;
	int currentRetryTime = 0;
	private int m_lClientBackground = 1;//获取当前主播状态
	/**
	 * Passed unchanged to One2OneLive as the anchor_is_send extra.
	 */
	private boolean needSend7011 = true;
	private ConfirmDialog openReceiptPatternDialog;
	/**
	 * Guard flag for the two bar animations. showTabBottom runs only while it is true and then
	 * clears it; hideTabBottom runs only while it is false and then sets it.
	 */
	private boolean isTabTitleVisible = true;

	/**
	 * Looks the pager up on every call and turns swiping off, so pages change only through the tab
	 * bar or switchCurrent. onCreate calls it again only to set the offscreen limit.
	 */
	@Override
	public TabDisplay getTabDisplay() {
		TabDisplay tabDisplay = (TabDisplay) findViewById(R.id.tabDisplay);
		tabDisplay.setAllowDrag(false);
		return tabDisplay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		setContentView(R.layout.mainactivity);
		// Global flag that the logged-in home screen exists.
		LiveApplication.loginSuccess = true;
		LiveGiftSDK.initliaze();
		LogManager.getInstance().init(this);
		// Registered here and unregistered in onDestroy; the null check there covers the field
		// being unset.
		registetNetWorkChangeReceiver();
		initZegoManager();
		// Registration comes before the requests later in this method, so their response events
		// can reach this activity's subscribers.
		EventBusManager.getInstance().register(this);
		ImGiftMsgManager.getInstance().startCaromTask();
		ActivityStack.add(MainActivity2.this);
		mlLayoutGroup = (LinearLayout) findViewById(R.id.llayout_tabGroup);
		sdvMainCreateRoom = (SimpleDraweeView) findViewById(R.id.sdv_main_create_room);
		ivGuideToMine = (ImageView) findViewById(R.id.iv_guide_to_mine);
		ivGuideToCreateRoom = (ImageView) findViewById(R.id.iv_guide_to_create_room);
		ivMineRedPoint = (ImageView) findViewById(R.id.iv_mine_red_point);
		mUnreadNumView = (DragPointView) findViewById(R.id.seal_num);
		// The unread badge both takes clicks and can be dragged away. A drag-out ends in
		// onDragOut, which clears unread state.
		mUnreadNumView.setOnClickListener(this);
		mUnreadNumView.setDragListencer(this);
		sdvMainCreateRoom.setOnClickListener(MainActivity2.this);
		ivGuideToMine.setOnClickListener(MainActivity2.this);
		ivGuideToCreateRoom.setOnClickListener(MainActivity2.this);
		mConversationsTypes = new Conversation.ConversationType[]{
				Conversation.ConversationType.PRIVATE, Conversation.ConversationType.PUBLIC_SERVICE,
				Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM
		};
		// 用于判断是否是第一次打开
		sp = new SharedPrefUtil(MainActivity2.this, "is_first_open_app");
		// Stays true until the create-room button or its guide is clicked. onClick writes false,
		// and that unlocks the initial tab switch below on later launches.
		boolean firstboot = sp.getBoolean("first_boot", true);
		boolean is_author = getIntent().getBooleanExtra("is_author", false);
		showGamePage = sp.getBoolean("show_game_page", false);
		ibDNDSp = new SharedPrefUtil(MainActivity2.this, "ib_dnd");
		// 0 means the Mine tab has never been opened. onPageSelected writes 1 the first time that
		// tab is selected.
		int value = PreferencesUtils.getSharePrefInt(this, "guagua", "my_point_first", 0);
		//如果是第一次登录红点显示
		if (!is_author && value == 0) {
			ivMineRedPoint.setVisibility(View.VISIBLE);
		}
		//没有绑定手机时，我的界面小红点显示
		if (PreferencesUtils.getSharePrefInt(this, "guagua", "phone_bound_red_point_state", 0) == 0){
			ivMineRedPoint.setVisibility(View.VISIBLE);
		}

		tabGroup = (TabBarLayout) findViewById(R.id.tabGroup);

		// The tab bar is expected to hold five child views, one TabConfig per view. Without the
		// game page, the fourth view (index 3) is removed below.
		View menu0 = tabGroup.getChildAt(0);
		TabConfig page0 = new TabConfig(menu0, null, MainActivity2.this);

		View menu1 = tabGroup.getChildAt(1);
		TabConfig page1 = new TabConfig(menu1, null, MainActivity2.this);

		View menu2 = tabGroup.getChildAt(2);
		TabConfig page2 = new TabConfig(menu2, null, MainActivity2.this);

		View menu3 = tabGroup.getChildAt(3);
		TabConfig page3 = new TabConfig(menu3, null, MainActivity2.this);

		View menu4 = tabGroup.getChildAt(4);
		TabConfig page4 = new TabConfig(menu4, null, MainActivity2.this);

		mainSquareFragment = new MainSquareFragment();
		RankBoardFragment mainWeekStarRankFragment = new RankBoardFragment();
		mainTabMessagesFragment = new MainConversationListFragment();
		mainTabMessagesFragment.setAdapter(new MyConversationListAdapter(this));
		// Conversation-list URI for the messages fragment, built from the app's package name with
		// one true/false query parameter each for private, group and discussion conversations.
		Uri uri = Uri.parse("rong://" + LiveApplication.getInstance().getApplicationInfo().packageName)
				.buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")
				.build();
		mainTabMessagesFragment.setUri(uri);
		MainGameFragment mainGameFragment = new MainGameFragment();
		MineFragment mainPersonFragment = new MineFragment();

		// With the game page there are five fragments, and an offscreen limit of 4 keeps every
		// page alive.
		if (showGamePage) {
			fragments.add(mainSquareFragment);
			fragments.add(mainWeekStarRankFragment);
			fragments.add(mainTabMessagesFragment);
			fragments.add(mainGameFragment);
            fragments.add(mainPersonFragment);
            displayChildren(fragments, page0, page1, page2, page3, page4);
			getTabDisplay().setOffscreenPageLimit(4);
        } else {

			fragments.add(mainSquareFragment);
			fragments.add(mainWeekStarRankFragment);
			fragments.add(mainTabMessagesFragment);
			fragments.add(mainPersonFragment);
			tabGroup.removeView(menu3);
            displayChildren(fragments, page0, page1, page2, page4);
			getTabDisplay().setOffscreenPageLimit(3);
        }

		// Only on launches after the first. Authors open on the last tab (child count 5 or 4, so
		// index 4 or 3, which is Mine); everyone else opens on the first tab.
		if (!firstboot) {
            switchCurrent(UserManager.getUser().is_author ? tabGroup.getChildCount() - 1 : 0);
		}
		mHomeRequest = new HomeRequest();
		mRoomRequest = new RoomRequest();
		loginEnterSp = new SharedPrefUtil(this, "login_enter");
		// Quick-registered accounts get a welcome toast when the isreg extra is 1. Their full info
		// is requested only when this activity sits directly on top of SplashActivity.
		if (loginEnterSp.getBoolean("is_click_quick_register", false)) {
			int reReg = getIntent().getIntExtra("isreg", 0);
			if (reReg == 1) {
				ToastUtils.showToast(this, "欢迎回来");
			}
			Activity topPreviousActivity = ActivityStack.getTopPreviousActivity();
			if(topPreviousActivity != null &&
					topPreviousActivity.getClass().toString().equals("class com.eldanex.commerce.ui.home.SplashActivity")
					&& ActivityStack.getTopActivity().getClass().equals(this.getClass())){
				mHomeRequest.reqQuickRegisterUserInfo(UserManager.getUserID(), "all");
			}
		}
		// Requests three config keys. The failure retry in onEventGlobalConfig asks for the first
		// two only.
		mHomeRequest.requestGlobleConfig("bottom_game_carurl,person_game_isview,link_ip");
		LiveSDKManager.getInstance().setUid(UserManager.getUserID());
		// Makes this activity the room callback, so the SDK's open* and exitLogin requests land in
		// the overrides below.
		LiveSDKManager.getInstance().setmRoomCallBack(this);
		//初始化各种业务的敏感词库更新定时器
		initIllegalWordUpdateAlarm();
		MSGMananger.getInstance().getOfflineMSG();
		XGManager.initialize(this);

		RoomProxyHandler.getInstance().reqLogicServer();
		// When launched with room parameters, the room is opened straight away. The fields are
		// copied into a HomeAnchor, ids are turned into strings, and it is passed to
		// LivePageActivity under the "main" key.
		RoomParams roomParams = (RoomParams) getIntent().getSerializableExtra("room_params");
		if (roomParams != null) {
			HomeAnchor anchor = new HomeAnchor();
			anchor.liveData = roomParams.liveData;
			anchor.roomId = roomParams.roomId + "";
			anchor.guagua_id = roomParams.anchorId + "";
			anchor.userName = roomParams.anchorName;
			anchor.bigHeadImg = roomParams.anchorHead;
			Bundle extras = new Bundle();
			extras.putParcelable("main", anchor);
			Intent intent = new Intent(this, LivePageActivity.class);
			intent.putExtras(extras);
			startActivity(intent);
		}
		// The results of these three requests come back as ChannelBean, ParcelGiftShow and
		// LevelCfgResovle events.
		mHomeRequest.getChannelID(UserManager.getUserID());
		mHomeRequest.reqShowParcelGift();
		mHomeRequest.getLevelCfg();


		if(LiveApplication.isReqHallAchor) {
			mHomeRequest.reqAchorLinkStates();

		}
		//请求视频资源
		ResourceTask.intialize();
		UpgradeSDK.getInstance(this).checkUpgrade();
		// Its result arrives as RsLoginQiQi; only failure is shown to the user.
		loginQiQi();
        // Registers the unread-count observer, which onDestroy removes.
        initData();
		accountSP = new SharedPrefUtil(this, "is_quick_register");
	}

	/**
	 * Listens for connectivity, Wi-Fi state and network state broadcasts through one receiver,
	 * which onDestroy unregisters.
	 */
	private void registetNetWorkChangeReceiver() {
		connectChangedReceiver = new NetworkConnectChangedReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(connectChangedReceiver, intentFilter);
	}

	/**
	 * This set includes GROUP, so group messages add to the count given to onCountChanged.
	 */
	protected void initData() {
		Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE,
				Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM,
				Conversation.ConversationType.PUBLIC_SERVICE,
				Conversation.ConversationType.APP_PUBLIC_SERVICE};
		RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);
	}

	private void loginQiQi() {
		mHomeRequest.reqLogin();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRsLoginQiQi(RsLoginQiQi rsLoginQiQi) {
		if (rsLoginQiQi.isSuccess() == false) {
			ToastUtils.showToast(getApplicationContext(), getString(R.string.sdk_create_room_network_error));
		}
	}

	/**
	 * The token is saved before connecting. Later own-user events then find it non-empty and only
	 * reconnect when IM is disconnected, instead of requesting a new token.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventIMToken(RsIMToken rsIMToken) {
		if (rsIMToken.isSuccess()) {
			UserManager.saveImToken(rsIMToken.token);

			LogUtils.i("im_debug", "_____________onEventIMToken___________Success___________");
			connect(rsIMToken.token);
		} else {
			ToastUtils.showToast(getApplicationContext(), "token获取失败");
		}
	}

	/**
	 * 初始化即构Manager
	 */
	private void initZegoManager() {
		// Any earlier Zego instance is released first. Business type and test environment are set
		// between release and init, and onDestroy releases again.
		ZegoApiManager.getInstance(this).releaseSDK();
		ZegoLiveRoom.setBusinessType(0);
		ZegoLiveRoom.setTestEnv(false);
		ZegoApiManager.getInstance(this).initSDK();

	}

	/**
	 * Runs only while the hall connection is down. It sends a keep-alive, then logs in to the
	 * first address LiveSDKManager holds and caches that ip and port. With no address list it logs
	 * in with the values cached by an earlier successful lookup.
	 */
	private void connectCHS(int m_wUserPort) {
		if (!HallTcpCmdHandler.ConectSuccess) {
			LiveRoomManager.getInstance().getCHSCmdHandler().sendHallKeepLive();
			SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, "hall_port_state");
			List<LinkAddr> linkAddrList = LiveSDKManager.getInstance().getCHSTcpAddr();
			if (linkAddrList != null && linkAddrList.size() > 0) {
				LinkAddr addr = linkAddrList.get(0);
				LiveRoomManager.getInstance().getCHSCmdHandler().hallLogin(addr.ip, addr.port,
						UserManager.getUserID(), UserManager.getUserName(), m_wUserPort, (byte) 0);
				sharedPrefUtil.putString("hall_ip", addr.ip);
				sharedPrefUtil.putInt("hall_port", addr.port);
				sharedPrefUtil.commit();
			} else {
				String hallIP = sharedPrefUtil.getString("hall_ip", "");
				int hallPort = sharedPrefUtil.getInt("hall_port", 0);
				LiveRoomManager.getInstance().getCHSCmdHandler().hallLogin(hallIP, hallPort,
						UserManager.getUserID(), UserManager.getUserName(), m_wUserPort, (byte) 0);
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Undoes onCreate: stops the gift timer, unregisters from EventBus and the IM observer,
		// releases Zego, unregisters the receiver and leaves the activity stack.
		super.onDestroy();
		//重置请求Channel次数
		reqChannelCount = 0;
		ImGiftMsgManager.getInstance().stopCaromTimer();
		EventBusManager.getInstance().unregister(this);
		RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
		ZegoApiManager.getInstance(this).releaseSDK();
		if (connectChangedReceiver != null) {
			unregisterReceiver(connectChangedReceiver);
		}
		ActivityStack.remove(MainActivity2.this);

	}


	private void initIllegalWordUpdateAlarm() {
		// 1 * 60 * 60 * 1000 = 3,600,000 ms, so the sensitive-word update alarm fires once an
		// hour.
		SensitiveUpdateService.setHeartAlarm(1 * 60 * 60 * 1000L);
	}

	/**
	 * Counts failed channel-id responses. Retries go out while the count is below 3: failure 1
	 * gives count 1 and a retry, failure 2 gives count 2 and a retry, failure 3 gives count 3 and
	 * stops, so at most three requests in total.
	 */
	private int reqChannelCount = 0;

	@Override
	public void onDragOut() {
		mUnreadNumView.setVisibility(View.GONE);
		RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			                                         @Override
			                                         public void onSuccess(List<Conversation> conversations) {
				                                         if (conversations != null && conversations.size() > 0) {
					                                         for (Conversation c : conversations) {
						                                         RongIM.getInstance()
								                                         .clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId(),
										                                         null);
					                                         }
				                                         }
			                                         }

			                                         @Override
			                                         public void onError(RongIMClient.ErrorCode e) {
			                                         }
		                                         }, mConversationsTypes
		);
	}


	@Override
	public void onCountChanged(int count) {
		if (count == 0) {
			mUnreadNumView.setVisibility(View.GONE);
		} else if (count > 0 && count < 100) {
			mUnreadNumView.setVisibility(View.VISIBLE);
		} else {
			mUnreadNumView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Number of retries made after failed gift-receipt responses. It is never reset, so the budget
	 * of three holds for the life of the activity.
	 */
	int testCount;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (UserManager.getUserID() == 0 || UserManager.getUserID() == -1) {
            Log.e(TAG, "应用被回收了");
            restartApp();
        }

    }

	/**
	 * Finishing this activity means the splash screen does not return to this broken instance.
	 */
	private void restartApp() {
		Intent intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        currentSelectedPosition = position;
        switch (position) {
			case 0:
				TCAgent.onEvent(this, "基本动作", "点击广场按钮");
				break;
			case 1:
				TCAgent.onEvent(this, "基本动作", "点击游戏按钮");
				break;
			case 2:
				TCAgent.onEvent(this, "基本动作", "点击活动按钮");
				break;
			case 3:
				TCAgent.onEvent(this, "基本动作", "点击我的按钮");
				break;
        }
		if (position == (showGamePage ? 4 : 3)) {
			int phoneBoundRedPointState = PreferencesUtils.getSharePrefInt(this, "guagua", "phone_bound_red_point_state", 0);
			if (ivMineRedPoint.getVisibility() == View.VISIBLE && phoneBoundRedPointState != 0) {
				ivMineRedPoint.setVisibility(View.GONE);
			}
			PreferencesUtils.putSharePref(this, "guagua", "my_point_first", 1);
			// The create-room view is hidden in both branches. On the Mine tab its GIF controller
			// is still loaded, with MyControllerListener attached.
			sdvMainCreateRoom.setVisibility(View.GONE);
			Uri imageUri = Uri.parse("asset:///img_start_create_room.gif");
			DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imageUri)
					.setAutoPlayAnimations(true).setControllerListener(new MyControllerListener())
					.setOldController(sdvMainCreateRoom.getController()).build();
			sdvMainCreateRoom.setController(controller);
		} else {
			sdvMainCreateRoom.setVisibility(View.GONE);
		}

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdv_main_create_room) {
            sp.putBoolean("first_boot", false);
            sp.commit();
            createRoomAndCheck();
        } else if (v.getId() == R.id.iv_guide_to_mine) {
            switchCurrent(showGamePage ? 4 : 3);
            ivGuideToMine.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_guide_to_create_room) {
            sp.putBoolean("first_boot", false);
            sp.commit();
            ivGuideToCreateRoom.setVisibility(View.GONE);
            createRoomAndCheck();
        }
    }
    /**
     * Three outcomes. With no network, a toast. With no large head image, the user is sent to
     * HeadImgModifyActivity tagged as coming from room creation. Otherwise reqCanLive is sent and
     * a loading dialog is shown, which onEventCanLive dismisses. The analytics event is logged in
     * every case.
     */
    private void createRoomAndCheck(){
        if (Utils.isNetworkConnected(getApplicationContext()) == false) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.sdk_create_room_network_error));
        } else if (TextUtils.isEmpty(UserManager.getUser().imgurl2_max)) {
            Intent intent = new Intent(MainActivity2.this, HeadImgModifyActivity.class);
            intent.putExtra("clickActivity", "createRoomActivity");
            startActivity(intent);
        } else {
            Monitor.log("MainActivity::onClick reqLive", true);
            mRoomRequest.reqCanLive();
            mLoadingDialog = UIUtils.showAnimLoading(MainActivity2.this, "", false, false);
        }
        TCAgent.onEvent(this, "开播准备页", "点击开播按钮");
    }

	//领取礼物
	ParcelGiftShow gift_show;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserInfo(ParcelGiftShow parcelGiftShow) {
		if (parcelGiftShow.isSuccess() && parcelGiftShow.getGiftNumber() > 0) {
			gift_show = parcelGiftShow;
			ParcelGiftDialog dialog = new ParcelGiftDialog(this);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mHomeRequest.reqRecvParcelGift(gift_show.getPackageId());
				}
			});
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(ParcelRecvGift parcelRecvGift) {
        if (!parcelRecvGift.isSuccess() && testCount < 3) {
            //失败时重新请求
            mHomeRequest.reqRecvParcelGift(gift_show.getPackageId());
            testCount++;
        } else {
			DotShowEvent event = new DotShowEvent(parcelRecvGift.iscoins,parcelRecvGift.isgoods);
			EventBusManager.getInstance().post(event);
			((LiveApplication) getApplication()).setShowCoinDot(parcelRecvGift.iscoins);
			((LiveApplication) getApplication()).setShowGiftDot(parcelRecvGift.isgoods);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUpgrade(final UpgradeMsg msg) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 调用系统安装
                Uri uri = Uri.fromFile(new File(msg.apkpath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        };
        PromptDialog promptDialog = new PromptDialog(MainActivity2.this);
        promptDialog.setOnClickListener(listener)
                .setMessage(getString(R.string.tips_have_new_version_release))
                .setButtonLable(getString(R.string.tips_now_to_update)).show();

    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateUI(UpdateUIBean updateUIBean) {
		//更新用户信息
		if (mHomeRequest != null) {
			mHomeRequest.reqUserInfo(UserManager.getUserID(), "all");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserInfo(AppLiveUserInfo userInfo) {
		if (userInfo.isSuccess() && userInfo.guagua_id == UserManager.getUserID()) {
			AppLiveUserInfo __userInfo = UserManager.getUser();
			if (!TextUtils.isEmpty(userInfo.headImgSmall)) {
				__userInfo.headImgSmall = userInfo.headImgSmall;
			} else {
				__userInfo.headImgSmall = "";
			}
			if (!TextUtils.isEmpty(userInfo.headImgMid)) {
				__userInfo.headImgMid = userInfo.headImgMid;
				__userInfo.face = userInfo.headImgMid;
				UserManager.updateUserFace(__userInfo.face);
			} else {
				__userInfo.headImgMid = "";
				__userInfo.face = PublicUtils.getDefFaceURL(UserManager.getUserID() + "");
				UserManager.updateUserFace(__userInfo.face);
			}
			if (!TextUtils.isEmpty(userInfo.headImgBig)) {
				__userInfo.headImgBig = userInfo.headImgBig;
			} else {
				__userInfo.headImgBig = "";
			}
			__userInfo.level = userInfo.level;
			if (!TextUtils.isEmpty(userInfo.guagua_name)) {
				__userInfo.guagua_name = userInfo.guagua_name;
			}
			__userInfo.idiograph = userInfo.idiograph;
			__userInfo.gender = userInfo.gender;
			__userInfo.place = userInfo.place;
			__userInfo.follow = userInfo.follow;
			__userInfo.follower = userInfo.follower;
			__userInfo.disturb = userInfo.disturb;
			__userInfo.is_linkanchor = userInfo.is_linkanchor;
			// Stores the do-not-disturb flag; disturb == 1 is saved as true.
			ibDNDSp.putBoolean("ib_dnd_state", userInfo.disturb == 1);
			ibDNDSp.commit();
			if (!TextUtils.isEmpty(userInfo.phonenum)) {
				__userInfo.phonenum = userInfo.phonenum;
			}
			if (userInfo.haspwd != -1) {
				__userInfo.haspwd = userInfo.haspwd;
			}
			__userInfo.imgurl_state = userInfo.imgurl_state;

			// With no stored IM token, a new one is requested and onEventIMToken connects. With a
			// token but a disconnected client, it reconnects using the stored token.
			if (TextUtils.isEmpty(UserManager.getImToken())) {
				mHomeRequest.reqIMToken();
			} else if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
				connect(UserManager.getImToken());
			}
			// The room face is the first non-empty of the small, mid and big images, blanked
			// unless imgurl_state is 1. For example, small "", mid "m" and state 1 give "m"; the
			// same images with state 0 give "".
			RoomUser user = new RoomUser();
			user.faceUrl = userInfo.headImgSmall;
			if (TextUtils.isEmpty(user.faceUrl)) {
				user.faceUrl = userInfo.headImgMid;
			}
			if (TextUtils.isEmpty(user.faceUrl)) {
				user.faceUrl = userInfo.headImgBig;
			}
			user.faceUrl = userInfo.imgurl_state == 1 ? user.faceUrl : "";
			user.province = userInfo.province;
			if (!TextUtils.isEmpty(userInfo.guagua_name)) {
				user.name = userInfo.guagua_name;
			}
			// Happens once per activity instance: the first info event logs in to the hall with
			// port argument 3 and may prompt for permissions.
			if (firstConnectHall) {
				connectCHS(3);
				firstConnectHall = false;
				applicationPermissions(userInfo.is_linkanchor);
			}
			isLinkAnchor = userInfo.is_linkanchor;
			// Shown once, to users in do-not-disturb. The button labelled "no" keeps the mode. The
			// button labelled "yes" flips MineFragment.ibDndState and sends the push-rule request
			// with "0". If the permission dialog is on screen, the prompt is left to that dialog's
			// buttons, which show it 3 s later.
			if (userInfo.disturb == 1 && showDistb) {
				if (tipsDialog == null) {
					tipsDialog = new ConfirmDialog(this)
							.setMessage("Hi~大美女欢迎回家\n你现在处于勿扰模式\n是否改为在线状态？")
							.setPositiveText(R.string.no)
							.setNegativeText(R.string.yes);
					tipsDialog.setPositveListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							LiveApplication.getInstance().showOpenReceiptPattern();
						}
					});
					tipsDialog.setNegativeListener(
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									LiveApplication.getInstance().showOpenReceiptPattern();
									MineFragment.ibDndState = !MineFragment.ibDndState;

									mHomeRequest.reqSetPushRule("", "", "", "0");
								}
							}
					);
					tipsDialog.setCanceledOnTouchOutside(true);
				}
				if (overLaysDialog == null || !overLaysDialog.isShowing()) {
					showDistb = false;
					tipsDialog.show();
				}
			} else if (userInfo.disturb == 0 && userInfo.is_linkanchor && showDistb) {
				LiveApplication.getInstance().showOpenReceiptPattern();
			}
			if (mainTabMessagesFragment != null) {
				mainTabMessagesFragment.updateHeadView();
			}

			// Reports the link-anchor flag to the hall as byte 1 or 0, then sets the phone and
			// initialises LiveSDKManager with the merged identity and the RoomUser built above.
			LiveRoomManager.getInstance().getCHSCmdHandler().uploadAnchorIdEnttty(userInfo.guagua_id, (byte) (userInfo.is_linkanchor ? 1 : 0));
			LiveSDKManager.getInstance().setIsBindPhone(userInfo.phonenum);
			LiveSDKManager.getInstance().init(UserManager.getUserID(), UserManager.getMeck(),
					UserManager.getUserName(), UserManager.getOpenId(), UserManager.getAccessToken(), user);

			LiveSDKManager.getInstance().setUserHead(userInfo.imgurl_state == 1 ? user.faceUrl : "");
			LiveSDKManager.getInstance().setSensitivewordFilter(SensitivewordFilter.getInstance());
			LiveSDKManager.getInstance().setWebToken(PreferencesUtils.getSharePrefStr(LiveApplication.getInstance(), "jufan", "jufan_web_token"));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQuickRegisterUserInfoEvent(QuickRegisterUserBean quickRegisterUserBean) {
	    if (quickRegisterUserBean.isSuccess()) {
	        //显示密码设置弹窗
			LiveApplication app = (LiveApplication) getApplication();
	        if (quickRegisterUserBean.isPay == 1 && quickRegisterUserBean.haspwd.equals("0")){
	            PasswordSettingDialog passwordSettingDialog = new PasswordSettingDialog(this, quickRegisterUserBean.guagua_id);
	            if (app.isShowPasswordSettingDLG()){
	            	passwordSettingDialog.show();
				}
	        }
	    }
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDotShowEvent(DotShowEvent dotShowEvent){
		LiveApplication app = (LiveApplication) getApplication();
		app.setShowCoinDot(dotShowEvent.showCoinDot);
		app.setShowGiftDot(dotShowEvent.showGiftDot);
		if (currentSelectedPosition == (showGamePage ? 4 : 3)) {
			return;
		} else {
			ivMineRedPoint.setVisibility(View.VISIBLE);
		}
	}
    @Override
    protected void onResume() {
        Log.e(TAG, "onResume*************");
        super.onResume();
		LiveApplication.getInstance().showOpenReceiptPattern();
        if (currentSelectedPosition == (showGamePage ? 4 : 3)) {
			int phoneBoundRedPointState = PreferencesUtils.getSharePrefInt(getApplicationContext(), "guagua", "phone_bound_red_point_state", 0);
            ivMineRedPoint.setVisibility(phoneBoundRedPointState == 0
                    ? View.VISIBLE : View.GONE);
        }
    }




    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGetChannelId(ChannelBean channelBean) {
        if (channelBean.isSuccess()) {
            if (Long.parseLong(channelBean.channel) != -1 && channelBean.type == 2) {
                LiveApplication.ori_channel = LiveApplication.channel;
                LiveApplication.channel = channelBean.channel;
                PreferencesUtils.putSharePref(getApplicationContext(), "guagua", "channel", channelBean.channel);
                PreferencesUtils.putSharePref(getApplicationContext(), "guagua", "ori_channel", LiveApplication.ori_channel);
            }
        } else {
            reqChannelCount++;
            if (reqChannelCount < 3) {
                mHomeRequest.getChannelID(UserManager.getUserID());
            }
        }
    }
    //返回广场首页，已在首页时确认退出程序
    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed = " + getCurrentPager());
        if (getCurrentPager() != 0) {
			switchCurrent(0);
			if(mainSquareFragment.getCurPageItem() != 0 && mainSquareFragment.getCurPageItem() != -1){
				mainSquareFragment.switchCurPager(0);
			}
        } else if (getCurrentPager() == 0 && (mainSquareFragment.getCurPageItem() != 0 && mainSquareFragment.getCurPageItem() != -1)){
			mainSquareFragment.switchCurPager(0);
		} else {
            String msg = getString(R.string.live_home_quit_app_confirm);
            String cancel = getString(R.string.btn_cancel);
            String ok = getString(R.string.btn_ok);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Quitting closes the local database, stops the push service and logs out
                        // of the hall before exiting the app.
                        case DialogInterface.BUTTON_POSITIVE:
                            QiQiDb.getInstance().destroy();
                            PushManager.getInstance().stopService(MainActivity2.this.getApplicationContext());
                            LiveRoomManager.getInstance().getCHSCmdHandler().LogOut();
                            LiveApplication.getInstance().exitApp();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                        default:
                            break;
                    }
                }
            };
            UIUtils.showDialog(this, null, msg, ok, cancel, listener, null, true);
        }
    }

	@Override
	public void openPersonalMainPage(RoomUserInfo roomUserInfo) {
		Intent pintent = new Intent(this, PersonalOtherInfoActivity.class);
		if(UserManager.isAnchorUid(roomUserInfo.guagua_id)){
			pintent.putExtra("isAnchor",true);
		}else{
			pintent.putExtra("isAnchor",false);
		}
		pintent.putExtra("userId",String.valueOf(roomUserInfo.guagua_id));
		pintent.putExtra("roomUserInfo",roomUserInfo);
		startActivity(pintent);
	}

	@Override
	public void openContributionRank(long uid, String type, String positionStr) {
		Log.e("MainActivity2","*****"+uid+"------ "+ type +" ------- "+ positionStr);
		Intent cintent = new Intent(this, WebViewActivity.class);
		String url = "http://contribution.example/static/contribution/pslist.html?recv_uid=guagua_id&oemid=roomid&type=%s";
		String uri = null;
		if (url.contains("guagua_id") && url.contains("roomid")) {
			uri = url.replace("guagua_id", uid + "");
			LiveRoomManager.getInstance();
			uri = uri.replace("roomid", LiveRoomManager.m_lOemID + "");
		}
		uri = String.format(uri, type);
		cintent.putExtra("url", uri);
		cintent.putExtra("postype",positionStr);
		startActivity(cintent);
	}

	@Override
	public void openHeadModify() {
		startActivity(new Intent(this, HeadImgModifyActivity.class));
	}

	@Override
	public void openWXPayActivity(long roomId) {
		Intent intent = new Intent(this, PayOrderActivity.class);
		intent.putExtra("roomId",roomId);
		startActivity(intent);
	}

	@Override
	public void exitLogin() {
		LiveRoomManager.getInstance().getCHSCmdHandler().LogOut();
		ImGiftMsgManager.getInstance().stopCaromTimer();
		ImGiftMsgManager.getInstance().mGiftQuene.clear();
		ImGiftMsgManager.getInstance().mGiftWillSend.clear();
		UserManager.clearUser();
		Tencent.createInstance("YOUR_QQ_APP_ID", this).logout(this);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		ActivityStack.finishProgram();
	}

	@Override
	public void openVip(int roomId) {
		Intent intent = new Intent(this, OpenVipActivity.class);
		intent.putExtra("roomId",roomId);
		startActivity(intent);
	}

	@Override
	public void openGamePage() {
		String url = PreferencesUtils.getSharePrefStr(this, "commerce",
				"car_drift_url");
		if (TextUtils.isEmpty(url)) {
			url = "http://game.example/pcvs/vc/mcar?uid=guagua_id&mcheck=meck&mid=1";
		}
		String uri = url;
		if (url.contains("guagua_id") && url.contains("meck")) {
			uri = url.replace("guagua_id", UserManager.getUserID() + "");
			uri = uri.replace("meck", UserManager.getMeck());
		}
		String activityId = PreferencesUtils
				.getSharePrefStr(this, "commerce", "activity_id");
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("show_title", false);
		intent.putExtra("activity_id", 59);
		intent.putExtra(WebViewActivity.URL, uri);
		intent.putExtra(WebViewActivity.ACTIVITYID, activityId);
		startActivity(intent);
	}

	/**
	 * Makes the hall login and permission prompt in onEventUserInfo happen only once.
	 */
	private boolean firstConnectHall = true;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCanLive(CanLiveResolve canLiveResolve) {
		if (canLiveResolve.isSuccess()) {
			UIUtils.dismissAnimLoading(mLoadingDialog);
			String is_anchor = canLiveResolve.is_anchor;
			String room_name = canLiveResolve.room_name;
			String room_id = canLiveResolve.room_id;
			LiveSDKManager.getInstance().setRoomId(Integer.parseInt(room_id));
			Monitor.log("MainActivity::onEventCanLive able ，canLiveResolve.micKey ：" + canLiveResolve.micKey);
			LiveRoomManager.getInstance().isUpLoad = true;
			boolean isWifi = PreferencesUtils.isWifi(this);
			boolean openOrClose = new SharedPrefUtil(this, "network_flow").getBoolean("network_flow_state", true);
			if (isWifi) {
				LiveSDKManager.createRoom(this);
			} else if (!openOrClose) {
				Toast.makeText(this, getString(R.string.tips_please_open_network_wifi), Toast.LENGTH_SHORT).show();
			} else {
				LiveSDKManager.createRoom(this);
			}
		} else {
			UIUtils.dismissAnimLoading(mLoadingDialog);
		}
	}

	/**
	 * 获取级别数据
	 *
	 * @param levelCfgResovle
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onLevelCfg(LevelCfgResovle levelCfgResovle) {
		if (levelCfgResovle.isSuccess()) {
			UserManager.getInstance().setAnchorLevelBoundarys(levelCfgResovle.getAnchorLevelBoudary());
			UserManager.getInstance().setUserLevelBoundarys(levelCfgResovle.getUserLevelBoudary());
		} else {
			//如果没有缓存
			if (!UserManager.getInstance().hasCacheLevelCfg()) {
				if (currentRetryTime <= defualtRetryCount) {
					//重新请求
					HomeRequest homeRequest = new HomeRequest();
					homeRequest.getLevelCfg();
					currentRetryTime++;
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 1001 || requestCode == 1002 || requestCode == 1000) && mainTabMessagesFragment != null) {
			mainTabMessagesFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	long startTime;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventEnableConnectMai(STRU_CL_CHS_QUERY_SPEAKER_STATE_RS obj) {
		if (UserManager.getInstance().getCurrentAnchorInfo() == null) {
			ToastUtils.showToast(this, "主播资料不全");
			EventBusManager.getInstance().post(new RequestMainCallBack());
		} else {
			if (obj != null) {
				if (obj.m_byResult == 1) {
					updateAnchorState(UserManager.getInstance().getCurrentAnchorInfo().getGuagua_id());

					Intent intent = new Intent(this, One2OneLive.class);
					intent.putExtra("room_id_key", UserManager.getInstance().getCurrentAnchorInfo().getGuagua_id());
					intent.putExtra("room_anchor_url", UserManager.getInstance().getFaceUrl());
					intent.putExtra("anchor_price", UserManager.getInstance().getCurrentAnchorInfo().getTime_price());
					intent.putExtra("room_anchor_name", UserManager.getInstance().getCurrentAnchorInfo().getGuagua_name());
					intent.putExtra("anchor_is_send",needSend7011);
					// True only when the anchor's hall background value is 2.
					intent.putExtra("gettui_is_push",m_lClientBackground == 2 ? true : false);

					// If the app is not in the foreground, this activity is brought up in a new
					// task first, so the one-to-one screen opens above it.
					if (!PackUtils.isOnForeground(this)) {
						Intent itent = new Intent(this ,MainActivity2.class);
						itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(itent);

					}
					startActivity(intent);
				} else {
					ToastUtils.showToast(this, "主播现在不方便接收视频，请稍后重试");

				}
			}
			EventBusManager.getInstance().post(new RequestMainCallBack());
		}

	}
	/**
	 * Scans the hall's user-state list for the given id, compared as a string. The last match sets
	 * m_lClientBackground; with no match, the previous value stays, starting at 1.
	 */
	public void updateAnchorState(String id) {
		List<STRU_CL_CHS_USER_INFO> stateList = LiveRoomManager.getInstance().getCHSCmdHandler().getUserStateList();
		for (int i = 0;i<stateList.size();i++){
			STRU_CL_CHS_USER_INFO user_info = stateList.get(i);
			if (id.equals(String.valueOf(user_info.m_i64UserID))){
				m_lClientBackground = user_info.m_lClientBackground;
			}
		}
	}

	/**
	 * Counts failed global-config responses against the three-retry budget.
	 */
	private int globalConfigRetryCount = 0;

	/**
	 * 接收全局配置
	 *
	 * @param configBean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGlobalConfig(GlobalConfigBean configBean) {
		if (configBean.isSuccess()) {
			if (!TextUtils.isEmpty(configBean.game_car_url) && !"0".equals(configBean.game_car_url)) {
				LiveSDKManager.getInstance().setGameCarUrl(configBean.game_car_url);
			}
			if (!TextUtils.isEmpty(configBean.person_game_isview) && !"0".equals(configBean.person_game_isview)) {
				LiveSDKManager.getInstance().setPersonGame(configBean.person_game_isview);
			}
		} else if (globalConfigRetryCount < defualtRetryCount) {
			globalConfigRetryCount++;
			mHomeRequest.requestGlobleConfig("bottom_game_carurl,person_game_isview");
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSpeakerOpenMic(STRU_CL_CHS_SPEAKER_OPEN_MIC_ID obj) {
        LogUtils.e(TAG,"===========>STRU_CL_CHS_SPEAKER_OPEN_MIC_ID "+obj.m_i64UserID+"----"+obj.m_lOpenMicState);
        if (obj != null) {
            //启动副播放页
            Intent intent = new Intent(getBaseContext(), One2OnePlay.class);
            intent.putExtra("room_id", "" + obj.m_i64SpeakerID);
            intent.putExtra("room_caller_name", obj.m_szUserNickName);
            intent.putExtra("room_caller_url", obj.m_szUserFaceUrl);
            intent.putExtra("room_caller_id", "" + obj.m_i64UserID);
            if (!PackUtils.isOnForeground(this)) {
                Intent itent = new Intent(this ,MainActivity2.class);
                itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(itent);
            }
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReject(STRU_CL_CHS_USER_OPT_MSG_ID obj) {
		if(obj != null) {
			// Operation type 3 posts a UserHangUp after 4 s. The view's postDelayed is used only
			// as a main-thread timer.
			if (obj.m_lOptType == 3) {
				ivGuideToMine.postDelayed(new Runnable() {
					@Override
					public void run() {
						EventBusManager.getInstance().post(new UserHangUp("用户结束了连麦"));
					}
				}, 4 * 1000);
			}
			LogUtils.e("shell", "大厅收到7016--拒接包" + obj.m_lOptType);
		}
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHallStatus(HallStatusBean obj) {
		if (obj != null && !LiveApplication.isBackStatus) {
			ToastUtils.showToast(this, obj.msg);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHallLogOut(HallLogOutBean hallLogOutBean) {
		if (hallLogOutBean != null) {
			logOutApp(hallLogOutBean.msg, hallLogOutBean.isShowDialog);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHallMonitor(HallMonitorBean hallMonitorBean) {
		if (hallMonitorBean != null) {
			if (hallMonitorBean.m_byLoginResult == 7) {
				if (isLinkAnchor) {
					//主播端收到这个包直接登出大厅
					LiveRoomManager.getInstance().getCHSCmdHandler().LogOut();
				}
			} else {
				UserManager.is_disable = true;
			}
		}
	}

	/**
	 * Full logout: IM, hall, room id reset to 0, user cleared, third-party SDK logout, then all
	 * activities finished and the login screen started. A non-empty message goes to that screen as
	 * an extra when isShowDialog is true, and is shown as a toast otherwise.
	 */
	public void logOutApp(String msg, boolean isShowDialog) {
		RongIM.getInstance().logout();
		LiveRoomManager.getInstance().getCHSCmdHandler().LogOut();
		LiveRoomManager.getInstance();
		LiveRoomManager.roomID = 0;
		UserManager.clearUser();
		Tencent.createInstance("YOUR_QQ_APP_ID", this).logout(this);
		ActivityStack.finishProgram();
		Intent intent = new Intent(this, LoginActivity.class);
		if (isShowDialog && !TextUtils.isEmpty(msg)) {
			intent.putExtra("logout_msg", msg);
		}
		startActivity(intent);
		if (!TextUtils.isEmpty(msg) && !isShowDialog) {
			ToastUtils.showToast(this, msg);
		}
	}

	/**
	 * 申请权限， 悬浮窗，通知栏权限
	 */
	private void applicationPermissions(boolean is_linkanchor) {
		// Only link anchors get the make-up toast and the permission check; everyone else returns
		// here.
		if (is_linkanchor) {
			ToastUtils.showToast(this,"  上班前先给自己化个妆吧 \n 若想修改美颜请到个人中心", true);
		}else {
			return;
		}
		// On API 23 and up, the dialog appears if either overlay or notification permission is
		// missing. Its "no" button only dismisses, its "yes" button opens the settings screens,
		// and both schedule the pending do-not-disturb prompt 3 s later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this) || !PackUtils.isNotificationEnabled(this)) {
				overLaysDialog = new ConfirmDialog(this)
						.setMessage("开启消息推送功能，不再错过未知的缘分")
						.setPositiveText(R.string.no)
						.setNegativeText(R.string.yes);
				overLaysDialog.setPositveListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (tipsDialog != null && showDistb) {
							sdvMainCreateRoom.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!hasShowDistb) {
										hasShowDistb = true;
										showDistb = false;
										tipsDialog.show();
									}
								}
							}, 3000);
						}
					}
				});
				overLaysDialog.setNegativeListener(new DialogInterface.OnClickListener() {
					@TargetApi(23)
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainActivity2.this.getPermissonForHand();
						if (tipsDialog != null && showDistb) {
							sdvMainCreateRoom.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!hasShowDistb) {
										showDistb = false;
										tipsDialog.show();
									}
								}
							}, 3000);
						}
					}
				});
				overLaysDialog.setCanceledOnTouchOutside(true);
				overLaysDialog.show();
			}
		}
	}

	@TargetApi(23)
	public void getPermissonForHand() {
		if (!Settings.canDrawOverlays(this)) {
			String systemName = Utils.getSystemName();
			switch (systemName) {
				case "sys_miui": {
					Intent intentMi = new Intent();
					intentMi.setAction("miui.intent.action.APP_PERM_EDITOR");
					intentMi.addCategory(Intent.CATEGORY_DEFAULT);
					intentMi.putExtra("extra_pkgname", "com.eldanex.guagua");
					intentMi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intentMi);
					} catch (Exception e) {
						Intent intent11 = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						startActivity(intent11);
					}

					break;
				}
				case "sys_emui": {
					Intent intentHua = new Intent();
					intentHua.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
					intentHua.setComponent(comp);
					try {
						startActivity(intentHua);
					} catch (Exception e) {
						Intent intent11 = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						startActivity(intent11);
					}
					break;
				}
				case "sys_flyme": {
					Intent intentMei = new Intent("com.meizu.safe.security.SHOW_APPSEC");
					intentMei.addCategory(Intent.CATEGORY_DEFAULT);
					intentMei.putExtra("packageName", "com.eldanex.guagua");
					try {
						startActivity(intentMei);
					} catch (Exception e) {
						Intent intent11 = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						startActivity(intent11);
					}
					break;
				}
				default:
					Intent intent11 = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
					startActivity(intent11);
					break;
			}
		}
		if (!PackUtils.isNotificationEnabled(this)) {
			getNotificationPermission();
		}
	}

	public void getNotificationPermission() {
		// The three API ranges do not overlap, so the intent always gets exactly one action before
		// it is started: app details on 26 and up, notification settings with package and uid
		// extras on 21 to 25, app details below 21.
		Intent intent = new Intent();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			//这种方案适用于 API 26, 即8.0（含8.0）以上可以用
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", LiveApplication.getInstance().getPackageName(), null);
			intent.setData(uri);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			//这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra("app_package", LiveApplication.getInstance().getPackageName());
			intent.putExtra("app_uid", LiveApplication.getInstance().getApplicationInfo().uid);
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			//低版本
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", LiveApplication.getInstance().getPackageName(), null));
		}

		startActivity(intent);
	}

	private void connect(String token) {
		LogUtils.i("im_debug", "____________connect________");
		// A rejected token triggers a new token request. Its RsIMToken event calls connect again,
		// so a rejected token leads to another connection attempt with the new one. Success and
		// other errors are only logged.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			/**
			 * Token 错误，在线上环境下主要是因为 Token 已经过期，你需要向 App Server 重新请求一个新的 Token
			 */
			@Override
			public void onTokenIncorrect() {
				mHomeRequest.reqIMToken();
				Log.i("im_debug", "--onTokenIncorrect");
			}

			/**
			 * 连接融云成功
			 *
			 * @param userid 当前 token 对应的用户 id
			 */
			@Override
			public void onSuccess(String userid) {
				Log.i("im_debug", "--onSuccess" + userid);
			}

			/**
			 * 连接融云失败
			 *
			 * @param errorCode 错误码，可到官网 查看错误码对应的注释
			 */
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Log.i("im_debug", "--onError" + errorCode);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRvScroll(RvScrollEntity rvScrollEntity) {
		if (rvScrollEntity.isVisible) {
			if (mlLayoutGroup.getVisibility() == View.GONE) {
				mlLayoutGroup.setVisibility(View.VISIBLE);
			}
		} else {
			if (mlLayoutGroup.getVisibility() == View.VISIBLE) {
				mlLayoutGroup.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Slides the bar up from its measured height to 0 while fading it in over 300 ms, then makes
	 * it visible if it was gone.
	 */
	private void showTabBottom() {
		if (isTabTitleVisible) {
			isTabTitleVisible = false;
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(300);
			ObjectAnimator objAnimInY = ObjectAnimator.ofFloat(mlLayoutGroup, "translationY", ((float) mlLayoutGroup.getMeasuredHeight()), 0f);
			ObjectAnimator objAnimInApl = ObjectAnimator.ofFloat(mlLayoutGroup, "alpha", 0f, 1f);
			animatorSet.play(objAnimInY).with(objAnimInApl);
			animatorSet.start();
			if (mlLayoutGroup.getVisibility() == View.GONE) {
				mlLayoutGroup.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts the 300 ms slide down by the bar's measured height and sets it to GONE right away.
	 */
	private void hideTabBottom() {
		if (!isTabTitleVisible) {
			isTabTitleVisible = true;
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(300);
			ObjectAnimator objAnimInY = ObjectAnimator.ofFloat(mlLayoutGroup, "translationY", 0f, ((float) mlLayoutGroup.getMeasuredHeight()));
			ObjectAnimator objAnimInApl = ObjectAnimator.ofFloat(mlLayoutGroup, "alpha", 1f, 0f);
			animatorSet.play(objAnimInY).with(objAnimInApl);
			objAnimInY.start();
			mlLayoutGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Only onFinalImageSet adds behaviour; the other overrides just call the base listener.
	 */
	private class MyControllerListener extends BaseControllerListener<ImageInfo> {
		@Override
		public void onFailure(String id, Throwable throwable) {
			super.onFailure(id, throwable);
		}

		@Override
		public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
			super.onFinalImageSet(id, imageInfo, animatable);
			// Acts only on an animated drawable that has finished running and has a non-zero loop
			// count. The private field is written by reflection, and a failure is printed and
			// otherwise ignored.
			if (animatable != null && !animatable.isRunning()) {
				if (animatable instanceof AbstractAnimatedDrawable) {
					//通过反射把动图的循环次数重置为0
					int loopCount = ((AbstractAnimatedDrawable) animatable).getLoopCount();
					if (loopCount != 0) {
						try {
							Field field = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
							field.setAccessible(true);
							field.set(animatable, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		@Override
		public void onSubmit(String id, Object callerContext) {
			super.onSubmit(id, callerContext);
		}

		@Override
		public void onRelease(String id) {
			super.onRelease(id);
		}

	}

}
