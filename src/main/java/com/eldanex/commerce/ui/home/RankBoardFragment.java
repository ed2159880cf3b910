/*
 * Shows a week-ranking web page in a WebView and connects it to native screens and follow
 * requests. After the view is inflated, init configures the WebView and exposes a WebSocketFactory
 * to page scripts. It then builds the page URL from the SDK template and the current user, sets
 * cookies and loads the page. Page commands reach webCmdHandler through MyWebViewClient, which
 * opens profile screens or sends follow requests through roomRequest. Follow results return as
 * event-bus events and are pushed into the page by calling its concerned or unConcerned script
 * functions; onDestroy unregisters, closes the sockets in the factory's list and tears down the
 * WebView.
 */
package com.eldanex.commerce.ui.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.FollowEvent;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.WebFollow;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.ui.web.CustomWebView;
import com.eldanex.commerce.sdk.webcmd.BaseWebViewClient;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdHandler;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.strumsoft.websocket.phonegap.WebSocket;
import com.strumsoft.websocket.phonegap.WebSocketFactory;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankBoardFragment extends Fragment {
	/**
	 * Bound in onCreateView; the follow event handlers read it through getmWebView and null-check
	 * it before injecting script.
	 */
	protected CustomWebView mWebView;
	protected String url;

	private WebSocketFactory mWebSocketFactory;
	private Handler mHandler;
	private StringBuffer urlBuffer;
	/**
	 * Set in onAttach; used as the Activity for window flags, for cookie sync and for launching
	 * profile screens.
	 */
	private Context mContext;
	/**
	 * Created only when a URL template exists, so follow commands from the page do nothing when no
	 * page was loaded.
	 */
	private RoomRequest roomRequest;
	
	/**
	 * Receives commands that BaseWebViewClient parses from the page; the scroll and back callbacks
	 * do nothing here, while the profile and follow callbacks read the fragment's own fields at
	 * call time.
	 */
	private WebCmdHandler webCmdHandler = new DefaultWebCmdHandler(mContext) {

		// Anchor types 1 and 3 open AnchorPersonalInfoActivity with the id as a string inside a
		// bundle. Any other type opens PersonalOtherInfoActivity, with isAnchor set to true only
		// for type 2; for example, type 2 with id 42 sends userId "42" and isAnchor true.
		@Override
		public void turnPersonalPageActivity(long anchorId, int anchortype) {
			if (RankBoardFragment.this.mContext != null) {
				if (anchortype == 1
						|| anchortype == 3) {
					Intent intent = new Intent(RankBoardFragment.this.mContext, AnchorPersonalInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("anchor_id_key", String.valueOf(anchorId));
					intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
					RankBoardFragment.this.startActivity(intent);
				} else {
					Intent pintent = new Intent(RankBoardFragment.this.mContext, PersonalOtherInfoActivity.class);
					if(anchortype == 2){
						pintent.putExtra("isAnchor", true);
					}else{
						pintent.putExtra("isAnchor", false);	
					}
					pintent.putExtra("userId", String.valueOf(anchorId));
					RankBoardFragment.this.mContext.startActivity(pintent);
				}
			}
		}
		
		@Override
		public void startScroll() {
			
		}
		
		@Override
		public void goBackWebView() {
			
		}
		
		// Nothing is returned here; the outcome arrives later as a WebFollow event handled by
		// onEventFollow, which updates the page.
		@Override
		public void followUser(long guaguaId) {
			if (RankBoardFragment.this.roomRequest != null) {
				RankBoardFragment.this.roomRequest.reqWebFollow(guaguaId);
			}
		}
		
		@Override
		public void cancelFollowUser(long guaguaId) {
			if(RankBoardFragment.this.roomRequest != null ){
				RankBoardFragment.this.roomRequest.cancelWebFollow(guaguaId);
			}
		}
		
		@Override
		public void endScroll() {
			
		}
	};
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Registration happens before init so follow events can reach this fragment; onDestroy
		// undoes it.
		View view = inflater.inflate(R.layout.activity_rank_board, null);
		mWebView = (CustomWebView) view.findViewById(R.id.webview);
		EventBusManager.getInstance().register(this);
		init();
		return view;
	}

	public CustomWebView getmWebView() {
		return mWebView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {

		mHandler = new Handler();
		// The handler is created on the main thread during view creation and passed to the factory
		// along with the WebView.
		mWebSocketFactory = new WebSocketFactory(mContext, mHandler, mWebView);
		// Page scripts reach the factory under the global name WebSocketFactory; sockets it keeps
		// in its list are closed in onDestroy.
		mWebView.addJavascriptInterface(mWebSocketFactory, "WebSocketFactory");
		WebSettings settings = mWebView.getSettings();
		// Both the app cache and the HTTP cache mode are off, so each load fetches the ranking
		// again.
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// 硬件加速开关
		try {
			// The cast to Activity throws if the fragment is attached to a non-Activity context;
			// the catch only logs, so setup continues.
			if (Build.VERSION.SDK_INT >= 11) {
				((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		WebViewClient client = new MyWebViewClient();
		mWebView.setWebViewClient(client);

		WebChromeClient wvcc = new MyWebChromeClient();
		mWebView.setWebChromeClient(wvcc);
		
		CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Without a template URL, nothing is loaded and roomRequest stays null.
		if(LiveSDKManager.getInstance().getWeek_star_url() != null){
			// The placeholders {userId}, {oemid} and {type} are replaced literally with the user
			// id, 77 and week, and then the hide flag is appended. For example, a template ending
			// u={userId}&o={oemid}&t={type} with user 5 becomes u=5&o=77&t=week&showOrHide=hide.
			urlBuffer = new StringBuffer(LiveSDKManager.getInstance().getWeek_star_url().replace("{userId}", String.valueOf(UserManager.getUserID())).replace("{oemid}", String.valueOf(77)).replace("{type}", "week"));
			url = urlBuffer.append("&showOrHide=hide").toString();
			// Cookies are set for the final URL before loadUrl, so they are in place for the page
			// request.
			cookieManager.setCookie(url, "uid=" + UserManager.getUserID());
			cookieManager.setCookie(url, "oemid=77");
			mWebView.loadUrl(url);
			roomRequest = new RoomRequest();
		}
	}

	/**
	 * 获取状态条高度。
	 */
	public int getStatusHeight() {
		// Looks up the internal status_bar_height resource id by reflection and resolves it to
		// pixels; any failure is logged and -1 is returned.
		int stateHeight = -1;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			stateHeight = mContext.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateHeight;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
		// Each socket in the factory's list is closed, so none outlives the page that opened it.
		Vector<WebSocket> v = mWebSocketFactory.getSocketList();
		Iterator<WebSocket> it = v.iterator();
		while (it.hasNext()) {
			WebSocket next = it.next();
			next.close();
		}

		// The WebView is detached from its parent before it is destroyed.
		if (mWebView != null) {
			ViewParent parent = mWebView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mWebView);
			}
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}
	
	/**
	 * Handles the reply to a follow or unfollow request: on success it tells the page which id
	 * changed and shows a toast; on failure the toast depends on whether the id is the user's own.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollow(WebFollow event) {
		if (event.isSuccess()) {
			if (event.isFollow) {
				if (getmWebView() != null) {
					getmWebView().loadUrl("javascript:concerned('"+event.guagua_id+"')");
					ToastUtils.showToast(mContext, R.string.attention_follow_anchor_success);
				}
			} else {
				if (getmWebView() != null) {
					getmWebView().loadUrl("javascript:unConcerned('"+event.guagua_id+"')");
					ToastUtils.showToast(mContext, R.string.attention_follow_anchor_cancel);
				}
			}
		} else {
			// A failed follow of the logged-in user's own id gets the follow-myself message
			// instead of the generic failure.
			if (event.guagua_id.equals(String.valueOf(UserManager.getUser().guagua_id))) {
				ToastUtils.showToast(mContext, R.string.attention_follow_myself);
			} else {
				ToastUtils.showToast(mContext, R.string.attention_follow_anchor_failed);
			}
		}
		
	}
	
	/**
	 * Mirrors follow changes made elsewhere in the app into the page, without a toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFollowChangeEvent(FollowEvent event) {
		if (event != null) {
			if (event.isFollow) {
				if (getmWebView() != null) {
					getmWebView().loadUrl("javascript:concerned('"+event.guagua_id+"')");
				}
			} else {
				if (getmWebView() != null) {
					getmWebView().loadUrl("javascript:unConcerned('"+event.guagua_id+"')");
				}
			}
		}
	}
	
	/**
	 * Setting webCmdHandler in the constructor lets the base client pass page commands to this
	 * fragment.
	 */
	private class MyWebViewClient extends BaseWebViewClient {
		public MyWebViewClient(){
			setWebCmdHandler(RankBoardFragment.this.webCmdHandler);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.i("leaderBoardsLog", "onPageFinished");
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
	
}
