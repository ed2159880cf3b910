/*
 * Shows the signed-in user's noble privilege page: user id, nickname and avatar, a charge hint,
 * level icons, a charge progress bar and a JavaScript-enabled WebView. onCreateView binds the
 * views, registers a ChargeListener on the app event bus and builds an AccountInfoRequest.
 * onResume loads the configured privilege URL and starts the account request. bindChargeInfo turns
 * an account JSON object into the hint text and icons, then posts a ProgressBarUpdater with the
 * four charge values; updateProgress computes the bar geometry from the measured label widths.
 * loadRankingData pushes a JSON array into the page through its loadData function, and onPause
 * blanks the page.
 */
package com.eldanex.guagua.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.eldanex.guagua.R;
import com.eldanex.commerce.sdk.ui.room.RechargeActivityV2;
import com.eldanex.guagua.net.request.AccountInfoRequest;
import com.eldanex.guagua.http.request.JsonParser;
import com.eldanex.guagua.image.ImageDisplayAdapter;
import com.eldanex.guagua.model.UserInfo;
import com.eldanex.guagua.stat.Analytics;
import com.eldanex.guagua.ui.home.DebugActivity;
import com.eldanex.guagua.util.CookieUtil;
import com.eldanex.guagua.util.UserManager;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.image.ImageFetcher;
import com.eldanex.modules.util.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 贵族特权界面
 *
 */
public class AristocraticPrivilegeFragment extends Fragment implements
		OnClickListener {
	
	/**
	 *头像显示选项
	 */
	private d_2 displayOptions = new e_2()
			.a(true).a()
			.a(new com.b.a.b.c.c(200)).b();
	
	/**
	 * Registered in onCreateView. unregisterListener nulls it after unregistering, so the second
	 * teardown call (onDestroyView, then onDestroy) does nothing.
	 */
	private ChargeListener chargeListener;
	
	/**
	 * Captured in onCreateView; until then loadPage loads URLs without syncing cookies.
	 */
	private Activity hostActivity;
	
	private WebView webView;
	
	/**
	 * Hidden by updateProgress when the three charge values sum to zero and shown again otherwise.
	 */
	RelativeLayout levelPanel;
	
	//等级图标
	ImageView levelIcon,levelIconLeft,levelIconRight;
	
	/**
	 * updateProgress rebuilds this container's children on every non-zero call. The background is
	 * added first so the filled layer draws on top of it.
	 */
	FrameLayout progressBar;
	//左边文字
	TextView leftLabel;
	//右边贵族图标
	ImageView rightLabel;
	
	TextView chargeHint;
	
	/**
	 * Reloaded in onResume and whenever the recharge screen returns with request code 1000.
	 */
	private AccountInfoRequest dataLoader;
	/**
	 * 图片加载工具
	 */
	ImageFetcher imageLoader;
	/**
	 * 贵族父容器
	 */
	View levelContainer;

	public static AristocraticPrivilegeFragment newInstance() {
		AristocraticPrivilegeFragment f = new AristocraticPrivilegeFragment();
		return f;
	}

	/**
	 * 按充值金额绘制经验条，并把两端标签放到对应位置
	 */
	void updateProgress(int gradesCharge, int upgradeCharge, int monthCharge, int level) {
		// Track budget is the screen width minus 90dp. For example, a 1080px screen at density 3
		// gives 1080 - 270 = 810px.
		int barWidth = DeviceUtils.getScreenWidth(getActivity())
				- DeviceUtils.dipToPx(getActivity(), 90.0F);
		// Held as a double so the ratios below are fractional instead of integer division.
		double total = upgradeCharge + gradesCharge + monthCharge;
		if (total == 0.0) {
			levelPanel.setVisibility(View.GONE);
			leftLabel.setVisibility(View.GONE);
			rightLabel.setVisibility(View.GONE);
		} else {
			progressBar.removeAllViews();
			leftLabel.setVisibility(View.VISIBLE);
			rightLabel.setVisibility(View.VISIBLE);
			// Measured widths come from the last layout pass, so they are only meaningful once the
			// labels have been laid out. Half of the wider label is kept clear at each end of the
			// track so a label centred on either end still fits.
			int leftWidth = leftLabel.getMeasuredWidth();
			int rightWidth = rightLabel.getMeasuredWidth();
			int labelWidth;
			if (leftWidth > rightWidth) {
				labelWidth = leftWidth;
			} else {
				labelWidth = rightWidth;
			}
			// 经验条底色
			View background = new View(getActivity());
			FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			backgroundParams.leftMargin = labelWidth / 2;
			backgroundParams.rightMargin = labelWidth / 2;
			background.setLayoutParams(backgroundParams);
			background.setBackgroundResource(R.drawable.gg_privilege_bar_bg);
			progressBar.addView(background);
			// Continuing the example, labels 60px and 80px wide give labelWidth 80 and trackWidth
			// 810 - 80 = 730px.
			int trackWidth = barWidth - labelWidth;
			// 已充值部分
			View progress = new View(getActivity());
			// The filled part covers the share of (month + grades) in the total. With grades 2000,
			// month 1000 and upgrade 3000, that is 3000 / 6000 * 730 = 365px.
			FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
					(int) ((monthCharge + gradesCharge) / total * trackWidth),
					FrameLayout.LayoutParams.MATCH_PARENT);
			// Level 1 fills the whole bar whatever the amounts are.
			if (level == 1) {
				progressParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			}
			progressParams.leftMargin = labelWidth / 2;
			progressParams.rightMargin = labelWidth / 2;
			progress.setLayoutParams(progressParams);
			progress.setBackgroundResource(R.drawable.gg_privilege_bar);
			progressBar.addView(progress);
			// Both labels are centred on the grades boundary. In the example that boundary is 2000
			// / 6000 * 730 = 243px; the left label's margin is 243 + 40 - 30 = 253 and the right
			// label's is 243 + 40 - 40 = 243. With no positive grades charge, the labels become
			// INVISIBLE, so they still hold their space.
			if (gradesCharge > 0) {
				LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				leftParams.setMargins((int) (gradesCharge / total * trackWidth) + labelWidth / 2
						- leftWidth / 2, 0, 0, 0);
				LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rightParams.setMargins(labelWidth / 2 + (int) (gradesCharge / total * trackWidth)
						- rightWidth / 2, 0, 0, 0);
				leftLabel.setLayoutParams(leftParams);
				rightLabel.setLayoutParams(rightParams);
			} else {
				leftLabel.setVisibility(View.INVISIBLE);
				rightLabel.setVisibility(View.INVISIBLE);
			}
			levelPanel.setVisibility(View.VISIBLE);
		}
	}

	void loadRankingData(JSONArray array) {
		// Passes the array as a single-quoted string argument to the page's loadData function.
		loadPage("javascript:loadData('" + escapeForJs(array.toString()) + "')");
	}

	// 转义后才能放进单引号包围的js字符串
	private static String escapeForJs(String text) {
		// Backslashes must be doubled before quotes are escaped; in the reverse order, the
		// backslash added in front of each quote would itself be doubled. Example: a\b'c becomes
		// a\\b\'c.
		return text.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * 显示充值提醒和贵族等级图标
	 */
	void bindChargeInfo(JSONObject object) {
		int monthCharge = JsonParser.getInt(object, "curr_month_charge", -1);
		int banneret = JsonParser.getInt(object, "curr_banneret", -1);
		// Levels 1 to 6 show the level container and an amount coloured red. The prefix is seven
		// characters long, so for 350 the text "晋级后已充值:350元" colours indices 7 to 10, which is
		// "350" without the trailing 元.
		if (banneret > 0 && banneret <= 6) {
			levelContainer.setVisibility(View.VISIBLE);
			String text = "晋级后已充值:" + monthCharge + "元";
			SpannableString span = new SpannableString(text);
			span.setSpan(new ForegroundColorSpan(Color.RED), 7, text.length() - 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			chargeHint.setText(span);
		} else {
			// Any other level, including the -1 default for a missing key, gets the fixed hint;
			// the container's visibility is not changed here.
			chargeHint.setText("本月充值2000元即可晋级男爵");
		}
		int level = JsonParser.getInt(object, "curr_banneret", -1);
		int gradesCharge = JsonParser.getInt(object, "grades_charge", -1);
		int upgradeCharge = JsonParser.getInt(object, "upgrade_charge", -1);
		int currentMonthCharge = JsonParser.getInt(object, "curr_month_charge", -1);
		// Reads the same keys again as level and currentMonthCharge, then queues the update on the
		// bar's UI-thread message queue instead of running it inline.
		progressBar.post(new ProgressBarUpdater(this, gradesCharge, upgradeCharge,
				currentMonthCharge, level));
		// Levels 1 and 2 share one main icon. Any value outside 1 to 6 falls to the default image.
		switch (level) {
		case 1:
			levelIcon.setImageResource(R.drawable.gg_banneret_art_1db);
			break;
		case 2:
			levelIcon.setImageResource(R.drawable.gg_banneret_art_1db);
			break;
		case 3:
			levelIcon.setImageResource(R.drawable.gg_banneret_art_1d9);
			break;
		case 4:
			levelIcon.setImageResource(R.drawable.gg_banneret_art_1dd);
			break;
		case 5:
			levelIcon.setImageResource(R.drawable.gg_banneret_art_1d7);
			break;
		case 6:
			levelIcon.setImageResource(R.drawable.gg_banneret_art_1e3);
			break;
		default:
			levelIcon.setImageResource(R.drawable.gg_banneret_art_1df);
			break;
		}
		// Each end icon uses the image that the switch above gives to the next level up. For
		// example, level 3 ends show level 4's main icon, and level 6 ends show the main switch's
		// default image.
		switch (level) {
		case 1:
			levelIconLeft.setImageResource(R.drawable.gg_banneret_art_1db);
			levelIconRight.setImageResource(R.drawable.gg_banneret_art_1db);
			break;
		case 2:
			levelIconLeft.setImageResource(R.drawable.gg_banneret_art_1d9);
			levelIconRight.setImageResource(R.drawable.gg_banneret_art_1d9);
			break;
		case 3:
			levelIconLeft.setImageResource(R.drawable.gg_banneret_art_1dd);
			levelIconRight.setImageResource(R.drawable.gg_banneret_art_1dd);
			break;
		case 4:
			levelIconLeft.setImageResource(R.drawable.gg_banneret_art_1d7);
			levelIconRight.setImageResource(R.drawable.gg_banneret_art_1d7);
			break;
		case 5:
			levelIconLeft.setImageResource(R.drawable.gg_banneret_art_1e3);
			levelIconRight.setImageResource(R.drawable.gg_banneret_art_1e3);
			break;
		case 6:
			levelIconLeft.setImageResource(R.drawable.gg_banneret_art_1df);
			levelIconRight.setImageResource(R.drawable.gg_banneret_art_1df);
			break;
		default:
			levelIconLeft.setImageResource(R.drawable.gg_banneret_art_1e0);
			levelIconRight.setImageResource(R.drawable.gg_banneret_art_1e0);
			break;
		}
		if (level == 1) {
			levelIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Cookies for the URL are synced before loading. This path is used for the privilege URL, the
	 * javascript: call and about:blank alike.
	 */
	final void loadPage(final String url) {
		if (hostActivity != null) {
			CookieUtil.syncCookie(hostActivity, url);
		}
		webView.loadUrl(url);
	}

	private void unregisterListener(){
		if(chargeListener != null){
			AppEventCenter.getInstance().getEventBus().unregister(chargeListener);
			chargeListener = null;
		}
	}
	
	@Override
	public void onActivityResult(int result, int resultCode, Intent data) {
		// 1000 matches the request code used in onClick; resultCode is ignored, so any return
		// reloads the account data.
		switch (result) {
		case 1000:
			dataLoader.load();
			break;
		default:
			break;
		}
		super.onActivityResult(result, resultCode, data);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.recharge:
			FragmentActivity activity=getActivity();
				// Recharge opens only when the host is the red-diamond activity, whose roomId and
				// broadcasterId are forwarded. startActivityFromFragment routes the result back to
				// this fragment's onActivityResult.
				if(activity instanceof RedDiamondWithAristocraticPrivilegeActivity){
					RedDiamondWithAristocraticPrivilegeActivity ativitys=(RedDiamondWithAristocraticPrivilegeActivity) activity;
					Intent intent=new Intent(activity,RechargeActivityV2.class);
					intent.putExtra("roomid", ativitys.roomId);
					intent.putExtra("broadid", ativitys.broadcasterId);
					intent.putExtra("FromWhichActivity", getActivity().getClass().getName());
					activity.startActivityFromFragment(this, intent,1000);
				}
			// The analytics event is recorded on every tap, even when the host check fails.
			Analytics.onEvent(getActivity(), "enterEncharge",  "贵族特权页");
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_reddiamond_new, null);
		hostActivity = getActivity();
		//等级框
		levelPanel=(RelativeLayout) v.findViewById(R.id.level_panel);
		
		// This local shadows the field of the same name. It is the avatar view (user_icon) and
		// receives the avatar image at the end of this method; the field is bound to exp_icon
		// below.
		RemoteImageView levelIcon = (RemoteImageView) v.findViewById(R.id.user_icon);
		//充值按钮
		v.findViewById(R.id.recharge).setOnClickListener(this);
		
		//经验条图标
		this.levelIcon = (ImageView) v.findViewById(R.id.exp_icon);
		this.levelIconLeft = (ImageView) v
				.findViewById(R.id.level_icon_left);
		this.levelIconRight = (ImageView) v
				.findViewById(R.id.level_icon_right);
		//贵族等级经验条
		progressBar = (FrameLayout) v.findViewById(R.id.progressBar);
		//贵族等级经验条容器
		levelContainer = (View) progressBar.getParent().getParent();
		
		TextView userIdTextView = (TextView) v.findViewById(R.id.user_id);
		//用户昵称
		TextView userNameTextView=(TextView) v.findViewById(R.id.user_name);
		//贵族等级信息
		leftLabel = (TextView) v.findViewById(R.id.left_label);
		rightLabel = (ImageView) v.findViewById(R.id.right_label);
		// Requires a current user; a null return would throw on the next line.
		UserInfo userInfo=UserManager.getCurrentUser();
		userIdTextView.setText(userInfo.userId);
		userNameTextView.setText(userInfo.userName);
		//充值提醒
		chargeHint = (TextView) v.findViewById(R.id.charge_message);
		
		imageLoader = new ImageDisplayAdapter(hostActivity);
		
		//支持js网页
		webView=(WebView) v.findViewById(R.id.ranking_webview);
		// JavaScript must be enabled for the javascript:loadData call made by loadRankingData.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PrivilegeWebViewClient(this));

		webView.setWebChromeClient(new WebChromeClient());

		dataLoader=new AccountInfoRequest(toString() );
		
		chargeListener = new ChargeListener(this);
		AppEventCenter.getInstance().getEventBus().register(chargeListener);
		com.b.a.b.f.a().a(userInfo.avatarUrl, levelIcon, displayOptions);
		return v;
	}

	@Override
	public void onDestroy() {
		unregisterListener();
		super.onDestroy();
	}


	
	@Override
	public void onDestroyView() {
		// Clears cookies when the view goes away.
		CookieUtil.clearCookie();
		unregisterListener();
		super.onDestroyView();
	}


	@Override
	public void onPause() {
		super.onPause();
		// Blanks the page while the fragment is paused; onResume loads it again.
		loadPage("about:blank");

	}

	@Override
	public void onResume() {
		// An empty URL skips loading, so after a pause the page stays blank. The account data
		// reloads on every resume either way.
		String  prvilegeUrl=DebugActivity.getPrivilegeUrl();
		if(!TextUtils.isEmpty(prvilegeUrl)){
			loadPage(prvilegeUrl);
		}
		
		dataLoader.load();
		super.onResume();
	}
}
