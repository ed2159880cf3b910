/*
 * Shows the new-user mission list and reacts to taps on it. missionRequest fetches the list.
 * parseMissionList turns the response into missions, a one-time banner header and an unclaimed
 * count stored in MissionState. The static helpers let the listener and timer classes change this
 * activity's fields. Tapping a row without login opens LoginActivity with request code 1000. The
 * needLoginReturn, resumeFromLogin and AppConfig.loginSucceeded flags carry that trip across
 * onPause, onActivityResult and onResume. Both event-bus listeners registered in onCreate are
 * unregistered in onDestroy.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.sdk.ui.room.RechargeActivityV2;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.R;
import com.eldanex.guagua.stat.Analytics;
import com.eldanex.guagua.entity.BannerInfo;
import com.eldanex.guagua.entity.MissionItem;
import com.eldanex.guagua.entity.MissionState;
import com.eldanex.guagua.net.request.BannerRequest;
import com.eldanex.guagua.net.request.MissionRequest;
import com.eldanex.guagua.ui.MissionDialogHelper;
import com.eldanex.guagua.ui.home.HomeFragmentGrid;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.widget.GPullToRefreshListView;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheNewMissionActivity extends PersonBaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener {
	/**
	 * Taken from "act_id" in the mission JSON, or "0" when that key is absent.
	 */
	String activityId;
	LoadingDialog loadingDialog;
	List<MissionItem> missions = new ArrayList();
	MissionListAdapter missionAdapter;
	GPullToRefreshListView missionList;
	/**
	 * Holds the value returned by bannerRequest.requestBanners() after a successful login.
	 */
	int bannerCount;
	private MissionDialogHelper dialogHelper;
	CountDownTimer popupTimer;
	CountDownTimer overlayTimer;
	BannerRequest bannerRequest;
	MissionRequest missionRequest;
	public String requestTag;
	MissionEventListener missionListener;
	MissionRefreshListener refreshListener;
	ViewGroup overlayRoot;
	FrameLayout overlayContainer;
	TextView overlayText;
	private long lastTime = 0L;
	String requestKey = "";

	static void completeRefresh(TheNewMissionActivity activity) {
		activity.missionList.r();
	}

	// Adds the reward overlay on top of the window, animates it and plays the reward sound.
	static void showRewardOverlay(TheNewMissionActivity activity, int rewardValue) {
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The overlay is built only while overlayRoot is null, so a later call while it exists
		// adds no view, timer, animation or sound.
		if (activity.overlayRoot == null) {
			activity.overlayRoot = (ViewGroup) inflater.inflate(R.layout.gg_mission_overlay, null);
			activity.overlayContainer = (FrameLayout) activity.overlayRoot.findViewById(R.id.gg_mission_overlay_box);
			activity.overlayText = (TextView) activity.overlayRoot.findViewById(R.id.gg_mission_overlay_text);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 2005, 520, -3);
			// The overlay is attached directly to the WindowManager, not to the activity's own
			// view hierarchy.
			windowManager.addView(activity.overlayRoot, params);
			// rewardValue is used only by this countdown timer.
			activity.overlayTimer = new OverlayCountDownTimer(activity, rewardValue);
			activity.overlayTimer.start();
			int screenHeight = PayNavigator.getScreenHeight();
			// The box slides from a third of the screen height down to under half of it. On a
			// 1920-pixel screen it moves from 600 to 872 pixels (1920 / 2.2 = 872.7, truncated) in
			// 500 ms.
			TranslateAnimation moveAnimation = new TranslateAnimation(0.0F, 0.0F, (int) (screenHeight / 3.2), (int) (screenHeight / 2.2));
			moveAnimation.setDuration(500L);
			moveAnimation.setStartOffset(0L);
			AlphaAnimation fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
			fadeAnimation.setDuration(200L);
			// The fade starts 1,000 ms in, after the slide ends, and lasts 200 ms. Its listener is
			// attached after startAnimation but before the fade begins.
			fadeAnimation.setStartOffset(1000L);
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(moveAnimation);
			animationSet.addAnimation(fadeAnimation);
			activity.overlayContainer.startAnimation(animationSet);
			fadeAnimation.setAnimationListener(new OverlayAnimationListener(activity, (byte) 0));
			MediaPlayer player = MediaPlayer.create(activity, R.raw.gg_mission_reward);
			// The player releases itself when the sound ends, so no reference to it needs to be
			// kept.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}

	static void parseMissionList(TheNewMissionActivity activity, String json) {
		try {
			String bannerUrl = null;
			int index = 0;
			// Clearing before parsing means a response that fails to parse leaves missions empty.
			activity.missions.clear();
			JSONObject object = new JSONObject(json);
			activity.activityId = object.has("act_id") ? object.getString("act_id") : "0";
			// The banner header is added only once.
			if (activity.missionList.getRefreshableView().getHeaderViewsCount() <= 1) {
				View header = activity.getLayoutInflater().inflate(R.layout.gg_mission_header, null);
				int screenWidth = DeviceUtils.getScreenWidth(activity);
				int margin = DeviceUtils.dip2px(activity, 10.0F);
				// The banner is the screen width less a margin on each side, with a 694:266 aspect
				// ratio. At 1080 px wide with a 30 px margin it is 1020 × 390 (1020 × 266 / 694,
				// truncated).
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - margin * 2, (screenWidth - margin * 2) * 266 / 694);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				params.setMargins(margin, margin, margin, margin);
				RemoteImageView bannerView = (RemoteImageView) header.findViewById(R.id.gg_mission_banner);
				bannerView.setLayoutParams(params);
				if (object.has("url")) {
					bannerUrl = object.getString("url");
				}
				// Without a "url" key, the banner view gets no image request.
				if (bannerUrl != null) {
					com.b.a.b.f.a().a(bannerUrl, bannerView);
				}
				activity.missionList.getRefreshableView().addHeaderView(header);
			}
			// "list" is required. If it is missing, the JSONException skips the adapter and the
			// unclaimed-count update.
			JSONArray list = object.getJSONArray("list");
			int unclaimedCount = 0;
			for (; index < list.length(); index++) {
				MissionItem item = new MissionItem(list.getJSONObject(index));
				// Tasks 14 and 15 in status 2 are recorded in MissionState, and rows in status 1
				// are counted as unclaimed. For example, statuses 1, 2, 1, 0 give an unclaimed
				// count of 2.
				if (item.taskId == 14 && item.status == 2) {
					MissionState.markGiftTaskDone();
				}
				if (item.taskId == 15 && item.status == 2) {
					MissionState.markFollowTaskDone();
				}
				if (item.status == 1) {
					unclaimedCount++;
				}
				activity.missions.add(item);
			}
			// The adapter is created once and then reused. It is set on the list after every
			// parse.
			if (activity.missionAdapter == null) {
				activity.missionAdapter = new MissionListAdapter(activity);
			}
			activity.missionList.setAdapter(activity.missionAdapter);
			MissionState.setUnclaimedCount(unclaimedCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static void reportTaskCompleted(TheNewMissionActivity activity, String json) {
		// Both values default to 0, so a failed parse leaves taskId 0 and no event is sent.
		int signDays = 0;
		int taskId = 0;
		try {
			JSONObject object = new JSONObject(json);
			taskId = object.getInt("task_id");
			if (object.has("signDays")) {
				signDays = object.getInt("signDays");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Task 12 reports the sign-in streak only for 1 to 3 days, and other day counts send
		// nothing. Tasks 13 to 16 each send one completion event with a fixed label. Other ids
		// send nothing.
		switch (taskId) {
			case 12:
				switch (signDays) {
					case 1:
						Analytics.onEvent(activity, "NewMissionDurationDays", "\u8fde\u7eed1\u5929\u9886\u53d6");
						return;
					case 2:
						Analytics.onEvent(activity, "NewMissionDurationDays", "\u8fde\u7eed2\u5929\u9886\u53d6");
						return;
					case 3:
						Analytics.onEvent(activity, "NewMissionDurationDays", "\u8fde\u7eed3\u5929\u9886\u53d6");
						return;
					default:
						return;
				}
			case 13:
				Analytics.onEvent(activity, "NewMissionCompleted", "\u75af\u72c2\u62bd\u5956");
				break;
			case 14:
				Analytics.onEvent(activity, "NewMissionCompleted", "\u8d60\u9001\u5e78\u8fd0\u91d1\u9f99");
				break;
			case 15:
				Analytics.onEvent(activity, "NewMissionCompleted", "\u5173\u6ce8\u4e3b\u64ad");
				break;
			case 16:
				Analytics.onEvent(activity, "NewMissionCompleted", "\u5728\u7ebf\u5341\u4e94\u5206\u949f");
				break;
			default:
				break;
		}
	}

	static Drawable getIconDrawable(TheNewMissionActivity activity) {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.gg_mission_icon);
		// The bounds are set to the drawable's minimum width and height, so callers receive an
		// icon that is already sized.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	static void clearPopupTimer(TheNewMissionActivity activity) {
		// This only drops the reference and does not cancel the timer.
		activity.popupTimer = null;
	}

	static void markNeedLoginReturn(TheNewMissionActivity activity) {
		// Lets outside classes flag a pending login so that onPause turns it into resumeFromLogin.
		activity.needLoginReturn = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	  {
	      new ViewPager(this).getCurrentItem();
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_mission_new);
	    setTitle(getString(R.string.mission_new_title));
	
	    // Each request gets its own identifier derived from this instance's toString().
	    this.bannerRequest = new BannerRequest(toString() + "bannerRequest");
	    this.missionRequest = new MissionRequest(toString());
	    this.missionListener = new MissionEventListener(this);
	    this.refreshListener = new MissionRefreshListener(this);
	    // onDestroy unregisters both listeners.
	    AppEventCenter.getInstance().getEventBus().register(this.missionListener);
	    AppEventCenter.getInstance().getEventBus().register(this.refreshListener);
	
	    this.dialogHelper = new MissionDialogHelper(this);
	    this.missionList = ((GPullToRefreshListView)findViewById(R.id.list));
	    this.missionList.setOnItemClickListener(this);
	    this.missionList.setEmptyView(findViewById(R.id.list_empty));
	    this.missionList.setOnRefreshListener(this);
	    this.missionList.t();
	    
	    // On screens 480 pixels wide or narrower, the header text is set to 20 sp when that view
	    // exists in the layout.
	    if (DeviceUtils.getScreenWidth(this) <= 480) {
	      TextView headerText = (TextView)findViewById(R.id.mission_header_text);
	      if (headerText != null) {
	        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
	      }
	    }
	    // Opening this screen clears the global flag for the new-mission tip.
	    AppConfig.showNewMissionTip = false;
	  }
	@Override
	protected final boolean showRightButton()
	{
	  return false;
	}
	
	@Override
	public final void onRefresh(PullToRefreshBase refreshView)
	{
	  // Pull-to-refresh reloads only the missions, not the banner.
	  this.missionRequest.requestMissions();
	}
	
	boolean needLoginReturn;
	private boolean resumeFromLogin;
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	  {
	    // A tap at position 1 is ignored.
	    if (position == 1) {
	      return;
	    }
	    // Without login, any other row opens LoginActivity for result 1000 and sets
	    // needLoginReturn.
	    if (!UserManager.isLoggedIn())
	    {
	      Intent intent = new Intent(this, LoginActivity.class);
	      this.needLoginReturn = true;
	      startActivityForResult(intent, 1000);
	      return;
	    }
	    MissionItem item = (MissionItem)this.missionList.getRefreshableView().getAdapter().getItem(position);
	    // Only rows in status 0 act on a tap.
	    if (item.status == 0)
	    {
	      if (item.taskId == 17) {
	        Intent webIntent = new Intent(this, WebViewActivity.class);
	        webIntent.putExtra(WebViewActivity.EXTRA_URL, item.url);
	        startActivity(webIntent);
	        return;
	      }
	      if (item.taskId == 4)
	      {
	        if (!UserManager.isLoggedIn())
	        {
	          this.needLoginReturn = true;
	          startActivityForResult(new Intent(this, LoginActivity.class), 1000);
	          return;
	        }
	      }
	      else if (item.taskId == 15)
		      {
		        BannerInfo followRoom;
		        // Tasks 15 and 14 enter the first room in HomeFragmentGrid.rooms when one exists.
		        // They mark the room as entered in MissionState even when no room exists.
		        if ((HomeFragmentGrid.rooms != null) && (HomeFragmentGrid.rooms.length > 0)) {
		            followRoom = HomeFragmentGrid.rooms[0];
		          if (item != null) {
		            PayNavigator.enterRoom(this, followRoom.roomId, followRoom.roomName, followRoom.roomAddress, null, null);
		          }
		        }
		        MissionState.markRoomEntered();
		      }
		      else if (item.taskId == 12)
		      {
		        // The sign-in task has no click action.
		      }
		      else if (item.taskId == 14)
		      {
		        if ((HomeFragmentGrid.rooms != null) && (HomeFragmentGrid.rooms.length > 0))
		        {
		          BannerInfo giftRoom = HomeFragmentGrid.rooms[0];
		          if (item != null) {
		            PayNavigator.enterRoom(this, giftRoom.roomId, giftRoom.roomName, giftRoom.roomAddress, null, null);
		          }
		        }
		        MissionState.markRoomEntered();
		      }
		      else
		      {
		        // Task 8 opens recharge, and task 13 logs a sweepstake click and opens
		        // SweepStakeActivity. Other ids do nothing.
		        if (item.taskId == 8)
		        {
		          Intent rechargeIntent = new Intent(this, RechargeActivityV2.class);
		          startActivity(rechargeIntent);
		          return;
		        }
		        if (item.taskId == 13)
		        {
		          Analytics.onEvent(this, "SweepStakeClick", "新手任务页面");
		          Intent sweepIntent = new Intent(this, SweepStakeActivity.class);
		          startActivity(sweepIntent);
		        }
		      }
	    }
	  }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
	    // Only a successful return from request 1000 while logged in resets PayNavigator state and
	    // reloads banners and missions.
	    if ((resultCode == RESULT_OK) && (requestCode == 1000) && (UserManager.isLoggedIn()))
	    {
	      PayNavigator.resetState();
	      this.bannerCount = this.bannerRequest.requestBanners();
	      this.missionRequest.requestMissions();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	  }
	  @Override
	  protected void onDestroy()
	  {
	    // popupTimer can already be null, for example after clearPopupTimer.
	    if (this.popupTimer != null) {
	      this.popupTimer.cancel();
	    }
	    PayNavigator.resetState();
	    AppEventCenter.getInstance().getEventBus().unregister(this.missionListener);
	    AppEventCenter.getInstance().getEventBus().unregister(this.refreshListener);
	    super.onDestroy();
	  }
	  
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    return super.onKeyDown(keyCode, event);
	  }
	  @Override
	  public void onRightBtnClick(View view)
	  {
	    finish();
	  }
	
	          
	  @Override
	  protected void onPause()
	  {
	    super.onPause();
	    // needLoginReturn is set just before LoginActivity starts, so the pause that follows moves
	    // it into resumeFromLogin for the next onResume.
	    if (this.needLoginReturn)
	    {
	      this.resumeFromLogin = true;
	      this.needLoginReturn = false;
	    }
	  }
	
	  @Override
	  protected void onRestart()
	  {
	    super.onRestart();
	    this.missionRequest.requestMissions();
	  }
	  
	  @Override
	  protected void onResume()
	  {
	    super.onResume();
	    // Missions reload on every resume. The login flag pair is acted on only when both flags
	    // are set, and both are then reset so it runs once.
	    this.missionRequest.requestMissions();
	    if ((this.resumeFromLogin) && (AppConfig.loginSucceeded))
	    {
	      PayNavigator.updateLoginState(this, true);
	      this.resumeFromLogin = false;
	      AppConfig.loginSucceeded = false;
	    }
	  }
}
