/*
 * Shows a bottom-anchored live-room dialog where the user picks a gift from paged tabs, a quantity
 * and a recipient (one anchor or every anchor on mic), then sends it through the room command
 * handler. Gift pages come from LiveGiftSDK when the dialog is built and again through an EventBus
 * gift event, and each load rebuilds the tab bar, pager and page dots. The balance arrives as an
 * EventBus reply to an async request and fills coinNumber, which decides whether a send goes out
 * or the recharge dialog opens instead. A confirmed recharge queues the blocked send in
 * sendGIftList, and a recharge notice for the current user replays it. The owner must call
 * onDestroy to unregister from EventBus.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.GiftRoomViewPagerAdapter;
import com.eldanex.commerce.bean.EventList;
import com.eldanex.commerce.bean.GiftListResetBean;
import com.eldanex.commerce.bean.RoomGiftSendBean;
import com.eldanex.commerce.inter.OnInputListener;
import com.eldanex.commerce.inter.OnSelPubAnchorListener;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_RECHARGE_INFO_NOTIFY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.AudienceSearchDialog;
import com.eldanex.commerce.sdk.ui.LiveRoomReChargeDlg;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.ChoseGiftCountPopWindow;
import com.eldanex.commerce.widget.ChoseItemPopWindow;
import com.eldanex.commerce.widget.GiftTabBar;
import com.eldanex.commerce.widget.ShowPopWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频房间送礼弹窗
 */
public class RoomGiftDialog extends Dialog implements View.OnTouchListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
	/**
	 * Cast to Activity for the recharge dialog and the pager adapter, so the dialog must be built
	 * from an Activity context.
	 */
	private Context giftContext;
	private ConfirmDialog chargeDialog;
	private View rootView;
	private View rootGiftView;
	private Button rechargeBttn;
	private Button sendGiftBttn;
	private TextView usrCoinMoney;
	private TextView sendUserName;
	/**
	 * Holds the quantity as text, parsed to int only when the send button is tapped; cancel,
	 * dismiss and a tab-group change reset it to "1".
	 */
	public TextView tvSendGiftNum;
	public View bottomBar;
	private final TextView roomGiftDesc;
	private final LinearLayout pageMarkView;
	private ViewPager tabViewPager;
	private GiftTabBar giftTagBar;
	private final LiveRoomReChargeDlg roomReChargeDlg;
	private ChoseItemPopWindow choseAchorPopWindow;
	private ChoseGiftCountPopWindow choseGiftCountPopWindow;
	/**
	 * One entry per pager page; several pages can share a type name, and tabs are matched to pages
	 * by that name.
	 */
	private List<GiftListResetBean> giftlist;
	private ArrayList<String> indexName;
	private GiftRoomViewPagerAdapter giftVpAdapter;
	private DialogInterface.OnClickListener listener;
	private final ShowPopWindow tipsAchorPopWindow;
	/**
	 * Sentinel uid meaning "every anchor on mic"; initSelSendData puts an entry with this uid at
	 * index 0 of the recipient list, and sendSelectGift expands it into the anchor list.
	 */
	private final int EACH_ANCHORS_STATE = 100;
	private final AudienceSearchDialog inputGiftNum;
	public static Gift selectedGift;
	/**
	 * Static, so it is shared by every instance; set when the user taps in the recharge dialog,
	 * read in onDismiss to decide whether the queued send is kept, and cleared after
	 * onRechargeNotify replays the queue.
	 */
	public static boolean sendGiftRecharge = false;
	private GiftSelectListener giftSelectListener;
	/**
	 * Stays 0 until setLiveRoomId is called; the recharge dialog built in the constructor already
	 * receives this initial value.
	 */
	private int liveRoomId = 0;
	private long m_i64SendQQId;
	private int from;
	private int m_iQQRoomId;
	/**
	 * Quantity from the last send tap, stored with a pending send when the recharge dialog is
	 * tapped.
	 */
	private int count;
	private RoomUser defaultRoomUser;
	private Gift currentSelectedGift;
	private Handler handler = new Handler();
	/**
	 * -1 means no recipient yet, which sendSelectGift rejects.
	 */
	private long select_uid;
	private String selectName;
	private int giftTabcheckedIndex;
	/**
	 * Paired by index with chooseCounts; row 0 of the count popup is custom input, so popup row i
	 * maps to index i - 1 here.
	 */
	private final String[] chooseNames = {"一生一世", "我爱你", "长长久久", "三生有幸", "全心全意", "想你...", "一心一意"};
	private final String[] chooseCounts = {"1314", "520", "99", "33", "11", "3", "1"};
	/**
	 * Rebuilt by initSelSendData each time the recipient popup opens, with the all-anchors entry
	 * always at index 0.
	 */
	private ArrayList<RoomUser> selSendObjList = new ArrayList<>();
	private ArrayList<RoomUser> selPrivateList = new ArrayList<>();
	private ArrayList<RoomUser> allAhcorsList = new ArrayList<>();
	/**
	 * Sends blocked by a low balance, waiting for a recharge notice to replay them.
	 */
	private ArrayList<RoomGiftSendBean> sendGIftList = new ArrayList<>();
	private Runnable money_task;
	/**
	 * Balance used for the affordability check; updated by the balance reply and by the recharge
	 * notice.
	 */
	private float coinNumber;
	private OnSelPubAnchorListener onSelPubAnchor;
	private SendGiftTask sendGiftTask;
	private RoomRequest mRoomRequest;

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 */
	public RoomGiftDialog(Context context) {
		// The content view must be set before the findViewById calls below, or they return null.
		super(context, R.style.conciseDialog);
		select_uid = -1;
		giftContext = context;
		sendGIftList.clear();
		sendGiftRecharge = false;
		setContentView(R.layout.room_gift_dialog);
		getWindow().setWindowAnimations(R.style.dialogAnim);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(params);

		rootView = findViewById(R.id.rootView);
		rootGiftView = findViewById(R.id.rootGiftView);
		rechargeBttn = (Button) findViewById(R.id.rechargeBttn);
		sendGiftBttn = (Button) findViewById(R.id.sendGiftBttn);
		usrCoinMoney = (TextView) findViewById(R.id.usrCoinMoney);
		sendUserName = (TextView) findViewById(R.id.sendUserName);
		tvSendGiftNum = (TextView) findViewById(R.id.tvSendGiftNum);
		bottomBar = findViewById(R.id.bottomBar1);
		roomGiftDesc = (TextView) findViewById(R.id.room_gift_desc);
		pageMarkView = (LinearLayout) findViewById(R.id.pageMarkView);
		tabViewPager = (ViewPager) findViewById(R.id.tabViewPager);
		giftTagBar = (GiftTabBar) findViewById(R.id.giftTagBar);
		roomReChargeDlg = new LiveRoomReChargeDlg((Activity) giftContext, liveRoomId, true);
		roomReChargeDlg.setOnDismissListener(this);
		roomReChargeDlg.setOnShowListener(this);
		roomReChargeDlg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendGiftRecharge = true;
				// Captures recipient, gift and quantity as they were at the last send attempt, so
				// the replay after recharge repeats exactly that send.
				sendGIftList.add(new RoomGiftSendBean(select_uid, currentSelectedGift, count));
			}
		});
		//赋值room礼物数据
		giftlist = LiveGiftSDK.getInstance().roomGiftList();
		indexName = LiveGiftSDK.getInstance().roomGiftListIndex();
		inputGiftNum = new AudienceSearchDialog(context);
		// Needs giftlist and indexName, which are loaded just above.
		refreshDatas();

		// 重新请求用户余额的任务
		money_task = new Runnable() {

			@Override
			public void run() {
				// 发送查询余额请求
				sendMyMoneyRequest();
			}
		};

		// Registering before the first balance request lets its EventBus reply reach
		// onMyMoneyFinish.
		EventBusManager.getInstance().register(this);

		sendMyMoneyRequest();

		defaultRoomUser = new RoomUser();
		tipsAchorPopWindow = new ShowPopWindow(getContext());
		sendUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (choseAchorPopWindow == null) {
					choseAchorPopWindow = new ChoseItemPopWindow(getContext());
				}
				if (tipsAchorPopWindow != null && tipsAchorPopWindow.isShowing()) {
					tipsAchorPopWindow.dismiss();
				}
				if (!choseAchorPopWindow.isShowing()) {
					initSelSendData();
					// The list always holds the all-anchors entry, so a size above 1 means at
					// least one anchor was found; otherwise a toast reports that anchor info is
					// being fetched again.
					if (selSendObjList.size() > 1) {
						choseAchorPopWindow.bindData(selSendObjList);
						choseAchorPopWindow.calculatePopWindowPos(sendUserName, bottomBar, rootView.getHeight());
						choseAchorPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
								// Index 0 is the all-anchors entry, so the external listener and
								// the name tip fire only for a specific anchor; setSelectUser
								// below runs for every row, storing uid 100 for row 0.
								if (onSelPubAnchor != null && i != 0) {
									onSelPubAnchor.onSelAnchor(selSendObjList.get(i));
									tipsAchorPopWindow.bindData(selSendObjList.get(i).name);
									tipsAchorPopWindow.calculatePopWindowPos(sendUserName, bottomBar, rootView.getHeight());
								}
								if (selSendObjList != null) {
									setSelectUser(selSendObjList.get(i).uid, selSendObjList.get(i).name);
								}
								disMissPop();

							}
						});
					} else {
						ToastUtils.showToast(getContext(), "正在重新连接服务器获取在麦主播信息");
					}
				} else {
					choseAchorPopWindow.dismiss();
				}
				//popwindow 设置dismissListener
				choseAchorPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (tipsAchorPopWindow != null && !tipsAchorPopWindow.isShowing() && !TextUtils.isEmpty(selectName) && select_uid != EACH_ANCHORS_STATE) {
							tipsAchorPopWindow.bindData(selectName);
							tipsAchorPopWindow.calculatePopWindowPos(sendUserName, bottomBar, rootView.getHeight());
						}
					}
				});
			}
		});

		/**
		 * 礼物数字选择
		 */
		tvSendGiftNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (choseGiftCountPopWindow == null) {
					choseGiftCountPopWindow = new ChoseGiftCountPopWindow(getContext());
					choseGiftCountPopWindow.bindData(chooseNames, chooseCounts, false);
					choseGiftCountPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							// Row 0 opens a free-text input whose string is written to the label
							// unchecked and parsed only at send time.
							if (i == 0) {
								//自定义个数
								inputGiftNum.setForConformView(new OnInputListener() {
									@Override
									public void onInputString(String inputString) {
										tvSendGiftNum.setText(inputString);
									}
								});
								inputGiftNum.show();
							} else {
								// Example: row 1 maps to chooseCounts[0], so the label shows
								// "1314".
								tvSendGiftNum.setText(chooseCounts[i - 1]);
							}
							// disMissPop nulls a showing popup, so the next tap builds a fresh one
							// and binds its data again.
							disMissPop();
						}
					});
				}
				if (!choseGiftCountPopWindow.isShowing()) {
					choseGiftCountPopWindow.calculatePopWindowPos(tvSendGiftNum, bottomBar, rootView.getHeight());
				} else {
					choseGiftCountPopWindow.dismiss();
				}
			}
		});
		rechargeBttn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(liveRoomId);
			}
		});
		sendGiftBttn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				count = Integer.parseInt(tvSendGiftNum.getText().toString());
				sendSelectGift(select_uid, currentSelectedGift, count);
			}
		});
		// Cancel and dismiss both clear the gift choice, reset the quantity to 1 and close every
		// popup, so a reopened dialog starts clean.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				giftVpAdapter.cancleSelectGift();
				tvSendGiftNum.setText("1");
				currentSelectedGift = null;
				disMissPop();
				if (tipsAchorPopWindow != null && tipsAchorPopWindow.isShowing()) {
					tipsAchorPopWindow.dismiss();
				}
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				giftVpAdapter.cancleSelectGift();
				tvSendGiftNum.setText("1");
				currentSelectedGift = null;
				disMissPop();
				if (tipsAchorPopWindow != null && tipsAchorPopWindow.isShowing()) {
					tipsAchorPopWindow.dismiss();
				}
			}
		});

		//显示时重置礼物选择，并提示当前选中的主播
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (giftVpAdapter != null) {
					giftVpAdapter.cancleSelectGift();
				}
				if (!TextUtils.isEmpty(selectName) && select_uid != EACH_ANCHORS_STATE) {
					tipsAchorPopWindow.bindData(selectName);
					tipsAchorPopWindow.calculatePopWindowPos(sendUserName, bottomBar, rootView.getHeight());
				}
			}
		});
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// Together with onTouch, a touch outside rootGiftView closes the dialog.
		rootView.setOnTouchListener(this);    //点击礼物面板以外的区域时关闭弹窗

	}

	/**
	 * Builds a new selection listener, tab bar and adapter on every call, so it can run again
	 * after onGiftResult replaces the data.
	 */
	public void refreshDatas() {
		giftSelectListener = new GiftSelectListener();
		List<String> index = LiveGiftSDK.getInstance().roomGiftListIndex();
		initTabBar(index);
		giftVpAdapter = new GiftRoomViewPagerAdapter((Activity) giftContext, giftSelectListener);
		giftVpAdapter.setGiftMap(giftlist);
		tabViewPager.setAdapter(giftVpAdapter);
		tabViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int i) {
				//viewPager滑动的稳健监听
				if (giftlist != null && giftlist.size() > 0)
					viewPagerPageChanged(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		// Draws the dots and syncs the tab for the first page, because onPageSelected does not
		// fire for the initial page.
		if (giftlist != null && giftlist.size() > 0) {
			viewPagerPageChanged(0);
		}
	}

	/**
	 * viewpager滑动页面变换
	 *
	 * @param pageNumber //viewpager的当前item
	 */
	private void viewPagerPageChanged(int pageNumber) {
		if (giftlist != null && giftlist.size() > 0) {
			//giftlist的下标滚动点
			pageMarkView.removeAllViews();
			GiftListResetBean giftListResetBean = giftlist.get(pageNumber);
			for (int i = 0; i < giftListResetBean.getCountItem(); i++) {
				ImageView imageView = new ImageView(getContext());
				// 6dp is used for both the dot size and its margins.
				int dotPadding = Utils.dip2px(giftContext, 6.0F);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotPadding, dotPadding);
				layoutParams.setMargins(dotPadding, dotPadding, dotPadding, dotPadding);
				imageView.setLayoutParams(layoutParams);
				imageView.setBackgroundDrawable(giftContext.getResources().getDrawable(R.drawable.gift_mark_default));
				if (giftListResetBean.getCurrentItem() - 1 == i) {
					imageView.setBackgroundDrawable(giftContext.getResources().getDrawable(R.drawable.gift_mark_selected));
				}
				pageMarkView.addView(imageView, i);
			}
			currentSelectedGift = null;
			roomGiftDesc.setText("点击选择要赠送的礼物");
			int showVpItem = getShowVpItem(pageNumber);
			giftTagBar.setChooseView(showVpItem);
			giftVpAdapter.cancleSelectGift();
			// The quantity survives paging within one tab group but not a change of group.
			if (giftTabcheckedIndex != showVpItem) {
				tvSendGiftNum.setText("1");
			}
			giftTabcheckedIndex = showVpItem;
		}
	}

	/**
	 * 设置外部自定义选定主播监听
	 */
	public void setOnSelPubAnchor(OnSelPubAnchorListener selPubAnchorListener) {
		this.onSelPubAnchor = selPubAnchorListener;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (sendGiftRecharge == false) {
			if (sendGIftList.size() > 0) {
				sendGIftList.remove(sendGIftList.size() - 1);
				LogUtils.e("shell", "sendGIftList.size() == " + sendGIftList.size());
			}
		}
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {


	}

	/**
	 * 房间礼物tabBar赋值
	 */
	private void initTabBar(List<String> indexName) {
		// A tab tap jumps the pager to the first page of that group and resets the quantity.
		giftTagBar.setViews(indexName, new GiftTabBar.OnTextViewClickListener() {

			@Override
			public void onCheckedChanged(LinearLayout linearLayout, int checkedIndexs) {
				giftTabcheckedIndex = checkedIndexs;
				tabViewPager.setCurrentItem(getShowItem(checkedIndexs));
				//切换模块,重置送礼数量
				tvSendGiftNum.setText("1");
			}
		});
	}

	/**
	 * Returns the first page whose type name equals the tab's name, or 0 when none matches.
	 * Example: pages [A, A, B] and tabs [A, B] map tab 1 to page 2.
	 */
	private int getShowItem(int lastGroup) {
		if (giftlist != null && giftlist.size() > 0) {
			int index = 0;
			String name = indexName.get(lastGroup);
			for (int i = 0; i < giftlist.size(); i++) {
				GiftListResetBean giftListResetBean = giftlist.get(i);
				if (giftListResetBean.getTypeName().equals(name))
					return i;
			}
			return index;
		}
		return 0;
	}

	/**
	 * Reverse of getShowItem: the tab index whose name matches the page's type, taking the last
	 * match, or 0 when none matches. With pages [A, A, B], pages 0 and 1 both map to tab 0.
	 */
	private int getShowVpItem(int pagerNum) {
		int index = 0;
		if (giftlist != null && giftlist.size() > 0) {
			GiftListResetBean giftListResetBean = giftlist.get(pagerNum);
			String name = giftListResetBean.getTypeName();
			for (int i = 0; i < indexName.size(); i++) {
				if (indexName.get(i).equals(name))
					index = i;
			}
		}
		return index;
	}

	/**
	 * Only the recipient and quantity popups are closed here; the name tip popup is closed
	 * separately by callers.
	 */
	private void disMissPop() {
		if (choseAchorPopWindow != null && choseAchorPopWindow.isShowing()) {
			choseAchorPopWindow.dismiss();
			choseAchorPopWindow = null;
		}
		if (choseGiftCountPopWindow != null && choseGiftCountPopWindow.isShowing()) {
			choseGiftCountPopWindow.dismiss();
			choseGiftCountPopWindow = null;
		}
	}

	/**
	 * Counts seated public-mic speakers (mic index not -1, speaker id non-zero) and private-mic
	 * users, keeping only those whose compere grade is above 0. Both groups count toward the
	 * label, but only public ones become selectable rows. Example: 2 public and 1 private anchor
	 * give the label "3位麦上主播" and the list [all, p1, p2].
	 */
	private void initSelSendData() {
		ArrayList<STRU_MIC_STATE_INFO> macUsers = LiveRoomManager.getInstance().getMicUser();
		selSendObjList.clear();
		for (int i = 0; i < macUsers.size(); i++) {
			STRU_MIC_STATE_INFO sendUser = macUsers.get(i);
			if (sendUser.m_sMicIndex != -1 && sendUser.m_i64SpeakUserID != 0) {
				RoomUser roomUser = LiveRoomManager.getInstance().getUser(sendUser.m_i64SpeakUserID);
				if (roomUser != null && (int) UserGradeUtils.getCompereGrade(roomUser.m_i64EquipState) > 0)
					selSendObjList.add(roomUser);
			}
		}
		//私麦上的主播也计入麦上主播人数
		ArrayList<RoomUser> privateMiclist = LiveRoomManager.getInstance().privateMiclist;
		selPrivateList.clear();
		for (int j = 0; j < privateMiclist.size(); j++) {
			RoomUser privateMicRoomUser = LiveRoomManager.getInstance().getUser(privateMiclist.get(j).uid);
			if (privateMicRoomUser != null && (int) UserGradeUtils.getCompereGrade(privateMicRoomUser.m_i64EquipState) > 0)
				selPrivateList.add(privateMicRoomUser);
		}
		int miclistSize = selPrivateList.size() + selSendObjList.size();
		defaultRoomUser.name = miclistSize + "位麦上主播";
		defaultRoomUser.uid = EACH_ANCHORS_STATE;
		// The same defaultRoomUser instance is reused and relabelled on each rebuild.
		selSendObjList.add(0, defaultRoomUser);
	}


	public void setLiveRoomId(int liveRoomId) {
		this.liveRoomId = liveRoomId;
	}

	/**
	 * Stores the recipient for the next send and updates the visible name.
	 */
	public void setSelectUser(long uid, String name) {
		select_uid = uid;
		selectName = name;
		sendUserName.setText(name);
	}

	/**
	 * 发送一次获取余额请求
	 */
	public void sendMyMoneyRequest() {
		if (mRoomRequest == null) {
			mRoomRequest = new RoomRequest();
		}
		mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid(), "money");
	}

	/**
	 * 余额不足弹出的提示框
	 */
	public void showChargeDialog() {
		if (chargeDialog == null) {
			chargeDialog = new ConfirmDialog(giftContext);
		}
		chargeDialog.setMessage(R.string.no_enough_money).setPositiveText(R.string.now_recharge).setNegativeText(R.string.say_later);
		chargeDialog.setPositveListener(new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Activity activity = (Activity) giftContext;
				Map<String, String> statisticMap = new HashMap<>();
				statisticMap.put("进入充值页面来源", "房间礼物面板充值");
				TCAgent.onEvent(RoomGiftDialog.this.getContext(), "充值", "进入充值页面", statisticMap);
				LiveSDKManager.getInstance().getmRoomCallBack().openWXPayActivity(liveRoomId);
			}
		});
		chargeDialog.setNegativeListener(new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		chargeDialog.show();
	}

	/**
	 * 获取主播ID字符串集合
	 */
	public String getMicAnchorIds() {
		String anchorId = null;
		StringBuilder buffer = new StringBuilder();
		ArrayList<STRU_MIC_STATE_INFO> micList = LiveRoomManager.getInstance().getMicUser();
		if (micList != null) {
			for (int i = 0; i < micList.size(); i++) {
				if (micList.get(i).m_sMicIndex >= 0 && micList.get(i).m_i64SpeakUserID > 0) {
					buffer.append(String.valueOf(micList.get(i).m_i64SpeakUserID)).append(",");
				}
			}
		}
		if (buffer.length() > 0) {
			anchorId = buffer.substring(0, buffer.length() - 1);
		}
		return anchorId;
	}

	/**
	 * 返回请求到的礼物model数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGiftResult(EventList<GiftListResetBean> data) {
		if (data.getType().equals(LiveGiftSDK.TYPE_FOR_ROOM)) {
			giftlist = data.getList();
			indexName = LiveGiftSDK.getInstance().roomGiftListIndex();
			refreshDatas();
		}
	}

	/**
	 * 余额查询返回
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMyMoneyFinish(UserBalance data) {
		if (data.isSuccess()) {
			RoomLoader.getInstance().coins = Utils.parseStr2Float(data.money);
			int value = (int) RoomLoader.getInstance().coins;
			usrCoinMoney.setText(value + "");
			coinNumber = Float.parseFloat(data.money);
		} else {
			handler.removeCallbacks(money_task);
			handler.postDelayed(money_task, 1000);
		}
	}

	/**
	 * Gift选择监听接口
	 */
	public class GiftSelectListener {
		/**
		 * Called by the pager adapter when a gift is tapped; the description shows under the
		 * pages.
		 */
		public void onItemSelect(Gift gift) {
			currentSelectedGift = gift;
			roomGiftDesc.setText(currentSelectedGift.giftDesc);
		}
	}

	/**
	 * The parameters shadow the fields, so replays from onRechargeNotify use their stored values.
	 * Checks run in order: network, gift chosen, then recipient set and the user's own room entry
	 * present.
	 */
	private void sendSelectGift(final long select_uid, Gift currentSelectedGift, final int count) {
		Context context = getContext();
		UmengAgent.onEvent(context, "sendGiftEvent", "点击赠送");
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
		if (!Utils.isNetworkConnected(context)) {
			ToastUtils.showToast(context, R.string.network_unreachable);
			return;
		}
		if (currentSelectedGift == null) {
			ToastUtils.showToast(context, "请选择要赠送的礼物。");
			return;
		}

		if (select_uid < 0 || roomUser == null) {
			ToastUtils.showToast(context, "请选择要赠送的主播");
			return;
		}
		//赠送全部麦上主播时，收集所有在麦主播
		if (select_uid == EACH_ANCHORS_STATE) {
			ArrayList<STRU_MIC_STATE_INFO> macUsers = LiveRoomManager.getInstance().getMicUser();
			allAhcorsList.clear();
			for (int i = 0; i < macUsers.size(); i++) {
				STRU_MIC_STATE_INFO sendUser = macUsers.get(i);
				if (sendUser.m_sMicIndex != -1 && sendUser.m_i64SpeakUserID != 0) {
					RoomUser roomUserBean = LiveRoomManager.getInstance().getUser(sendUser.m_i64SpeakUserID);
					if (roomUserBean != null && (int) UserGradeUtils.getCompereGrade(roomUserBean.m_i64EquipState) > 0)
						allAhcorsList.add(roomUserBean);
				}
			}
			//私麦上的主播也加入发送列表
			ArrayList<RoomUser> privateMiclist = LiveRoomManager.getInstance().privateMiclist;
			for (int i = 0; i < privateMiclist.size(); i++) {
				RoomUser roomUserBean = LiveRoomManager.getInstance().getUser(privateMiclist.get(i).uid);
				if (roomUserBean != null && (int) UserGradeUtils.getCompereGrade(roomUserBean.m_i64EquipState) > 0)
					allAhcorsList.add(roomUserBean);
			}
		} else {
			allAhcorsList.clear();
		}
		int achorsListSize;
		// An empty list means a single recipient, so the cost multiplier never drops to 0.
		if (allAhcorsList.size() == 0) {
			achorsListSize = 1;
		} else {
			achorsListSize = allAhcorsList.size();
		}
		// Example: price 10, quantity 3 and 2 anchors need 60 coins.
		float needCoin = currentSelectedGift.giftPrice * count * achorsListSize;
		if (needCoin > coinNumber) {
			// The shortfall is divided by 2000 and rounded up; needing 5000 with 1000 held gives
			// ceil(4000 / 2000) = 2.
			double balance = Math.ceil((needCoin - coinNumber) / 2000.0F);
			roomReChargeDlg.setData((int) coinNumber, (int) balance);
			roomReChargeDlg.show();
		} else {
			// A non-numeric gift id throws NumberFormatException, which the catch below only
			// prints, so nothing is sent.
			try {
				int goodId = Integer.parseInt(currentSelectedGift.giftId);
				int baseGoodId = Integer.parseInt(currentSelectedGift.base_good_id);
				if (allAhcorsList.size() == 0) {
					// Without this check, a recipient who left would make user null in the next
					// line.
					if (LiveRoomManager.getInstance().getRoomUser(select_uid) == null && allAhcorsList.size() == 0) {
						ToastUtils.showToast(context, "操作失败，该用户已离开房间！");
						return;
					}
					RoomUser user = LiveRoomManager.getInstance().getUser(select_uid);
					LiveRoomManager.getInstance().getRoomCmdHandler().sendGoods(select_uid, user.name, goodId, baseGoodId, count, 0);
				} else {
					// Every recipient is posted with the same 200ms delay, so the sends run back
					// to back on the handler rather than spread out.
					for (RoomUser roomUserBean : allAhcorsList) {
						if (roomUserBean.uid > 0) {
							sendGiftTask = new SendGiftTask(roomUserBean, goodId, baseGoodId, count);
							handler.postDelayed(sendGiftTask, 200);
						}
					}
				}
				LogUtils.e("shell", "发送了礼物" + currentSelectedGift.name);
				handler.removeCallbacks(money_task);
				// Asks for the balance again shortly after sending so the label reflects the spent
				// coins.
				handler.postDelayed(money_task, 200);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns false so the touch still reaches other handlers after an outside press closes the
	 * dialog.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			boolean ca = UIUtils.inRangeOfView(rootGiftView, motionEvent);
			if (!ca) {
				dismiss();
			}
		}
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRechargeNotify(STRU_CL_CHS_RECHARGE_INFO_NOTIFY obj) {
		if (obj != null && obj.m_i64UserID == UserManager.getUserID()) {
			if (sendGIftList.size() > 0) {
				RoomLoader.getInstance().coins = (float) obj.m_dbBalance;
				int value = (int) RoomLoader.getInstance().coins;
				usrCoinMoney.setText(value + "");
				coinNumber = (float) obj.m_dbBalance;
				LogUtils.e("shell_gif", "充值成功回包");
				for (int i = 0; i < sendGIftList.size(); i++) {
					RoomGiftSendBean sendGiftBean = sendGIftList.get(i);
					LogUtils.e("shell_gif", "充值成功回包 发送礼物" + sendGiftBean.currentSelectedGift.name + "----" + sendGiftBean.select_uid + "--" + sendGiftBean.count);
					sendSelectGift(sendGiftBean.select_uid, sendGiftBean.currentSelectedGift, sendGiftBean.count);
				}
				sendGIftList.clear();
				sendGiftRecharge = false;
			}
		}
	}

	/**
	 * Removes only the most recently posted send task, closes the popups and unregisters from
	 * EventBus, so event handlers stop touching this dialog's views.
	 */
	public void onDestroy() {
		handler.removeCallbacks(sendGiftTask);
		disMissPop();
		EventBusManager.getInstance().unregister(this);
	}

	/**
	 * Carries one recipient and the gift data so each anchor's send can be posted to the handler
	 * separately; a thrown exception is printed instead of escaping the handler callback.
	 */
	class SendGiftTask implements Runnable {

		private final RoomUser roomUserBean;
		private final int goodId;
		private final int baseGoodId;
		private final int count;

		public SendGiftTask(RoomUser roomUserBean, int goodId, int baseGoodId, int count) {
			this.roomUserBean = roomUserBean;
			this.goodId = goodId;
			this.baseGoodId = baseGoodId;
			this.count = count;
		}

		@Override
		public void run() {
			try {
				LiveRoomManager.getInstance().getRoomCmdHandler().sendGoods(roomUserBean.uid, roomUserBean.name, goodId, baseGoodId, count, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
