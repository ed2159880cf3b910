/*
 * Shows a ranking web page in a full-screen WebView and links it to native code. init configures
 * the WebView: no caching, JavaScript on, a JavaScript WebSocketFactory interface, and uid and
 * oemid cookies. It then loads a page URL carrying the current user id. The page calls back
 * through webCmdHandler to open user profiles or to follow and unfollow through RoomRequest. The
 * follow result returns as a WebFollow EventBus event, which calls the page's concerned or
 * unConcerned function and shows a toast. onDestroy unregisters, closes each socket the factory
 * lists and tears down the WebView.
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
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.WebFollow;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.ui.web.CustomWebView;
import com.eldanex.commerce.sdk.webcmd.BaseWebViewClient;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdHandler;
import com.strumsoft.websocket.phonegap.WebSocket;
import com.strumsoft.websocket.phonegap.WebSocketFactory;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankBoardActivity extends Activity {
    protected CustomWebView mWebView;
    private Context mContext;
    private WebSocketFactory mWebSocketFactory;
    private Handler mHandler;
    private RoomRequest roomRequest;
    protected String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; while registered, onEventFollow receives
        // WebFollow results.
        EventBusManager.getInstance().register(this);
        // requestWindowFeature must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rank_board);
        mContext = this;
        init();
    }

    public CustomWebView getmWebView() {
        return mWebView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        mWebView = (CustomWebView) findViewById(R.id.webview);
        mHandler = new Handler();
        // Exposed to page JavaScript under the name "WebSocketFactory". onDestroy walks its socket
        // list to close every connection the page opened.
        mWebSocketFactory = new WebSocketFactory(mContext, mHandler, mWebView);
        mWebView.addJavascriptInterface(mWebSocketFactory, "WebSocketFactory");
        WebSettings settings = mWebView.getSettings();
        // Both the app cache and the HTTP cache are turned off, so each load fetches the page
        // fresh.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // CookieSyncManager.createInstance is required before CookieManager is used on older
        // Android releases.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // The three %s slots receive the type, the current user id and the show/hide flag, in that
        // order.
        url = String.format(Locale.CHINA,
                "http://service.mobile.example/static/zhouxing_qixi_v3/index.html?type=%s&userId=%s&showOrHide=%s", "receiveBean", UserManager
                .getUserID(), "hide");
        // Cookies are set for this exact URL before loadUrl, so the first request already carries
        // them.
        cookieManager.setCookie(url, "uid=" + UserManager.getUserID());
        cookieManager.setCookie(url, "oemid=" + 77);
        mWebView.loadUrl(url);
        // Created after the page load starts. followUser and cancelFollowUser null-check it, so a
        // page call that comes before this line is ignored.
        roomRequest = new RoomRequest();
    }

    /**
     * Looks up the internal status_bar_height resource id by reflection and converts it to pixels;
     * any failure along the way returns -1.
     */
    public int getStatusHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int sbar = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds an integer resource id, read here through toString and parseInt.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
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
        // Closes every socket the factory has recorded, so page connections do not outlive the
        // activity.
        Vector<WebSocket> v = mWebSocketFactory.getSocketList();
        Enumeration<WebSocket> em = v.elements();
        WebSocket value;
        while (em.hasMoreElements()) {
            value = em.nextElement();
            value.close();
        }
        if (mWebView != null) {
            // The WebView is detached from its parent and its children are removed before destroy,
            // so the view tree no longer references it.
            ViewParent vp = mWebView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }

    }

    /**
     * Field initializers run before onCreate, so webCmdHandler is already assigned when init
     * builds this client and hands it to BaseWebViewClient.
     */
    private class MyWebViewClient extends BaseWebViewClient {
        public MyWebViewClient() {
            setWebCmdHandler(webCmdHandler);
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
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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

    /**
     * web跟本地交互的接口回调
     */
    private WebCmdHandler webCmdHandler = new DefaultWebCmdHandler(RankBoardActivity.this) {
        @Override
        public void startScroll() {

        }

        @Override
        public void endScroll() {

        }

        @Override
        public void goBackWebView() {
        }

        // An anchor value of 1 sets isAnchor true, and any other value sets it false. The uid is
        // passed as a string under "userId".
        @Override
        public void turnPersonalPageActivity(long uid, int anchor) {
            if (mContext != null) {
                Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
                if (anchor == 1)
                    pintent.putExtra("isAnchor", true);
                else
                    pintent.putExtra("isAnchor", false);
                pintent.putExtra("userId", String.valueOf(uid));
                mContext.startActivity(pintent);
            }
        }

        // Only sends the request; the outcome comes back later as a WebFollow event handled by
        // onEventFollow.
        @Override
        public void followUser(long uid) {
            if(roomRequest != null){
                roomRequest.reqWebFollow(uid);
            }
        }

        @Override
        public void cancelFollowUser(long uid) {
            if(roomRequest != null){
                roomRequest.cancelWebFollow(uid);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(WebFollow follow) {
        // On success, isFollow chooses which page function to call, and guagua_id is passed in
        // single quotes. The toast appears only when the WebView exists.
        if (follow.isSuccess()) {
            if (follow.isFollow) {
                if (getmWebView() != null) {
                    getmWebView().loadUrl("javascript:concerned('" + follow.guagua_id + "')");
                    ToastUtils.showToast(this, R.string.attention_follow_anchor_success);
                }
            } else {
                if (getmWebView() != null) {
                    getmWebView().loadUrl("javascript:unConcerned('" + follow.guagua_id + "')");
                    ToastUtils.showToast(this, R.string.attention_follow_anchor_cancel);
                }
            }
        } else {
            // On failure, a target id equal to the user's own id (compared as strings) shows the
            // follow-myself message; any other failure shows the generic message.
            if (follow.guagua_id.equals(String.valueOf(UserManager.getUser().guagua_id))) {
                ToastUtils.showToast(this, R.string.attention_follow_myself);
            } else {
                ToastUtils.showToast(this, R.string.attention_follow_anchor_failed);
            }

        }
    }

}
