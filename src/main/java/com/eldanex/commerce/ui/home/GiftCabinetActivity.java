/*
 * Shows the gift cabinet web page for one user and links it to native profile screens and follow
 * requests. onCreate registers with the event bus, takes anchorId from the launching intent and
 * calls init. init sets up the WebView, exposes a WebSocket factory to page script, fills the
 * {userId} and {oemid} placeholders of the SDK's gift cabinet URL, sets matching cookies and loads
 * the page. Follow and unfollow commands go out through roomRequest, and WebFollow events come
 * back to onEventFollow, which calls page script and shows a toast. onDestroy unregisters, closes
 * the factory's sockets and destroys the WebView.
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.commerce.R;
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
import com.strumsoft.websocket.phonegap.WebSocket;
import com.strumsoft.websocket.phonegap.WebSocketFactory;

import java.util.Iterator;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftCabinetActivity extends Activity {

    /** 主播id */
    private String anchorId = "";
    protected CustomWebView mWebView;
    protected String url;
    private Context mContext;
    private Handler mHandler;
    private WebSocketFactory mWebSocketFactory;
    /**
     * Returns null until init has run; onEventFollow checks this before calling page script.
     */
    public CustomWebView getmWebView() {
        return mWebView;
    }

    /**
     * Created only when a gift cabinet URL exists; while it is null, follow commands from the page
     * do nothing.
     */
    private RoomRequest roomRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus订阅，必须有否则EventBus回调不到
        EventBusManager.getInstance().register(this);
        // The no-title feature has to be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rank_board);
        mContext = this;

        // anchorId is read before init, because init builds the URL and the cookies from it.
        if (getIntent() != null) {
            anchorId = getIntent().getStringExtra("anchorId");
        }

        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        mWebView = (CustomWebView) findViewById(R.id.webview);
        mHandler = new Handler();
        // The factory gets the WebView and a main-thread Handler; onDestroy later closes each
        // socket in its list.
        mWebSocketFactory = new WebSocketFactory(mContext, mHandler, mWebView);
        this.mWebView.addJavascriptInterface(mWebSocketFactory, "WebSocketFactory");

        WebSettings settings = mWebView.getSettings();
        // Both caches are off, so each visit reloads the gift cabinet from the network.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        // 允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A failure to set the hardware acceleration flag is printed and ignored, so setup
        // continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // 声明WebView支持硬件加速
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置Web视图
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        // Instance a cookie manager
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are set before loadUrl, so the first request already carries them.
        cookieManager.setAcceptCookie(true);
        if (LiveSDKManager.getInstance().getGift_cabinet_url() != null) {
            // Example: a template ending in ?uid={userId}&oem={oemid} with anchorId "123" becomes
            // ?uid=123&oem=77, the same oemid value that goes into the cookie.
            url = LiveSDKManager.getInstance().getGift_cabinet_url().replace("{userId}", anchorId).replace("{oemid}", String.valueOf(77));
            cookieManager.setCookie(url, "uid=" + anchorId);
            cookieManager.setCookie(url, "oemid=" + 77);
            mWebView.loadUrl(url);

            roomRequest = new RoomRequest();
        }
    }

    /**
     * 获取通知栏的高度
     * 
     * @return
     */
    public int getStatusHeight() {

        // Returns -1 if any step fails. It reads the internal status_bar_height resource id by
        // reflection and turns it into pixels with this activity's resources.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = mContext.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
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

        // 反注册EventBus
        EventBusManager.getInstance().unregister(this);

        // Every socket in the factory's list is closed before the WebView is destroyed.
        Vector<WebSocket> v = mWebSocketFactory.getSocketList();
        // 关闭所有WebSocket
        Iterator<WebSocket> it = v.iterator();

        while (it.hasNext()) {
            WebSocket value = it.next();
            value.close();
        }

        // The WebView is detached from its parent first, since Android requires that before
        // destroy.
        if (mWebView != null) {
            ViewParent vp = mWebView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * webview client
     */
    private class MyWebViewClient extends BaseWebViewClient {
        public MyWebViewClient() {
            // webCmdHandler is a field set when the activity is constructed, so it is non-null by
            // the time init creates this client.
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

    /** js点击事件处理 */
    private WebCmdHandler webCmdHandler = new DefaultWebCmdHandler(this) {

        @Override
        public void goBackWebView() {
            // A back command from the page finishes the activity, not a step back in the page's
            // history.
            finish();
        }

        @Override
        public void startScroll() {

        }

        @Override
        public void endScroll() {

        }

        @Override
        public void turnPersonalPageActivity(long uid, int anchor) {
            // 跳转到个人资料
            if (mContext != null) {
                Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
                // Only anchor value 1 sets isAnchor true; every other value, 2 and 3 included,
                // sets it false. Example: uid 42 with anchor 1 opens PersonalOtherInfoActivity
                // with userId "42" and isAnchor true.
                if (anchor == 1) {
                    pintent.putExtra("isAnchor", true);
                } else {
                    pintent.putExtra("isAnchor", false);
                }
                pintent.putExtra("userId", String.valueOf(uid));
                mContext.startActivity(pintent);
            }

        }

        // 关注用户
        @Override
        public void followUser(long uid) {
            // 发送关注用户的请求
            if (roomRequest != null) {
                // No result comes back here; onEventFollow handles the WebFollow events on the
                // main thread.
                roomRequest.reqWebFollow(uid);
            }
        }

        // 取消关注用户
        @Override
        public void cancelFollowUser(long uid) {
            // 发送取消关注用户的请求
            if (roomRequest != null) {
                roomRequest.cancelWebFollow(uid);
            }
        }

    };

    // 使用在UI线程中执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(WebFollow webFollow) {
        // On success the page's concerned or unConcerned function gets the id in quotes, for
        // example javascript:unConcerned('42') for id 42, followed by a toast.
        if (webFollow.isSuccess()) {
            // 成功
            if (webFollow.isFollow) {
                // 关注主播
                if (getmWebView() != null) {
                    getmWebView().loadUrl("javascript:concerned('" + webFollow.guagua_id + "')");
                    ToastUtils.showToast(this, R.string.attention_follow_anchor_success);
                }
            } else {
                // 取消关注主播
                if (getmWebView() != null) {
                    getmWebView().loadUrl("javascript:unConcerned('" + webFollow.guagua_id + "')");
                    ToastUtils.showToast(this, R.string.attention_follow_anchor_cancel);
                }
            }
        } else {
            // A failure is reported as a self-follow when the event's id string equals the
            // logged-in user's id.
            if (webFollow.guagua_id.equals(String.valueOf(UserManager.getUser().guagua_id))) {
                // 不能关注自己
                ToastUtils.showToast(this, R.string.attention_follow_myself);
            } else {
                // 关注主播失败
                ToastUtils.showToast(this, R.string.attention_follow_anchor_failed);
            }
        }
    }
}
