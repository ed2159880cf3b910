/*
 * Runs the caller's side of a one-to-one video call: it rings while it logs into the live room
 * named by the intent, publishes the local camera under the user's own ID, and waits about sixty
 * seconds for the other side to ask to join. Once a join request is accepted it plays the stream
 * whose ID equals the room ID; the first video-size callback hides the waiting layout, and the
 * first consume message starts the talk timer. During the call it reacts to EventBus messages for
 * balance, gifts, lucky-gift results and an adventure request flow driven by
 * settings.advrenureState. Hang-up, timeouts, disconnects and talk-end all go through release(),
 * which stops timers and streams and leaves the room, and several of them then show the finish
 * page for rating and tag selection. The settings object, the two-slot mListViewLive list and the
 * timer fields are the state these paths share.
 */
package com.eldanex.one2one.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.TextUserTagAdapter;
import com.eldanex.commerce.bean.AddImprBean;
import com.eldanex.commerce.bean.AddapprBean;
import com.eldanex.commerce.bean.AnchorImpressionBean;
import com.eldanex.commerce.bean.AnchorImpressionEvent;
import com.eldanex.commerce.bean.AnchorInfoEvent;
import com.eldanex.commerce.bean.HallStatusBean;
import com.eldanex.commerce.bean.LiveFinishEvent;
import com.eldanex.commerce.bean.PhotoBean;
import com.eldanex.commerce.bean.RequestMainCallBack;
import com.eldanex.commerce.bean.TagBean;
import com.eldanex.commerce.bean.TopicInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.dialog.ConfirmDialog;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.DateUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.lib.widget.utils.Utils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.bean.LuckGiftShowBean;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_CLOSE_MIC_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_CONSUME_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_ID_V6;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_RSS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_ADVENTURE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_OPT_MSG_ID;
import com.eldanex.commerce.sdk.event.RoomEvent;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.http.ResourceTask;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.GiftShowContainer;
import com.eldanex.commerce.sdk.ui.LiveGiftDialog;
import com.eldanex.commerce.sdk.ui.LiveRoomReChargeDlg;
import com.eldanex.commerce.sdk.ui.LuckGiftContainer;
import com.eldanex.commerce.sdk.ui.animationEffects.view.EffectViewer;
import com.eldanex.commerce.sdk.ui.animationEffects.view.FlyItemLinkLayout;
import com.eldanex.commerce.sdk.ui.animationEffects.view.RunnerLinkLayout;
import com.eldanex.commerce.sdk.ui.room.RoomMsgDialog;
import com.eldanex.commerce.sdk.utils.PublicUtils;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.one2one.ZegoApiManager;
import com.eldanex.one2one.dialog.AdventureChoose;
import com.eldanex.one2one.dialog.AdventureConfirm;
import com.eldanex.one2one.dialog.AdventureWaiting;
import com.eldanex.one2one.dialog.UserStopDialog;
import com.eldanex.one2one.widget.ViewLive;
import com.tencent.open.utils.Global;
import com.tendcloud.tenddata.TCAgent;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every button and its own show/dismiss listener for
 * the gift and recharge dialogs, so the bottom bar is hidden while either of those dialogs is up.
 */
public class One2OneLive extends Activity implements View.OnClickListener,
	DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

	/**
	 * Intent extra keys read in onCreate. The room ID must be present and numeric, because
	 * initViews passes it to Integer.parseInt; ANCHOR_ID_YKE and ROOM_ANCHOR_URL are also reused
	 * when opening the anchor's personal page.
	 */
	public static final String ROOM_ID_YKE = "room_id_key";
	
	public static final String ROOM_ANCHOR_URL = "room_anchor_url";
	
	public static final String ROOM_ANCHOR_NAME = "room_anchor_name";
	
	public static final String ANCHOR_ID_YKE = "anchor_id_key";
	/**
	 * ANCHOR_PRICE is the balance threshold checked in onConsumeInfo; ANCHOR_IS_SEND defaults to
	 * true and GETUI_IS_PUSH to false when the extras omit them.
	 */
	public static final String ANCHOR_PRICE = "anchor_price";
	public static final String ANCHOR_IS_SEND = "anchor_is_send";
	public static final String STREAM_ID_YKE = "STREAM_ID_YKE";
	public static final String GETUI_IS_PUSH = "gettui_is_push";

	private TextView anchorName;
	private TextView tvHangUp;

	private LinearLayout llMuteLayout;
	private RelativeLayout callerWaitingLayout;
	/**
	 * Each timer field is null while its countdown is not running, and the start methods test for
	 * null, so a second start call does not schedule a second task.
	 */
	private Timer dialTimer;
	/**
	 * liveTimer drives the mm:ss talk clock, leaveTimer the 60-second low-balance countdown and
	 * answerTimer the 10-second wait after a join request is accepted.
	 */
	private Timer liveTimer;
	private Timer leaveTimer;
	private Timer answerTimer;

	private ScrollView callerFinishLayout;
	private SimpleDraweeView roomFinishAnchorHeadBg;
	private SimpleDraweeView roomFinishAnchorHead;
	private TextView anchorNameFinish;
	private TextView anchorId;
	private TextView anchorType;
	private TextView tvTalkEnd;
	private TextView talkTimeSpendFinish;
	private TextView tvDes;
	private TextView tagConform;
	private LinearLayout llEvaluateLayout;
	private RecyclerView rclAnchorTag;

	private TextView evaluateGood;
	private TextView evaluateBad;
	private ImageView close;
	private ImageView report;
	private ImageView ivReport;

	private TextView ivChangeCamera;

	private RunnerLinkLayout danmaView;

	private View firstRechargeIcon;
	private TextView usrLeftTime;
	private TextView leftMessage;
	/**
	 * Seconds left in the low-balance countdown; set to 60 by startLeaveCount and shown, then
	 * decremented, by showLeaveCount.
	 */
	private int leaveCount;
	/**
	 * Stays true until the first consume message arrives and is set back to true by release(). The
	 * back-key dialog reads it to choose between reporting state 5 and finishing, or sending the
	 * logout report.
	 */
	private boolean firstCharging = true;

	private SimpleDraweeView mLoadingAnchorHead;

	private LiveRoomReChargeDlg liveRoomReChargeDlg;

	private LiveGiftDialog mGiftDialog;

	private HomeRequest mHomeRequest;
	private RoomRequest mRoomRequest;

	private LinearLayout llBottomLayout;
	private LinearLayout adventureTipLayout;
	private ImageView adventureTipClose;
	private SimpleDraweeView anchorPhotos;
	private ImageView tvCrazyAdventure;
	private ImageView tvRoomGift;
	private TextView tvRoomSoundOff;
	private TextView tvRoomRecharge;
	private TextView tvRoomHangUp;
	private GiftShowContainer mGiftShowContainer;
	private LuckGiftContainer luck_gift_show_container;
	private EffectViewer effectViewer;
	private TextView anchorLiveName;
	private TextView anchorLiveTime;
	private TextView adventureTip;
	private SharedPrefUtil isPaySP;
	private MediaPlayer mediaPlayer;
	/**
	 * Taken from ANCHOR_IS_SEND; when true, a successful publish also calls startOrStopLianMai
	 * with 1.
	 */
	private boolean needSend7011;
	/**
	 * Photo URLs from the anchor-info event, replaced as a whole each time that event succeeds and
	 * cycled by the handler below.
	 */
	private List<String> images = new ArrayList<>();
	private TextUserTagAdapter userTagAdapter;

	private UserStopDialog userStopDialog;
	private AdventureWaiting adventureWaiting;
	private AdventureChoose adventureChoose;
	private AdventureConfirm adventureConfirm;
	private ConfirmDialog confirmDialog;
	private ConfirmDialog rechargeDialog;

	private TurnRunnable turnRunnable;
	private Timer threeTimer;
	private TimerTask timerTask;
	/**
	 * Cost of the offered adventure, count times unit price; the confirm dialog compares it with
	 * userVitualCoin. Example: count 3 at price 10 gives 30, so a balance of 25 takes the recharge
	 * path.
	 */
	private double adventure_spend;
	private ObjectAnimator scaleX;
	private ObjectAnimator scaleY;
	private ObjectAnimator alphaShow;
	private ObjectAnimator alpha;
	/**
	 * Ever-growing photo counter; the handler uses it modulo images.size(), so with three photos
	 * the values 0, 1, 2, 3 show photos 0, 1, 2, 0.
	 */
	private int chache;
	/**
	 * The slideshow AnimatorSet currently running; initAnim cancels it before starting the next
	 * one, and releaseAudio strips its listeners so the slideshow stops after the current photo.
	 */
	private AnimatorSet setLast;
	/**
	 * Last known coin balance, refreshed from consume, adventure, lucky-gift and gift messages.
	 */
	private double userVitualCoin;
	private AssetManager assetManager;

	/**
	 * Receives message 1 when a photo animation ends, shows the next photo and starts a new
	 * animation, which makes the slideshow loop. images is non-empty here because initAnim is
	 * first reached only after the list is filled.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				anchorPhotos.setImageURI(Uri.parse(images.get(chache%images.size())));
				chache++;
				initAnim();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Stops the looping ring tone if it is playing and detaches the slideshow listener. It runs on
	 * Home or recent-apps, screen off, incoming calls, a join request, the end of dialing and in
	 * release(), and tolerates a null player.
	 */
	public void releaseAudio() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.stop();
		if (setLast != null)
			setLast.removeAllListeners();
	}

	/**
	 * 开始计时
	 */
	private void startCountTime() {
		// The null check makes repeated calls harmless. The start instant uses AnimationUtils'
		// clock, the same one refreshShowTime reads, and the TimerTask runs on a timer thread, so
		// it hands the refresh to the UI thread.
		if (liveTimer == null) {
			liveTimer = new Timer();
			countStartTime = AnimationUtils.currentAnimationTimeMillis();
			countRunnable = new Runnable() {
				@Override
				public void run() {
					refreshShowTime();
				}
			};
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(countRunnable);
				}
			};
			// First tick after one second, then every second, so the label first shows 00:01.
			liveTimer.schedule(timerTask, 1000, 1000);
		}
	}

	private void stopCountTime() {
		if (liveTimer != null) {
			liveTimer.cancel();
			liveTimer = null;
		}
	}

	/**
	 * Formats the elapsed seconds as minutes and seconds, each padded to two digits. Example: 754
	 * s gives m = 12, s = 34, so "12:34"; 65 s gives "01:05". Minutes are not capped, so 6000 s
	 * gives "100:00". release() reads this label for the talk-time event.
	 */
	private void refreshShowTime() {
		long pass = (AnimationUtils.currentAnimationTimeMillis() - countStartTime) / 1000;// 计算的是秒数
		long m = pass / 60;
		long s = pass % 60;

		String lable;
		if (m < 10)
			lable = "0" + m;
		else
			lable = "" + m;
		lable += ":";
		if (s < 10)
			lable += "0" + s;
		else
			lable += "" + s;

		anchorLiveTime.setText(lable);
	}

	/**
	 * Fires on the first 30-second tick. It shows the adventure tip only while no adventure is
	 * active (state 0), then stops its own timer, so the tip is offered at most once per timer
	 * start.
	 */
	class TurnRunnable implements Runnable {
		@Override
		public void run() {
			if (settings.advrenureState == 0) {
				adventureTipLayout.setVisibility(View.VISIBLE);
				Map<String, String> map = new HashMap<>();
				map.put("show_adventure_tip_close", "1");
				TCAgent.onEvent(One2OneLive.this, "1v1用户页", "用户页弹出大冒险差号弹窗", map);
			}
			stopThreeTimer();
		}
	}

	/**
	 * Schedules TurnRunnable every 30 s, first after 30 s, posting through a view so it runs on
	 * the UI thread. Its only caller is onConsumeInfo, guarded by firstCharging.
	 */
	private void startTimerThree() {
		turnRunnable = new TurnRunnable();
		threeTimer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				llMuteLayout.post(turnRunnable);
			}
		};
		threeTimer.schedule(timerTask, 30 * 1000, 30 * 1000);
	}

	private Runnable countRunnable;
	private long countStartTime;

	@Override
	protected void onResume() {
		super.onResume();
		// The first-recharge badge shows when the stored flag is 0 or missing; isPaySP is null
		// until initViews has run.
		if (isPaySP!=null && isPaySP.getInt("is_first_recharge_state",0) == 0) {
			firstRechargeIcon.setVisibility(View.VISIBLE);
		}else {
			firstRechargeIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers the key receiver and EventBus before reading extras; when the room ID is missing
	 * it finishes at once, and onDestroy detects that case by leftMessage still being null and
	 * only undoes those two registrations.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.add(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(keyPressReceiver, filter);
		setContentView(R.layout.one2one_live);
		EventBusManager.getInstance().register(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			settings.mRoomID = extras.getString(ROOM_ID_YKE, "");
			// finish() only schedules the close, so onCreate returns at once with the empty ID.
			if (TextUtils.isEmpty(settings.mRoomID)) {
				finish();
				return;
			}
			// The user's own ID doubles as the publish stream ID, which publishStream requires to
			// be non-empty.
			settings.mPublishStreamID = UserManager.getUserID() + "";
			settings.mRoomAnchorUrl = extras.getString(ROOM_ANCHOR_URL, "");// 主播的头像URL地址
			settings.mRoomAnchorName = extras.getString(ROOM_ANCHOR_NAME, "");// 主播的名字
			settings.anchorPrice = extras.getInt(ANCHOR_PRICE, 0);// 主播的价格
			needSend7011 = extras.getBoolean(ANCHOR_IS_SEND, true);
			settings.getui_push = extras.getBoolean(GETUI_IS_PUSH, false);
		} else {
			finish();
			return;
		}
		settings.mEnableFrontCam = true;
		mZegoLiveRoom = ZegoApiManager.getInstance(getApplicationContext()).getZegoLiveRoom();
		mPhoneStateListener = new PhoneListener();
		TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state events go to PhoneListener, which pauses the SDK module while the phone
		// rings; onDestroy stops listening.
		mgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		assetManager = getAssets();
		// Ring tone from the asset receive.mp3, looping from before the views exist until
		// releaseAudio stops it. On an IOException the player stays non-null but unprepared, so
		// later isPlaying checks see it as stopped.
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor df = assetManager.openFd("receive.mp3");
			mediaPlayer.setDataSource(df.getFileDescriptor(), df.getStartOffset(), df.getLength());
			df.close();
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Views and dialogs must exist before doBusiness, because its callbacks touch them.
		initViews();

		doBusiness();

	}

	/**
	 * Keys and values of the ACTION_CLOSE_SYSTEM_DIALOGS broadcast used to detect Home and
	 * recent-apps presses.
	 */
	private final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	/**
	 * Only stops the ring tone and the slideshow listener; the call and streams keep running.
	 * Other close-dialog reasons are ignored, and a missing reason extra is treated like them.
	 */
	private final BroadcastReceiver keyPressReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// 短按Home键
				if (reason != null
						&& (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) || reason
								.equals(SYSTEM_DIALOG_REASON_RECENT_APPS))) {
					releaseAudio();
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				releaseAudio();
			}

		}
	};

	/**
	 * Binds every view, shows the waiting layout and hides the finish page and bottom bar. It
	 * builds the gift, recharge and four adventure dialogs, sends the topic and photo requests,
	 * registers the two video slots and starts a local preview.
	 */
	private void initViews() {
		callerFinishLayout = (ScrollView) findViewById(R.id.callerFinishLayout);
		callerFinishLayout.setVisibility(View.GONE);

		mLoadingAnchorHead = (SimpleDraweeView) findViewById(R.id.room_loading_anchor_head);
		anchorName = (TextView) findViewById(R.id.anchor_name);
		tvHangUp = (TextView) findViewById(R.id.tv_hang_up);
		anchorName.setText(settings.mRoomAnchorName);

		callerWaitingLayout = (RelativeLayout) findViewById(R.id.callerWaitingLayout);
		callerWaitingLayout.setVisibility(View.VISIBLE);

		roomFinishAnchorHeadBg = (SimpleDraweeView) findViewById(R.id.room_finish_anchor_head_bg);
		roomFinishAnchorHead = (SimpleDraweeView) findViewById(R.id.room_finish_anchor_head);
		anchorNameFinish = (TextView) findViewById(R.id.anchor_name_finish);
		anchorId = (TextView) findViewById(R.id.anchor_id);
		anchorType = (TextView) findViewById(R.id.anchor_type);
		tvTalkEnd = (TextView) findViewById(R.id.tv_talk_end);
		talkTimeSpendFinish = (TextView) findViewById(R.id.talk_time_spend_finish);
		tvDes = (TextView) findViewById(R.id.tv_des);
		tagConform = (TextView) findViewById(R.id.tag_conform);
		llEvaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate_layout);
		rclAnchorTag = (RecyclerView) findViewById(R.id.rcl_anchor_tag);
		evaluateGood = (TextView) findViewById(R.id.evaluate_good);
		evaluateBad = (TextView) findViewById(R.id.evaluate_bad);
		close = (ImageView) findViewById(R.id.close);
		report = (ImageView) findViewById(R.id.report);

		ivChangeCamera = (TextView) findViewById(R.id.iv_change_camera);
		danmaView = (RunnerLinkLayout) findViewById(R.id.danmaView);

		firstRechargeIcon = findViewById(R.id.firstRechargeIcon);
		usrLeftTime = (TextView) findViewById(R.id.usrLeftTime);
		leftMessage = (TextView) findViewById(R.id.leftMessage);

		if (!TextUtils.isEmpty(settings.mRoomAnchorUrl)) {
			mLoadingAnchorHead.setImageURI(Uri.parse(settings.mRoomAnchorUrl));
		} else {
			// With no anchor URL passed in, a default face URL built from the current user's ID is
			// stored back into settings, so the finish page reuses it.
			settings.mRoomAnchorUrl = PublicUtils
					.getDefFaceURL("" + UserManager.getUserID());
			mLoadingAnchorHead.setImageURI(Uri.parse(settings.mRoomAnchorUrl));
		}
		setBlurny(settings.mRoomAnchorUrl, mLoadingAnchorHead);

		isPaySP = new SharedPrefUtil(One2OneLive.this, "is_first_recharge");

		tvHangUp.setOnClickListener(this);
		tagConform.setOnClickListener(this);
		evaluateGood.setOnClickListener(this);
		evaluateBad.setOnClickListener(this);
		close.setOnClickListener(this);
		report.setOnClickListener(this);
		anchorType.setOnClickListener(this);
		ivChangeCamera.setOnClickListener(this);
		mHomeRequest = new HomeRequest();
		mRoomRequest = new RoomRequest();
		llBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
		llBottomLayout.setVisibility(View.GONE);
		llMuteLayout = (LinearLayout) findViewById(R.id.ll_mute_layout);
		adventureTipLayout = (LinearLayout) findViewById(R.id.adventureTipLayout);
		adventureTipClose = (ImageView) findViewById(R.id.adventureTipClose);
		anchorPhotos = (SimpleDraweeView)findViewById(R.id.anchorPhotos);
		tvCrazyAdventure = (ImageView) findViewById(R.id.tv_crazy_adventure);
		tvRoomGift = (ImageView) findViewById(R.id.tv_room_gift);
		tvRoomSoundOff = (TextView) findViewById(R.id.tv_room_sound_off);
		tvRoomRecharge = (TextView) findViewById(R.id.tv_room_recharge);
		tvRoomHangUp = (TextView) findViewById(R.id.tv_room_hang_up);
		mGiftShowContainer = (GiftShowContainer) findViewById(R.id.gift_show_container);
		luck_gift_show_container = (LuckGiftContainer) findViewById(R.id.luck_gift_show_container);
		effectViewer = (EffectViewer) findViewById(R.id.big_gift_effect_viewer);
		anchorLiveName = (TextView) findViewById(R.id.anchor_live_name);
		anchorLiveTime = (TextView) findViewById(R.id.anchor_live_time);
		ivReport = (ImageView) findViewById(R.id.iv_report);
		adventureTip = (TextView) findViewById(R.id.adventureTip);

		anchorLiveName.setText(settings.mRoomAnchorName);
		tvCrazyAdventure.setOnClickListener(this);
		tvRoomGift.setOnClickListener(this);
		tvRoomSoundOff.setOnClickListener(this);
		tvRoomRecharge.setOnClickListener(this);
		tvRoomHangUp.setOnClickListener(this);
		ivReport.setOnClickListener(this);
		adventureTipClose.setOnClickListener(this);

		// Integer.parseInt here throws for a non-numeric room ID, which stops the activity during
		// creation.
		mGiftDialog = new LiveGiftDialog(One2OneLive.this,
				Integer.parseInt(settings.mRoomID), RoomMsgDialog.CREATE_FROM_LINK);
		mGiftDialog.setOnDismissListener(this);
		mGiftDialog.setOnShowListener(this);

		liveRoomReChargeDlg = new LiveRoomReChargeDlg(this,
				Integer.parseInt(settings.mRoomID), false);
		liveRoomReChargeDlg.setOnDismissListener(this);
		liveRoomReChargeDlg.setOnShowListener(this);

		mRoomRequest.reqTopicInfo();
		mHomeRequest.reqAnchorInfo(settings.mRoomID,"photos");

		adventureWaiting = new AdventureWaiting(One2OneLive.this);
		adventureWaiting.setCancelable(false);
		adventureWaiting.setCanceledOnTouchOutside(false);
		adventureWaiting.setUserName(settings.mRoomAnchorName);
		// The waiting dialog cannot be cancelled and only dismisses itself on its close button;
		// its other buttons do nothing.
		adventureWaiting
				.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == AdventureWaiting.CLIPSE_BUTTON_ID) {
							dialog.dismiss();
						}
					}
				});
		adventureChoose = new AdventureChoose(One2OneLive.this);
		adventureChoose.setCancelable(false);
		adventureChoose.setCanceledOnTouchOutside(false);
		adventureChoose.setUserName(UserManager.getUserName());
		// Any button closes the choose dialog. Cancel sends code 8 and sets the state to 0; any
		// other button sends code 7 and sets it to 1. isAnchorAdventure is set first so the last
		// byte sent is 1.
		adventureChoose
				.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						byte allow = 7;
						if (which == AdventureChoose.CANCLE_ID) {
							allow = 8;
						}
						isAnchorAdventure = true;
						settings.advrenureState = which == AdventureChoose.CANCLE_ID ? 0 : 1;
						try {
							LiveRoomManager.getInstance().getCHSCmdHandler()
									.sendAdventureId(UserManager.getUserID(),
											PublicUtils.parseLong(settings.mRoomID),
											allow,
											isAnchorAdventure ? (byte) 1 : (byte) 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		adventureConfirm = new AdventureConfirm(One2OneLive.this);
		adventureConfirm.setCancelable(false);
		adventureConfirm.setCanceledOnTouchOutside(false);
		// Cancel clears the adventure with code 9. Start logs an event and, when the balance is
		// below adventure_spend, clears it the same way and offers recharge; otherwise it sends
		// code 1, sets state 1, shows the tip, and shows the waiting dialog only while the finish
		// page is hidden.
		adventureConfirm.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == AdventureConfirm.CANCLE_ID) {
					settings.advrenureState = 0;
					adventureTip.setVisibility(View.GONE);
					try {
						LiveRoomManager.getInstance().getCHSCmdHandler()
								.sendAdventureId(UserManager.getUserID(),
										PublicUtils.parseLong(settings.mRoomID),
										(byte) 9,
										isAnchorAdventure ? (byte) 1 : (byte) 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (which == AdventureConfirm.START_ID) {
					Map<String, String> map = new HashMap<>();
					map.put("send_adventure_times", "1");
					TCAgent.onEvent(One2OneLive.this, "1v1用户页", "发起大冒险",map);
					if (userVitualCoin < adventure_spend) {
						settings.advrenureState = 0;
						adventureTip.setVisibility(View.GONE);
						try {
							LiveRoomManager.getInstance().getCHSCmdHandler()
									.sendAdventureId(UserManager.getUserID(),
											PublicUtils.parseLong(settings.mRoomID),
											(byte) 9,
											isAnchorAdventure ? (byte) 1 : (byte) 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						showRechargeDialog();
					} else {
						try {
							LiveRoomManager.getInstance().getCHSCmdHandler()
									.sendAdventureId(UserManager.getUserID(),
											PublicUtils.parseLong(settings.mRoomID),
											(byte) 1,
											isAnchorAdventure ? (byte) 1 : (byte) 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
						settings.advrenureState = 1;
						adventureTip.setVisibility(View.VISIBLE);
						if (callerFinishLayout.getVisibility() == View.GONE) {
							adventureWaiting.show();
						}
					}
				}
			}
		});
		// The finish button sends code 2 to end the running adventure; the other button only
		// brings the tip back, because the adventure button hid it before opening this dialog.
		userStopDialog = new UserStopDialog(One2OneLive.this);
		userStopDialog.setCancelable(false);
		userStopDialog.setCanceledOnTouchOutside(false);
		userStopDialog.setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == UserStopDialog.FINISH_BUTTON_ID) {
					try {
						LiveRoomManager.getInstance().getCHSCmdHandler()
								.sendAdventureId(UserManager.getUserID(),
										PublicUtils.parseLong(settings.mRoomID),
										(byte) 2,
										isAnchorAdventure?(byte)1:(byte)0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (which == UserStopDialog.CLIPSE_BUTTON_ID) {
					adventureTip.setVisibility(View.VISIBLE);
				}
			}
		});

		// The two slots are kept in list order, big then small; getFreeViewLive takes the first
		// free slot and releaseLiveView moves streams toward the front, so the big view is filled
		// first. A tap on the big view calls toExchangeView with the small one.
		ViewLive vlBigView = (ViewLive) findViewById(R.id.vl_big_view);
		vlBigView.setZegoLiveRoom(mZegoLiveRoom);
		mListViewLive.add(vlBigView);

		final ViewLive smallView = (ViewLive) findViewById(R.id.small_view);
		smallView.setZegoLiveRoom(mZegoLiveRoom);
		mListViewLive.add(smallView);

		vlBigView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vlBigView.toExchangeView(smallView);
			}
		});

		// The preview starts before login on the first free slot; publishStream later picks a free
		// slot again and re-points the preview to it.
		ViewLive freeViewLive = getFreeViewLive();
		if (freeViewLive != null) {
			mZegoLiveRoom.setPreviewView(freeViewLive);
			mZegoLiveRoom.startPreview();
		}
	}

	/**
	 * 获取一个可用的大小窗口
	 * 
	 * @return
	 */
	private ViewLive getFreeViewLive() {
		ViewLive vlFreeView = null;
		int size = mListViewLive.size();
		for (int i = 0; i < size; i++) {
			ViewLive viewLive = mListViewLive.get(i);
			if (viewLive.isFree()) {
				vlFreeView = viewLive;
				vlFreeView.setVisibility(View.VISIBLE);
				break;
			}
		}

		return vlFreeView;
	}

	/**
	 * 释放指定的View
	 * 
	 * @param streamID
	 *            流ID
	 */
	private void releaseLiveView(String streamID) {
		if (TextUtils.isEmpty(streamID)) {
			return;
		}

		int size = mListViewLive.size();
		ViewLive currentViewLive;
		for (int i = 0; i < size; i++) {
			currentViewLive = mListViewLive.get(i);
			if (streamID.equals(currentViewLive.getStreamID())) {
				int j = i;
				while ((j < size - 1)) {
					ViewLive nextViewLive = mListViewLive.get(j + 1);
					if (nextViewLive.isFree()) {
						break;
					}

					if (nextViewLive.isPublishView()) {
						mZegoLiveRoom.setPreviewView(currentViewLive.getTextureView());
					} else {
						mZegoLiveRoom.updatePlayView(nextViewLive.getStreamID(),
								currentViewLive.getTextureView());
					}

					currentViewLive.toExchangeView(nextViewLive);
					currentViewLive = nextViewLive;
					j++;
				}
				mListViewLive.get(j).setFree();
				break;
			}
		}
	}

	/**
	 * 获取指定流的View
	 * 
	 * @param streamID
	 *            指定的流ID
	 * @return 返回View，否则为空
	 */
	private ViewLive getViewLiveByStreamID(String streamID) {
		// Returns null for an empty ID or when no slot holds the stream.
		if (TextUtils.isEmpty(streamID)) {
			return null;
		}

		for (ViewLive vl : mListViewLive) {
			if (streamID.equals(vl.getStreamID())) {
				return vl;
			}
		}

		return null;
	}

	/**
	 * Needs a non-empty publish ID and a free slot; without either, nothing is published. The mic
	 * starts disabled and is only enabled when playing the other side succeeds, so no audio goes
	 * out before the call connects.
	 */
	private void publishStream() {

		if (TextUtils.isEmpty(settings.mPublishStreamID)) {
			return;
		}

		ViewLive viewLive = getFreeViewLive();
		if (viewLive != null) {
			viewLive.setStreamID(settings.mPublishStreamID);
			viewLive.setPublishView(true);

			settings.mPublishFlag = 0;

			mZegoLiveRoom.enableTrafficControl(3, true);

			mZegoLiveRoom.setPreviewView(viewLive.getTextureView());
			mZegoLiveRoom.startPreview();
			mZegoLiveRoom.enableMic(false);
			mZegoLiveRoom.enableCamera(settings.mEnableCamera);
			mZegoLiveRoom.setFrontCam(settings.mEnableFrontCam);
			// The outcome arrives in onPublishStateUpdate; mIsPublishing is only set there, by
			// handlePublishSucc.
			mZegoLiveRoom.startPublishing(settings.mPublishStreamID, settings.mPublishTitle, settings.mPublishFlag);

			mZegoLiveRoom.setPreviewViewMode(1);
		}
	}

	private void startPublish() {
		publishStream();
	}

	/**
	 * 停止推流
	 */
	private void stopPublish() {
		if (mIsPublishing) {
			handlePublishStop(1, settings.mPublishStreamID);
			mZegoLiveRoom.stopPreview();
			mZegoLiveRoom.stopPublishing();
			mZegoLiveRoom.setPreviewView(null);
		}
	}

	private void stopPlay(String streamID) {
		if (!TextUtils.isEmpty(streamID)) {
			handlePlayStop(1, streamID);
			mZegoLiveRoom.stopPlayingStream(streamID);
		}
	}

	/**
	 * An empty ID counts as existing, so callers treat it as nothing new to play.
	 */
	private boolean isStreamExisted(String streamID) {
		if (!TextUtils.isEmpty(streamID)) {
			for (ViewLive vl : mListViewLive) {
				if (streamID.equals(vl.getStreamID())) {
					return true;
				}
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Refuses a stream already in a slot with a toast, and does nothing when no slot is free. The
	 * play result arrives in onPlayStateUpdate.
	 */
	private void startPlay(String streamID) {
		if (!TextUtils.isEmpty(streamID)) {
			if (isStreamExisted(streamID)) {
				Toast.makeText(One2OneLive.this, "流已存在", Toast.LENGTH_SHORT).show();
				return;
			}

			ViewLive vl = getFreeViewLive();
			if (vl != null) {
				vl.setStreamID(streamID);
				vl.setPlayView(true);

				mZegoLiveRoom.startPlayingStream(streamID, vl.getTextureView());
				mZegoLiveRoom.setViewMode(1, streamID);
			}
		}
	}

	/**
	 * The short path covers an activity that finished in onCreate before initViews ran. The full
	 * path also stops the phone listener, releases the media player and cancels every timer, but
	 * does not call release() or log out of the room.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.remove(this);
		if (leftMessage == null) {
			EventBusManager.getInstance().unregister(this);
			unregisterReceiver(keyPressReceiver);
			return;
		}
		stopLeaveCount();
		EventBusManager.getInstance().post(new RequestMainCallBack());
		EventBusManager.getInstance().unregister(this);

		TelephonyManager mgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		mgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		mPhoneStateListener = null;
		unregisterReceiver(keyPressReceiver);
		mediaPlayer.release();
		mediaPlayer = null;

		adventureConfirm.setOnClickListener(null);
		adventureWaiting.setOnClickListener(null);
		userStopDialog.setOnClickListener(null);
		if (mGiftDialog != null) {
			mGiftDialog.release();
		}
		// mediaPlayer is already null here; stopDialCount's call to releaseAudio checks for null
		// and skips it.
		stopDialCount();
		stopThreeTimer();
		stopCountTime();
		stopToBeAnswered();
	}

	/**
	 * Back is only intercepted while the finish page is hidden. The dialog is built once; its
	 * positive button is labelled cancel and only dismisses, while the negative, confirm button
	 * exits.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (confirmDialog == null) {
				confirmDialog = new ConfirmDialog(One2OneLive.this).setMessage("确定退出房间？")
				.setPositiveText(R.string.btn_cancel)
				.setNegativeText(R.string.live_confirm);
				confirmDialog.setPositveListener(
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				confirmDialog.setNegativeListener(
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// After charging has started, the exit sends the logout report and
								// stays on screen; before it, it reports state 5, logs the wait
								// and finishes. Both paths then call release().
								if (!firstCharging) {
									logout();
								}else{
									Map<String, String> map = new HashMap<>();
									// Seconds waited is 60 minus what is left of the dial
									// countdown; with 45 left this records "15s".
									map.put("watting_page_for_time", (60-wattingleaveCount) + "s");
									map.put("watting_page_for_connect", "false");
									TCAgent.onEvent(One2OneLive.this, "1v1用户页", "用户在待接通页面等待的时间和是否接通", map);
									LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForUser(PublicUtils.parseLong(settings.mRoomID),
											UserManager.getUserID(), 5);
									finish();
								}
								release();
							}
						});
				confirmDialog.setCanceledOnTouchOutside(true);
			}
			if (callerFinishLayout.getVisibility() != View.VISIBLE) {
				confirmDialog.show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the publishing flag before freeing the slot, so a later stopPublish call does
	 * nothing.
	 */
	private void handlePublishStop(int stateCode, String streamID) {
		mIsPublishing = false;

		releaseLiveView(streamID);
	}

	private void handlePlaySucc(String streamID) {
	}

	private void handlePlayStop(int stateCode, String streamID) {
		releaseLiveView(streamID);
	}

	private void handlePublishQualityUpdate(String streamID, int quality, double cpuUsage, double kbps) {
		ViewLive viewLivePublish = getViewLiveByStreamID(streamID);
		if (viewLivePublish != null) {
			viewLivePublish.setLiveQuality(quality, cpuUsage, kbps);
		}
	}

	/**
	 * Fixed size and format of each background-music buffer handed to the SDK.
	 */
	static final int AUX_DATA_CHANNEL_COUNT = 2;
	static final int AUX_DATA_LENGHT = 3528;
	static final int AUX_DATA_SAMPLE_RATE = 44100;

	private InputStream mIsBackgroundMusic = null;

	/**
	 * Returns null unless background music is enabled. Each call reads the next chunk of the asset
	 * a.pcm into a fresh fixed-size buffer; at end of stream it closes the file, so the next call
	 * reopens it from the start and the music loops. The requested length is not consulted.
	 */
	private AuxData handleAuxCallback(int exceptDataLength) {
		AuxData auxData = null;
		if (settings.mEnableBackgroundMusic) {
			auxData = new AuxData();
			auxData.dataBuf = new byte[AUX_DATA_LENGHT];

			try {
				AssetManager am = getAssets();
				if (mIsBackgroundMusic == null) {
					mIsBackgroundMusic = am.open("a.pcm");
				}

				int len = mIsBackgroundMusic.read(auxData.dataBuf);
				if (len <= 0) {
					mIsBackgroundMusic.close();
					mIsBackgroundMusic = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			auxData.channelCount = AUX_DATA_CHANNEL_COUNT;
			auxData.sampleRate = AUX_DATA_SAMPLE_RATE;
		}

		return auxData;
	}

	private void handlePlayQualityUpdate(String streamID, int quality, double cpuUsage, double kbps) {
		ViewLive viewLivePlay = getViewLiveByStreamID(streamID);
		if (viewLivePlay != null) {
			viewLivePlay.setLiveQuality(quality, cpuUsage, kbps);
		}
	}

	/**
	 * The first video size from the other side counts as the call connecting: the waiting layout
	 * goes away, the bottom bar appears and the 10-second answer timeout is cancelled. Only
	 * landscape frames change the fit mode, 0 for a portrait slot and 1 otherwise.
	 */
	private void handleVideoSizeChanged(String streamID, int width, int height) {
		callerWaitingLayout.setVisibility(View.GONE);
		llBottomLayout.setVisibility(View.VISIBLE);
		stopToBeAnswered();
		if (width > height) {
			ViewLive viewLivePlay = getViewLiveByStreamID(streamID);
			if (viewLivePlay != null) {
				if (viewLivePlay.getWidth() < viewLivePlay.getHeight()) {
					viewLivePlay.setZegoVideoViewMode(true, 0);
					mZegoLiveRoom.setViewMode(0, streamID);
				} else {
					viewLivePlay.setZegoVideoViewMode(true, 1);
					mZegoLiveRoom.setViewMode(1, streamID);
				}
			}
		}
	}

	/**
	 * Plays only the stream whose ID equals the room ID; any other added stream is ignored.
	 */
	private void handleStreamAdded(ZegoStreamInfo[] listStream, String roomID) {
		if (listStream != null && listStream.length > 0) {
			for (int i = 0; i < listStream.length; i++) {
				if (listStream[i].streamID.equals(settings.mRoomID)) {
					startPlay(listStream[i].streamID);
				}
			}
		}
	}

	/**
	 * Acts only after the waiting layout is gone, so a disconnect while still dialing is left to
	 * the dial countdown.
	 */
	private void handleDisconnect(int errorCode, String roomID) {
		if (callerWaitingLayout.getVisibility() == View.GONE) {
			LogUtils.i("One2OneLive", "errorCode = " + errorCode);
			ToastUtils.showToast(getApplicationContext(), "网络不好，已为您断开连接");
			logout();
			release();
			showFinishPage();
		}
	}

	/**
	 * Collects the first HLS URL, then the first RTMP URL; the list has size 2 only when both
	 * exist, and handlePublishSucc relies on that order.
	 */
	private List<String> getShareUrlList(HashMap<String, Object> info) {
		List<String> listUrls = new ArrayList<>();
		if (info != null) {
			String[] hlsList = (String[]) info.get("hlsList");
			if (hlsList != null && hlsList.length > 0) {
				listUrls.add(hlsList[0]);
			}

			String[] rtmpList = (String[]) info.get("rtmpList");
			if (rtmpList != null && rtmpList.length > 0) {
				listUrls.add(rtmpList[0]);
			}
		}

		return listUrls;
	}

	/**
	 * Once the call is live (finish page hidden) any removed stream ends the call. If the waiting
	 * layout is still showing, showFinishPage leaves the page unchanged, so the activity finishes
	 * instead.
	 */
	private void handleStreamDeleted(ZegoStreamInfo[] listStream, String roomID) {
		if (listStream != null && listStream.length > 0) {
			for (int i = 0; i < listStream.length; i++) {
				hasJoinedUsers.remove(listStream[i].userID);
			}

			if (callerFinishLayout.getVisibility() == View.GONE) {
				ToastUtils.showToast(getApplicationContext(), "因对方网络不稳定，断开连麦请求");
				logout();
				release();
				showFinishPage();
				if (callerWaitingLayout.getVisibility() == View.VISIBLE) {
					finish();
				}
			}
		}
		if (listStream != null && listStream.length > 0) {
			for (int i = 0; i < listStream.length; i++) {
				stopPlay(listStream[i].streamID);
			}
		}
	}

	/**
	 * Login success starts the 60-second dial countdown and publishing; the existing stream list
	 * is not used.
	 */
	private void handleAnchorLoginRoomSuccess(ZegoStreamInfo[] zegoStreamInfos) {
		startDialCount();
		startPublish();
	}

	private void handleAnchorLoginRoomFail(int errorCode) {

	}

	/**
	 * Stores the two share URLs in the stream's extra info as JSON when both exist, sends the
	 * connect request when needSend7011 is set and, for a push entry, sets anchor state 2 via
	 * Long.parseLong. Only then is hang-up enabled and mIsPublishing set.
	 */
	private void handlePublishSucc(String streamID, HashMap<String, Object> info) {
		ViewLive viewLivePublish = getViewLiveByStreamID(streamID);
		List<String> listUrls = getShareUrlList(info);
		if ((viewLivePublish != null) && (listUrls.size() >= 2)) {
			viewLivePublish.setListShareUrls(listUrls);
			JSONObject json = new JSONObject();
			try {
				json.put("first", String.valueOf(true));
				json.put("Hls", listUrls.get(0));
				json.put("rtmp", listUrls.get(1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mZegoLiveRoom.updateStreamExtraInfo(json.toString());
		}
		if (needSend7011) {
			LiveRoomManager.getInstance().getCHSCmdHandler().startOrStopLianMai(PublicUtils.parseLong(settings.mRoomID),
					UserManager.getUserID(), 1);
			Log.e("shell", "发送包 7011");
		}
		if (settings.getui_push){
			mHomeRequest.setAchorState(Long.parseLong(settings.mRoomID), 2);
			Log.e("shell","发送推送");
		}
		tvHangUp.setClickable(true);
		mIsPublishing = true;
	}

	/**
	 * 主播业务
	 */
	private void doBusiness() {
		// Logs into the room, then registers the publisher, player and room callbacks. Every
		// failure callback runs the same teardown: logout report, release(), finish page.
		mZegoLiveRoom.loginRoom(settings.mRoomID, settings.mPublishTitle, 1,
				new IZegoLoginCompletionCallback() {
					@Override
					public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
						if (errorCode == 0) {
							handleAnchorLoginRoomSuccess(zegoStreamInfos);
						} else {
							handleAnchorLoginRoomFail(errorCode);
						}
					}
				});

		mZegoLiveRoom.setZegoLivePublisherCallback(new LivePublisherCallback() {

			@Override
			public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
				if (stateCode == 0) {
					LogUtils.i("One2OneLive", "推流成功");
					handlePublishSucc(streamID, streamInfo);
				} else {
					LogUtils.i("One2OneLive", "推流失败");
					ToastUtils.showToast(getApplicationContext(), "网络不好，已为您断开连接");
					logout();
					release();
					showFinishPage();
					handlePublishStop(stateCode, streamID);
				}
			}

			@Override
			public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
				releaseAudio();
				Map<String, String> map = new HashMap<>();
				map.put("watting_page_for_time", (60-wattingleaveCount) + "s");
				map.put("watting_page_for_connect", "true");
				TCAgent.onEvent(One2OneLive.this, "1v1用户页", "用户在待接通页面等待的时间和是否接通", map);
				stopDialCount();
				startToBeAnswered();
				if (!hasJoinedUsers.contains(fromUserID)) {
					hasJoinedUsers.add(fromUserID);
				}
				mZegoLiveRoom.respondJoinLiveReq(seq, 0);
				LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForUser(PublicUtils.parseLong(settings.mRoomID),
						UserManager.getUserID(), 2);
			}

			@Override
			public void onPublishQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
				handlePublishQualityUpdate(streamID, streamQuality.quality, streamQuality.videoFPS, streamQuality.videoBitrate);
			}

			@Override
			public AuxData onAuxCallback(int dataLen) {
				return handleAuxCallback(dataLen);
			}
		});

		mZegoLiveRoom.setZegoLivePlayerCallback(new LivePlayerCallback() {
			@Override
			public void onPlayStateUpdate(int stateCode, String streamID) {
				if (stateCode == 0) {
					LogUtils.i("One2OneLive", "拉流成功");
					// The mic is turned on only now, once the other side's stream plays.
					mZegoLiveRoom.enableMic(true);
					handlePlaySucc(streamID);
				} else {
					LogUtils.i("One2OneLive", "拉流失败");
					ToastUtils.showToast(getApplicationContext(), "网络不好，已为您断开连接");
					logout();
					release();
					showFinishPage();
					handlePlayStop(stateCode, streamID);
				}
			}

			@Override
			public void onPlayQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
				handlePlayQualityUpdate(streamID, streamQuality.quality,
						streamQuality.videoFPS, streamQuality.videoBitrate);
			}

			@Override
			public void onVideoSizeChangedTo(String streamID, int width, int height) {
				handleVideoSizeChanged(streamID, width, height);
			}
		});

		mZegoLiveRoom.setZegoRoomCallback(new LiveRoomCallback() {

			@Override
			public void onDisconnect(int errorCode, String roomID) {
				handleDisconnect(errorCode, roomID);
			}

			@Override
			public void onStreamUpdated(int type, ZegoStreamInfo[] listStream,
										String roomID) {
				if (listStream != null && listStream.length > 0) {
					// Type 2001 goes to the added handler and 2002 to the deleted handler; other
					// types and empty lists are ignored.
					if (type == 2001) {
						handleStreamAdded(listStream, roomID);
					}

					if (type == 2002) {
						handleStreamDeleted(listStream, roomID);
					}
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Hang-up on the waiting screen: release() runs before the events are logged, then state 5
		// is reported and the activity closes without a finish page.
		if (id == R.id.tv_hang_up) {
			release();
			/*挂断按钮 */
			LogUtils.e("One2OneLive", "tv_hang_up==logout");
			Map<String, String> map = new HashMap<>();
			map.put("watting_page_for_time", (60-wattingleaveCount) + "s");
			map.put("watting_page_for_connect", "false");
			TCAgent.onEvent(One2OneLive.this, "1v1用户页", "用户在待接通页面等待的时间和是否接通", map);
			Map<String, String> map1 = new HashMap<>();
			map1.put("click_hang_up","1");
			TCAgent.onEvent(One2OneLive.this, "1v1用户页","等待页面点击挂断",map1);
			LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForUser(PublicUtils.parseLong(settings.mRoomID),
					UserManager.getUserID(), 5);
			finish();
		} else if (id == R.id.close) {
			finish();
		} else if (id == R.id.report | id == R.id.iv_report) {
			doReport();
		} else if (id == R.id.anchor_type) {
			/* 点击查看主播个人信息 */
			Intent intent = new Intent(One2OneLive.this,
					AnchorPersonalInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, 0);
			bundle.putString(ANCHOR_ID_YKE, settings.mRoomID);
			bundle.putString(ROOM_ANCHOR_URL, settings.mRoomAnchorUrl);
			intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// Opening the anchor's page replaces this activity.
			finish();
		} else if (id == R.id.tag_conform) {
			conformAnchorTag();
		} else if (id == R.id.evaluate_good) {
			evaluateGood.setTextColor(getResources().getColor(
					R.color.color_yellow));
			Drawable selectGood = getResources().getDrawable(
					R.drawable.evaluate_good_select);
			selectGood.setBounds(0, 0, selectGood.getMinimumWidth(),
					selectGood.getMinimumHeight());
			evaluateGood.setCompoundDrawables(null, selectGood, null, null);
			// The rating is sent as "1" for good and "0" for bad; the reply arrives as an
			// AddapprBean, which switches the page to tag selection.
			mRoomRequest.reqAddappr(settings.mRoomID, "1");
		} else if (id == R.id.evaluate_bad) {
			evaluateBad.setTextColor(getResources().getColor(
					R.color.color_yellow));
			Drawable selectBad = getResources().getDrawable(
					R.drawable.evaluate_bad_select);
			selectBad.setBounds(0, 0, selectBad.getMinimumWidth(),
					selectBad.getMinimumHeight());
			evaluateBad.setCompoundDrawables(null, selectBad, null, null);
			mRoomRequest.reqAddappr(settings.mRoomID, "0");
		} else if (id == R.id.tv_crazy_adventure) {
			 /*点击大冒险*/
			if (settings.advrenureState == 0) {
				try {
					adventureTipLayout.setVisibility(View.GONE);
					isAnchorAdventure = false;
					LiveRoomManager.getInstance().getCHSCmdHandler()
							.sendAdventureRq(UserManager.getUserID(),
									PublicUtils.parseLong(settings.mRoomID), (byte)0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (settings.advrenureState == 1) {
				adventureWaiting.show();
			} else {
				adventureTip.setVisibility(View.GONE);
				userStopDialog.show();
			}
		} else if (id == R.id.tv_room_gift) {
			/* 打开礼物列表*/
			mGiftDialog.show();
		} else if (id == R.id.tv_room_sound_off) {
			/*设置声音开关*/
			settings.mEnableSpeaker = !settings.mEnableSpeaker;
			// Despite the setting's name, this toggles the mic, the same switch publishStream
			// turned off.
			mZegoLiveRoom.enableMic(settings.mEnableSpeaker);

			if (settings.mEnableSpeaker) {
				Drawable soundOn = getResources().getDrawable(R.drawable.li_sound_on);
				soundOn.setBounds(0, 0, soundOn.getMinimumWidth(), soundOn.getMinimumHeight());
				tvRoomSoundOff.setCompoundDrawables(null, soundOn, null, null);
			} else {
				Drawable soundOff = getResources().getDrawable(R.drawable.li_sound_off);
				soundOff.setBounds(0, 0, soundOff.getMinimumWidth(), soundOff.getMinimumHeight());
				tvRoomSoundOff.setCompoundDrawables(null, soundOff, null, null);
			}
			ToastUtils.showToast(this, settings.mEnableSpeaker ? "您打开了声音" : "您关闭了声音");
		} else if (id == R.id.tv_room_recharge) {
			/*充值按钮*/
			Map<String, String> map = new HashMap<>();
			map.put("click_recharge_button", "1");
			TCAgent.onEvent(this, "1v1用户页", "充值按钮", map);
			liveRoomReChargeDlg.show();
		} else if (id == R.id.tv_room_hang_up) {
			 /*连接中的挂断*/
			release();
			logout();
			showFinishPage();
		} else if (id == R.id.iv_change_camera) {
			/*切换摄像头*/
			settings.mEnableFrontCam = !settings.mEnableFrontCam;
			mZegoLiveRoom.setFrontCam(settings.mEnableFrontCam);
		}else if (id == R.id.adventureTipClose) {
			/*点击大冒险差号*/
			Map<String, String> map = new HashMap<>();
			map.put("click_adventure_tip_close", "1");
			TCAgent.onEvent(this, "1v1用户页", "用户点击弹窗上差号", map);
			adventureTipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the "充值" part of the talk-end text open the recharge dialog, without an underline.
	 */
	public class ClickSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			liveRoomReChargeDlg.show();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Joins the checked tag IDs with commas, e.g. 3, 7 and 12 give "3,7,12". Nothing happens until
	 * onEventAnchorImpression has created the adapter, and an empty selection only shows a toast.
	 */
	public void conformAnchorTag() {
		if (userTagAdapter != null) {
			ArrayList<TagBean> checkedList = userTagAdapter.getCheckedList();
			if (checkedList.size() > 0) {
				StringBuilder tagSelected = new StringBuilder();
				for (int i = 0; i < checkedList.size(); i++) {
					tagSelected.append(checkedList.get(i).getTagid());
					if (i < (checkedList.size() - 1)) {
						tagSelected.append(",");
					}
				}
				String tagList = tagSelected.toString();
				mRoomRequest.reqAddImpr(settings.mRoomID, tagList);
			} else {
				ToastUtils.showToast(getBaseContext(), "至少选择一个标签");
			}
		}

	}

	/**
	 * Attaches a Fresco postprocessor that blurs the decoded bitmap in place before display;
	 * passing the old controller lets the view reuse it.
	 */
	private void setBlurny(String mRoomCallerUrl,
						   SimpleDraweeView simpleDraweeView) {
		Uri uri = Uri.parse(mRoomCallerUrl);
		Postprocessor redMeshPostprocessor = new BasePostprocessor() {
			@Override
			public String getName() {
				return "redMeshPostprocessor";
			}

			@Override
			public void process(Bitmap bitmap) {
				getBlurryHead(bitmap);
			}
		};
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
				.setPostprocessor(redMeshPostprocessor).build();

		// build pipeline
		PipelineDraweeController controller = (PipelineDraweeController) Fresco
				.newDraweeControllerBuilder().setImageRequest(imageRequest)
				.setOldController(simpleDraweeView.getController()).build();

		// set draweeview controller
		simpleDraweeView.setController(controller);
	}

	/**
	 * Applies a RenderScript blur at radius 25 and copies the result back into the input bitmap,
	 * which it returns. A null input returns null; if RenderScript throws, the bitmap comes back
	 * unchanged.
	 */
	public Bitmap getBlurryHead(Bitmap btp) {
		Bitmap out = null;
		if (btp == null) {
			return out;
		}
		try {
			RenderScript rs = RenderScript.create(this);
			Allocation input = Allocation.createFromBitmap(rs, btp,
					Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			Allocation output = Allocation.createTyped(rs, input.getType());
			ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs,
					Element.U8_4(rs));
			blurScript.setInput(input);
			blurScript.setRadius(25F);// 设置模糊半径,有效值为(0-25]
			blurScript.forEach(output);
			output.copyTo(btp);
			rs.destroy();
		} catch (Exception e) {
		}
		return btp;
	}

	private PhoneStateListener mPhoneStateListener = null;

	/**
	 * Ringing pauses SDK module 12, stops the ring tone and sets mHostHasBeenCalled; idle resumes
	 * the module only when that flag shows this listener paused it. Off-hook does nothing.
	 */
	class PhoneListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
				if (mHostHasBeenCalled) {
					mHostHasBeenCalled = false;

					mZegoLiveRoom.resumeModule(12);
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:// 响铃状态
				mHostHasBeenCalled = true;

				mZegoLiveRoom.pauseModule(12);
				releaseAudio();
				break;
			}
		}
	}

	/**
	 * The two video slots, in the order initViews added them.
	 */
	private LinkedList<ViewLive> mListViewLive = new LinkedList<>();
	private LiveSettings settings = new LiveSettings();
	private boolean mHostHasBeenCalled = false;
	private ZegoLiveRoom mZegoLiveRoom = null;

	private boolean mIsPublishing = false;
	/**
	 * Sent as the last byte of every adventure message: 1 once the choose dialog has been
	 * answered, 0 after the user starts a new request.
	 */
	protected boolean isAnchorAdventure = false;

	/**
	 * IDs of users whose join request was accepted, without duplicates; removed again when their
	 * stream is deleted.
	 */
	private ArrayList<String> hasJoinedUsers = new ArrayList<String>();

	/**
	 * 消费信息
	 * @param rs
     */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onConsumeInfo(STRU_CL_CHS_CONSUME_ID rs) {
		Log.i("ConsumeInfo", "m_dbSpeakerBeanBalance = " + rs.m_dbSpeakerBeanBalance);
		userVitualCoin = rs.m_dbUserVirtualCoinBalance;
		if (firstCharging) {
			startCountTime();
			firstCharging = false;
			startTimerThree();
		}
		if (rs.m_byResult == 0) {
			if (rs.m_dbUserVirtualCoinBalance < settings.anchorPrice) {
				startLeaveCount();
			} else {
				stopLeaveCount();
			}
		} else if (rs.m_byResult == 2) {
			try {
				LiveRoomManager.getInstance().getCHSCmdHandler()
						.lianMaiStateForUser(PublicUtils.parseLong(settings.mRoomID),
								UserManager.getUserID(), 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAdventureRs(
			STRU_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS rs) {
		if (rs.m_byResult != 0
				&& settings.advrenureState == 0) {
			adventure_spend = rs.m_byCount*rs.m_UnitPrice;
			if (rs.m_byType == 0) {
				userStopDialog.setTopic(rs.m_szTopic);
				adventureConfirm.setAdventure(rs,false);
				if (callerFinishLayout.getVisibility() == View.GONE) {
					adventureConfirm.show();
				}
			} else if (rs.m_byType == 1){
				adventureChoose.setAdventure("对方邀您一起大冒险哦，接受后可以拉近主播与你之间的距离哦");
				userStopDialog.setTopic(rs.m_szTopic);
			}
		} else {
			if (!TextUtils.isEmpty(rs.m_szErrInfo)) {
				ToastUtils.showToast(this, rs.m_szErrInfo);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAdventureId(STRU_CL_CHS_USER_ADVENTURE_ID rs) {
		if (adventureWaiting.isShowing()) {
			adventureWaiting.dismiss();
		}
		if (adventureTipLayout.getVisibility() == View.VISIBLE) {
			adventureTipLayout.setVisibility(View.GONE);
		}
		if (rs.m_byResult != 0) {
			if (rs.m_byRequireType == 2) { /*(用户停止冒险)*/
				settings.advrenureState = 0;
				adventureTip.setVisibility(View.GONE);
				userStopDialog.dismiss();
			}
			if (rs.m_byRequireType == 3) { /*（用户接受冒险）*/
				if (rs.obj.m_byResult == 1) { /*(余额足够)*/
					Map<String, String> map = new HashMap<>();
					map.put("complete_adventure_times", "1");
					TCAgent.onEvent(this, "1v1用户页", "完成大冒险", map);
					settings.advrenureState = 2;
					userVitualCoin = rs.obj.m_dbSrcBalance;
					if (callerFinishLayout.getVisibility() == View.GONE) {
						userStopDialog.show();
					}
				} else { /*(余额不足)*/
					showRechargeDialog();
					settings.advrenureState = 0;
					adventureTip.setVisibility(View.GONE);
				}
			}
			if (rs.m_byRequireType == 4) { /*（主播拒绝）*/
				settings.advrenureState = 0;
				adventureTip.setVisibility(View.GONE);
				Toast.makeText(One2OneLive.this,
						R.string.adventure_refuse_toast, Toast.LENGTH_SHORT).show();
			}
			if (rs.m_byRequireType == 6) { /*（主播接受邀请）*/
				settings.advrenureState = 1;
				if (callerFinishLayout.getVisibility() == View.GONE) {
					adventureChoose.show();
				}
			}
			if (rs.m_byRequireType == 7) { /*（主播收到回复）*/
				if (rs.obj.m_byResult == 1) { /*(余额足够)*/
					settings.advrenureState = 2;
					userVitualCoin = rs.obj.m_dbSrcBalance;
					if (callerFinishLayout.getVisibility() == View.GONE) {
						userStopDialog.show();
					}
				} else { /*(余额不足)*/
					showRechargeDialog();
					settings.advrenureState = 0;
					adventureTip.setVisibility(View.GONE);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPresentGoods(STRU_CL_CHS_PRESENT_GOODS_ID_V6 goodsId) {
		Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodsId.m_lBaseGoodsID);
		if (goodsId.m_lBaseGoodsID >= 6000 && goodsId.m_lBaseGoodsID <= 6500 && ResourceTask.getInstance().isAvaliable(goodsId.m_lBaseGoodsID + "")) {
			String filepath = ResourceTask.getInstance().getFilePath(goodsId.m_lBaseGoodsID + "");
			effectViewer.showPresent(filepath);
		}
		if (gift != null) { // 过滤回调
			if (goodsId.m_lBaseGoodsID < 6000 || goodsId.m_lBaseGoodsID > 6500) { // 特效礼物不需要走礼物流程
				RoomUser roomUserInfo = new RoomUser();
				roomUserInfo.name = goodsId.m_szSenderNickName;
				roomUserInfo.uid = goodsId.m_i64SenderUserID;
				if (!TextUtils.isEmpty(UserManager.getUser().face)) {
					roomUserInfo.m_szFaceUrl = UserManager.getUser().face;
				} else {
					roomUserInfo.m_szFaceUrl = PublicUtils.getDefFaceURL("" + UserManager.getUserID());
				}
				mGiftShowContainer.setGiftInfo(roomUserInfo, null, gift, goodsId.m_lGoodsCount, 0, 2);
			}

			gift.sendNumber = goodsId.m_lGoodsCount;
			if (goodsId.m_i64SenderUserID == LiveSDKManager.getInstance().getUid() && goodsId.m_iProperty == 0) {
				// The balance is cast to long, so 12.7 becomes 12.
				preCostCoin((long) goodsId.m_dbSrcBalance);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSendGift(RoomEvent.SendGift sendGift) { // 发送礼物事件
		long receiverId = 0;
		if (sendGift.targetUserId <= 0) {
			receiverId = PublicUtils.parseLong(settings.mRoomID);
		} else {
			receiverId = sendGift.targetUserId;
		}
		Gift gift = sendGift.gift ;
		TCAgent.onEvent(this, "1v1用户页", "发送礼物");
		try {

			Map<String, String> map = new HashMap<>();
			map.put("礼物id", sendGift.gift.base_good_id);
			map.put("礼物名称", sendGift.gift.name);
			map.put("主播id",receiverId + "");
			map.put("礼物数量",sendGift.number + "");
			map.put("礼物价值",sendGift.gift.giftPrice + "");
			TCAgent.onEvent(this, "1v1用户页", "点击礼物面板赠送按钮", map);


			LiveRoomManager.getInstance().getCHSCmdHandler().sendGiftGoods(receiverId, settings.mRoomAnchorName,
					com.eldanex.commerce.lib.utils.Utils.parseStr2Int(gift.giftId),
					com.eldanex.commerce.lib.utils.Utils.parseStr2Int(gift.base_good_id),
					sendGift.number, sendGift.giftType, gift.giftDesc);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveManageCallBack(STRU_CL_CHS_MANAGER_ON_ROOM_ID obj) {
		if (obj.m_byOptType==11&&
				obj.m_byResult==1&&obj.m_lOtherParam ==20170218){

			if (obj.m_i64DstUserId== LiveSDKManager.getInstance().getUid() && mGiftDialog != null) {
				userVitualCoin = obj.adDBRecvBalance;
				mGiftDialog.setCoin("" + obj.adDBRecvBalance);
			}
			int index = obj.m_szDescribe.lastIndexOf("获");
			String [] good_luck = {obj.m_szDescribe.substring(0,index),obj.m_szDescribe.substring(index+1,obj.m_szDescribe.length())};
			String [] luck_times_num = good_luck[1].toString().split(";");
			// With two or more parts, each part containing "奖金" gets its own banner
			// "prefix得part;". Example: "A获x;奖金5;" splits into "x" and "奖金5", which gives one
			// banner "A得奖金5;". Otherwise the whole description is shown.
			if (luck_times_num.length>=2){
				for(int i=0;i<luck_times_num.length;i++){
					if (!TextUtils.isEmpty(luck_times_num[i].toString()) && luck_times_num[i].toString().contains("奖金")){
						LuckGiftShowBean  luckGiftShowBean = new LuckGiftShowBean();
						luckGiftShowBean.LuckInfo = good_luck[0].toString()+"得"+luck_times_num[i].toString()+";";
						luck_gift_show_container.setGiftInfo(luckGiftShowBean);
					}
				}
			}else {
				LuckGiftShowBean  luckGiftShowBean = new LuckGiftShowBean();
				luckGiftShowBean.LuckInfo = obj.m_szDescribe;
				luck_gift_show_container.setGiftInfo(luckGiftShowBean);
			}
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserBalance(UserBalance balanceInfo) {
		if (balanceInfo.isSuccess()) {
			if (mGiftDialog != null && balanceInfo != null) {
				mGiftDialog.setCoin(balanceInfo.money);
				LiveSDKManager.getInstance().setCoin(balanceInfo.money);
			}
		} else if (balanceInfo.getErrorCodeID() == 200300) {
			if (LiveSDKManager.getInstance().getmRoomCallBack() !=
					null) {
				LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
			}
		} else {
			mRoomRequest.reqUserBalance(LiveSDKManager.getInstance().getUid(), "ide,grade,face,money");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAddappr(AddapprBean bean) {
		mHomeRequest.reqAnchorImpression("impr_tags");
		tvDes.setText("对本次Ta的印象");
		rclAnchorTag.setVisibility(View.VISIBLE);
		tagConform.setVisibility(View.VISIBLE);
		llEvaluateLayout.setVisibility(View.GONE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAddImpr(AddImprBean bean) {
		if (bean.isSuccess()) {
			ToastUtils.showToast(getBaseContext(), "提交成功");
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventKick(STRU_CL_CHS_MANAGER_ON_USER_ID obj) {
		if (obj != null) {
			if (obj.m_byOptType == 4) {
				if (UserManager.getUserID() == obj.m_i64DstUserId) {
					logout();
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRlsPresentGoodsRs(STRU_CL_CHS_PRESENT_GOODS_RSS goodsRs) {
		if (goodsRs.m_byResult == 0) {
			String describe = goodsRs.m_szDescribe;
			if (describe.contains(getString(R.string.sdk_room_gift_error_no_money))) {
				showRechargeDialog();
			}
		} else if (goodsRs.m_byResult == 2) {
			String describe = goodsRs.m_szDescribe;
			ToastUtils.showToast(Global.getContext(), describe);
		}
	}

	/**
	 * 更新虚拟币余额
	 * @param goodsBalance
	 */
	private void preCostCoin(long goodsBalance) {
		if (goodsBalance >= 0) {
			LiveSDKManager.getInstance().setCoin(goodsBalance+"");
			mGiftDialog.setCoin(LiveSDKManager.getInstance().getCoin());
			userVitualCoin = Double.parseDouble(LiveSDKManager.getInstance().getCoin());
		}
	}
	/**
	 * 显示充值dialog
	 */
	private void showRechargeDialog() {
		if (rechargeDialog == null) {
			rechargeDialog = new ConfirmDialog(One2OneLive.this)
					.setMessage(R.string.sdk_room_gift_error_no_money)
					.setPositiveText(R.string.btn_cancel)
					.setNegativeText(R.string.li_to_recharge);
			rechargeDialog.setPositveListener(
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			rechargeDialog.setNegativeListener(
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							liveRoomReChargeDlg.show();
						}
					});
			rechargeDialog.setCanceledOnTouchOutside(true);
		}

		if (callerFinishLayout.getVisibility() == View.GONE) {
			rechargeDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null)
			return;
		if (resultCode == 4128) {
			String respCode = data.getExtras().getString("respCode");
			if ("01".equals(respCode)) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				Map<String, String> map = new HashMap<>();
				map.put("recharge_success_times", "1");
				TCAgent.onEvent(One2OneLive.this, "1v1用户页", "充值成功次数", map);
			}
			if ("00".equals(respCode))
				Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
			if ("-1".equals(respCode))
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		llBottomLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		llBottomLayout.setVisibility(View.GONE);
	}

	/**
	 * The first tick runs at once, so the label counts 60s down to 0s over 61 seconds and the
	 * timer then stops itself. Both labels stay visible until stopLeaveCount; nothing here ends
	 * the call.
	 */
	public void startLeaveCount() {
		if (leaveTimer == null) {
			leftMessage.setVisibility(View.VISIBLE);
			usrLeftTime.setVisibility(View.VISIBLE);
			leaveCount = 60;
			leaveTimer = new Timer();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					showLeaveCount();
				}
			};
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(runnable);
				}
			};
			leaveTimer.schedule(timerTask, 0, 1 * 1000);
		}
	}
	/**
	 * Fires 10 seconds after a join request is accepted unless handleVideoSizeChanged or release()
	 * cancels it first; it then shows a busy toast, tears down, reports state 3 and closes.
	 */
	public void startToBeAnswered(){
		if (answerTimer == null) {
			answerTimer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.showToast(One2OneLive.this, "现在忙，不方便接收您的通话请求");
							release();
							LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForUser(PublicUtils.parseLong(settings.mRoomID),
									UserManager.getUserID(), 3);
							finish();
						}
					});
				}
			};
			answerTimer.schedule(timerTask, 10 * 1000, 10 * 1000);
		}
	}
	public void stopToBeAnswered(){
		if (answerTimer != null) {
			answerTimer.cancel();
			answerTimer = null;
		}
	}
	public void stopLeaveCount() {
		// Hides the message and the seconds label immediately, even if the timer has already finished.
		leftMessage.setVisibility(View.GONE);
		usrLeftTime.setVisibility(View.GONE);
		if (leaveTimer != null) {
			leaveTimer.cancel();
			leaveTimer = null;
		}
	}

	/**
	 * Runs once a second on the UI thread; at leaveCount 0 it shows "0s", drops to -1 and cancels
	 * the timer.
	 */
	public void showLeaveCount() {
		usrLeftTime.setText(leaveCount + "s");
		leaveCount--;
		if (leaveCount < 0) {
			leaveTimer.cancel();
			leaveTimer = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each touch-down that no child consumes toggles the control layer between visible and
		// invisible.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int visibility = llMuteLayout.getVisibility();
			llMuteLayout.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Needs both fields set. It leaves timerTask in place, so the guard depends on threeTimer
	 * being cleared.
	 */
	public void stopThreeTimer() {
		if (threeTimer != null && timerTask != null) {
			threeTimer.cancel();
			timerTask.cancel();
			threeTimer.purge();
			threeTimer = null;
		}
	}

	/**
	 * Seconds left in the dial countdown, from 60; the wait events record 60 minus this value.
	 */
	private int wattingleaveCount;

	/**
	 * Shows the success toast and sends the report with 20000 as soon as the user confirms,
	 * without waiting for a reply.
	 */
	public void doReport() {
		GAlertDialog.Builder builder = new GAlertDialog.Builder(One2OneLive.this);
		builder.setTitle("提示");
		builder.setMessage("确定举报吗？");
		builder.setPositiveButton("确定");
		builder.setNegativeButton("取消");
		builder.setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					TCAgent.onEvent(Global.getContext(), "直播间", "点击举报确定按钮");
					ToastUtils.showToast(One2OneLive.this, "举报成功，我们会尽快妥善处理！");
					mRoomRequest.reqReport(PublicUtils.parseLong(settings.mRoomID), 20000);
				}   else {
					TCAgent.onEvent(Global.getContext(), "直播间", "点击举报取消按钮");
				}
			}
		});
		builder.showCenter();
	}

	/**
	 * The first tick runs immediately, taking 60 to 59, so the timeout fires on the 61st tick,
	 * when the count goes negative: it sends the no-answer rejection, tears down and closes. Ticks
	 * are posted through a view so they run on the UI thread.
	 */
	private void startDialCount() {
		if (dialTimer == null) {
			wattingleaveCount = 60;
			dialTimer = new Timer();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					wattingleaveCount--;
					if (wattingleaveCount < 0) {
						LiveRoomManager.getInstance().getCHSCmdHandler().rejectLianMaiForAchor(UserManager.getUserID(),
								2, (byte) 1, 0, "对方暂时无应答，请稍候重试");
						ToastUtils.showToast(getApplicationContext(), "对方暂时无应答，请稍候重试");
						stopDialCount();
						release();

						finish();
					}
				}
			};
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					callerFinishLayout.post(runnable);
				}
			};
			dialTimer.schedule(timerTask, 0 * 1000, 1 * 1000);
		}
	}

	/**
	 * Only sends state 4 to the chat server; leaving the SDK room is done by release().
	 */
	private void logout() {
		/* 退出房间了 */
		LiveRoomManager.getInstance().getCHSCmdHandler().lianMaiStateForUser(PublicUtils.parseLong(settings.mRoomID),
				UserManager.getUserID(), 4);
	}

	/**
	 * Also silences the ring tone, but only when the countdown was still running.
	 */
	private void stopDialCount() {
		if (dialTimer != null) {
			dialTimer.cancel();
			dialTimer = null;
			releaseAudio();
		}
	}

	/**
	 * Stops each slot's stream according to its role, then marks every slot free whether or not it
	 * held a stream.
	 */
	private void stopAllStream() {
		for (ViewLive vl : mListViewLive) {
			if (vl.isPublishView()) {
				stopPublish();
			} else if (vl.isPlayView()) {
				stopPlay(vl.getStreamID());
			}

			vl.setFree();
		}

	}

	/**
	 * Tears the call down: dialogs and adventure state, ring tone, answer and dial timers,
	 * streams, then the talk clock. firstCharging goes back to true, so the next consume message
	 * restarts the counters.
	 */
	private void release() {
		if (adventureConfirm.isShowing()) {
			adventureConfirm.dismiss();
		}
		if (adventureWaiting.isShowing()) {
			adventureWaiting.dismiss();
		}
		if (userStopDialog.isShowing()) {
			userStopDialog.dismiss();
		}
		if (adventureChoose.isShowing()){
			adventureChoose.dismiss();
		}
		if (settings.advrenureState != 0) {
			settings.advrenureState = 0;
			adventureTip.setVisibility(View.GONE);
		}
		releaseAudio();

		stopToBeAnswered();
		stopDialCount();
		firstCharging = true;
		settings.mEnableLoopback = false;
		mZegoLiveRoom.enableLoopback(false);
		stopAllStream();
		// The label is read before stopCountTime, so the event records the last time shown.
		String time = anchorLiveTime.getText().toString();
		Map<String, String> map = new HashMap<>();
		map.put("talk_time", time);
		TCAgent.onEvent(this, "1v1用户页", "通话时长", map);
		stopCountTime();
		// The callbacks are cleared before leaving the room, so this activity receives no SDK
		// events after logoutRoom.
		mZegoLiveRoom.setZegoLivePublisherCallback(null);
		mZegoLiveRoom.setZegoLivePlayerCallback(null);
		mZegoLiveRoom.setZegoRoomCallback(null);
		mZegoLiveRoom.logoutRoom();
	}
	/**
	 * 通话时长
	 * @param rs
     */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventTalkEnd(STRU_CL_CHS_CLOSE_MIC_ID rs) {
		if (rs != null) {
			showFinishPage();
			String hour = DateUtils.getMintes(rs.m_i64OpenMicTotalTime);
			tvTalkEnd.setText("通话已结束");
			talkTimeSpendFinish.setText("通话时长" + hour + "钟,使用了" + rs.m_i64UserMoneyBalance + "币值");
			// reasoncode:6 余额不足
			// reasoncode:7 用户异常，强制切断通话
			if (rs.reasoncode == 6){
				// LinkMovementMethod is what lets the ClickableSpan receive taps; a transparent
				// highlight hides the press colour.
				tvTalkEnd.setMovementMethod(LinkMovementMethod.getInstance());
				tvTalkEnd.setHighlightColor(Color.TRANSPARENT);
				String text = "剩余通话时间不足，充值长聊";
				String foreString = "剩余通话时间不足，";
				// "剩余通话时间不足，" is 9 characters, so the clickable orange span covers 9 to 11, the
				// two characters "充值", while the whole 13-character text is yellow.
				int foreLength = foreString.length();
				int allLength = text.length();
				SpannableString talkEndSpannable = new SpannableString(text+"");
				talkEndSpannable.setSpan(new ClickSpan(), foreLength ,foreLength+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				talkEndSpannable.setSpan(new ForegroundColorSpan(0xffffd946), 0, allLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				talkEndSpannable.setSpan(new ForegroundColorSpan(0xffff9900), foreLength, foreLength+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvTalkEnd.setText(talkEndSpannable.subSequence(0,allLength));
			}else if (rs.reasoncode == 7){
				ToastUtils.showToast(getApplicationContext(), "对方网络不好，已断开连麦请求");
			}

			if (userStopDialog.isShowing()) {
				userStopDialog.dismiss();
			}
			if (settings.advrenureState != 0) {
				settings.advrenureState = 0;
				adventureTip.setVisibility(View.GONE);
			}

			stopDialCount();
			settings.mEnableLoopback = false;
			mZegoLiveRoom.enableLoopback(false);
			release();
			if (callerWaitingLayout.getVisibility() == View.VISIBLE) {
				finish();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAnchorImpression(AnchorImpressionEvent anchorImpressionEvent) {
		if (anchorImpressionEvent.isSuccess()) {
			List<AnchorImpressionBean> list = anchorImpressionEvent.getUserTagList();
			if (list.size() > 0) {
				StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
				staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
				rclAnchorTag.setLayoutManager(staggeredGridLayoutManager);
				userTagAdapter = new TextUserTagAdapter(this, list);
				rclAnchorTag.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						staggeredGridLayoutManager.invalidateSpanAssignments();
					}
				});
				rclAnchorTag.addItemDecoration(new RecyclerView.ItemDecoration() {
					@Override
					public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
						// All tags get a 20 dp top gap. Position 1 gets 40 dp on the left,
						// position 2 none, and the rest 20 dp.
						int left = Utils.convertDpToPixel(One2OneLive.this, 20);
						int kerning = Utils.convertDpToPixel(One2OneLive.this, 20);
						int childAdapterPosition = parent.getChildAdapterPosition(view);
						outRect.set(left, kerning, 0, 0);
						if(childAdapterPosition == 0) {
							outRect.set(left, kerning, 0, 0);
						} else if (childAdapterPosition == 1){
							outRect.set(left*2, kerning, 0, 0);
						}else if (childAdapterPosition == 2){
							outRect.set(0, kerning, 0, 0);
						}
					}
				});
				rclAnchorTag.setAdapter(userTagAdapter);
				// Selecting any tag highlights the confirm button; the checked set itself is kept
				// by the adapter.
				userTagAdapter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tagConform.setTextColor(One2OneLive.this.getResources().getColor(R.color.color_yellow));
						tagConform.setBackgroundResource(R.drawable.yellow_circle_btn_bg);
					}
				});
			}
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHallStatus(HallStatusBean obj) {
		if (obj != null) {
			if (callerFinishLayout.getVisibility() == View.GONE) {
				ToastUtils.showToast(getApplicationContext(), "网络不好，已为您断开连接");
				logout();
				release();
				showFinishPage();
				if (callerWaitingLayout.getVisibility() == View.VISIBLE) {
					finish();
				}
			}
		}

	}

	/**
	 * Posts LiveFinishEvent and releases the gift dialog on every call. The page switch itself
	 * happens only once, and only after the waiting layout is gone, so repeat calls leave the page
	 * as it is.
	 */
	public void showFinishPage(){
		EventBusManager.getInstance().post(new LiveFinishEvent());
		if (mGiftDialog!=null){
			mGiftDialog.release();
		}
		anchorNameFinish.setText(settings.mRoomAnchorName);
		anchorId.setText(settings.mRoomID);
		if (callerWaitingLayout.getVisibility() == View.GONE && callerFinishLayout.getVisibility() == View.GONE) {
			callerFinishLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(settings.mRoomAnchorUrl)) {
				roomFinishAnchorHeadBg.setImageURI(Uri.parse(settings.mRoomAnchorUrl));
				roomFinishAnchorHead.setImageURI(Uri.parse(settings.mRoomAnchorUrl));
			} else {
				settings.mRoomAnchorUrl = PublicUtils.getDefFaceURL("" + UserManager.getUserID());
				roomFinishAnchorHeadBg.setImageURI(Uri.parse(settings.mRoomAnchorUrl));
				roomFinishAnchorHead.setImageURI(Uri.parse(settings.mRoomAnchorUrl));

			}
			setBlurny(settings.mRoomAnchorUrl, roomFinishAnchorHeadBg);
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAnchorInfo(TopicInfo topicInfo){
		if (topicInfo.isSuccess()){
			for (int i = 0; i < 3; i++) {
				FlyItemLinkLayout m = new FlyItemLinkLayout(getApplicationContext(), i);
				m.setMsg(topicInfo.list);
				danmaView.displayFlyItem(m);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAnchorInfo(AnchorInfoEvent anchorInfoEvent) {
		if (anchorInfoEvent.isSuccess()){
			if (anchorInfoEvent.getPhotolist() != null && anchorInfoEvent.getPhotolist().size() >0) {
				images.clear();
				for (PhotoBean photoBean : anchorInfoEvent.getPhotolist()) {
					images.add(photoBean.getImgurl());
				}
				initAnim();
			} else {
				ToastUtils.showToast(this, "主播没有上传照片");
			}
		}
	}

	/**
	 * Each cycle resets alpha to 1 while zooming 1 to 1.05 over 4 s, then fades to 0 over 2 s,
	 * about 6 s per photo. The animators are created once and reused, and the end listener posts
	 * message 1 to the handler.
	 */
	private void initAnim() {
		if (setLast != null) {
			setLast.cancel();
		}
		AnimatorSet set = new AnimatorSet();
		setLast = set;

		if (alphaShow == null) {
			alphaShow = ObjectAnimator.ofFloat(anchorPhotos, "alpha",1f,1f);
		}
		alphaShow.setDuration(1);
		alphaShow.setRepeatMode(ValueAnimator.REVERSE);

		if (scaleX == null) {
			scaleX = ObjectAnimator.ofFloat(anchorPhotos, "scaleX",1f,1.05f);
		}
		scaleX.setRepeatMode(ValueAnimator.REVERSE);
		scaleX.setDuration(4000);

		if (scaleY == null) {
			scaleY = ObjectAnimator.ofFloat(anchorPhotos, "scaleY",1f,1.05f);
		}
		scaleY.setDuration(4000);
		scaleY.setRepeatMode(ValueAnimator.REVERSE);

		if (alpha == null) {
			alpha = ObjectAnimator.ofFloat(anchorPhotos, "alpha", 1f,0f);
		}
		alpha.setDuration(2000);
		alpha.setRepeatMode(ValueAnimator.REVERSE);

		set.play(scaleY).with(scaleX).with(alphaShow);
		set.play(scaleY).before(alpha);


		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				LogUtils.i("shell","onAnimationEnd ");
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		set.start();
	}

}
