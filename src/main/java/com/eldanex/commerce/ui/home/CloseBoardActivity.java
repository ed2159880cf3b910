/*
 * Shows one anchor's web page full screen and links it to native screens and follow requests.
 * onCreate registers with the event bus, reads anchorId from the launching intent and calls init.
 * init sets up the WebView, exposes a WebSocket factory to page script, sets uid and oemid cookies
 * and loads the SDK's intimate URL with {userId} filled in. Page commands reach webCmdHandler,
 * which closes the activity, opens a profile or sends follow and unfollow requests through
 * roomRequest. WebFollow events go to onEventFollow, which calls page script and shows a toast;
 * onDestroy unregisters, closes the factory's sockets and destroys the WebView.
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
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.strumsoft.websocket.phonegap.WebSocket;
import com.strumsoft.websocket.phonegap.WebSocketFactory;

import java.util.Iterator;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *封板界面
 *
 */
public class CloseBoardActivity extends Activity {

    /** 主播id */
    private String anchorId = "";
    /**
     * Taken from the layout in init; the follow result handler and onDestroy both use it, and both
     * check it for null first.
     */
    protected CustomWebView mWebView;
    /**
     * Holds the loaded address after placeholder substitution; stays null when the SDK gives no
     * intimate URL.
     */
    protected String url;
    private Context mContext;
    /**
     * Created in init on the main thread, so it is bound to the main looper; it is only handed to
     * the socket factory.
     */
    private Handler mHandler;
    /**
     * Page script reaches it under the name WebSocketFactory; onDestroy walks its socket list to
     * close each socket.
     */
    private WebSocketFactory mWebSocketFactory;
    /**
     * Returns null until init has run, which is why onEventFollow checks the result before calling
     * page script.
     */
    public CustomWebView getmWebView() {
        return mWebView;
    }

    /**
     * Created only when a page URL exists; while it is null, followUser and cancelFollowUser do
     * nothing.
     */
    private RoomRequest roomRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus订阅，必须有否则EventBus回调不到
        EventBusManager.getInstance().register(this);
        // requestFeature has to come before setContentView, because Android throws once the
        // content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rank_board);
        mContext = this;

        if (getIntent() != null) {
            // This replaces the "" default with the extra's value, and keeps "" when the caller
            // did not put "anchorId".
            String extraAnchorId = getIntent().getStringExtra("anchorId");
            if (extraAnchorId != null) {
                anchorId = extraAnchorId;
            }
        }

        // init runs last because findViewById needs the layout, and the URL and cookies need
        // anchorId.
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        // The layout's webview view has to be a CustomWebView, or this cast throws.
        mWebView = (CustomWebView) findViewById(R.id.webview);
        mHandler = new Handler();
        // The factory gets the WebView before the interface is added, so sockets it creates are
        // tied to this page.
        mWebSocketFactory = new WebSocketFactory(mContext, mHandler, mWebView);
        this.mWebView.addJavascriptInterface(mWebSocketFactory, "WebSocketFactory");

        WebSettings settings = mWebView.getSettings();
        // Both the app cache and the per-request cache are off, so each load of the page goes to
        // the network.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        // 允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Any exception from setting the hardware acceleration flag is printed and ignored, so the
        // rest of init still runs.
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
        // Cookies are accepted and set before loadUrl, so the first page request already carries
        // uid and oemid.
        cookieManager.setAcceptCookie(true);
        // With no intimate URL nothing is loaded and roomRequest stays null. Example: a template
        // ending in ?uid={userId} with anchorId "123" becomes ?uid=123; with the "" default the
        // placeholder is just removed.
        if (LiveSDKManager.getInstance().getIntimate_url() != null) {
            url = LiveSDKManager.getInstance().getIntimate_url().replace("{userId}", anchorId);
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

        // Starts at -1, so -1 is returned if any reflective step fails. The id of the private
        // status_bar_height dimension is read from the platform's internal R$dimen class and then
        // turned into pixels with this activity's resources.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The static field is read through an instance, and its value is turned into a string
            // and parsed back to an int resource id.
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

        // Every socket still in the factory's list is closed before the WebView is torn down.
        Vector<WebSocket> v = mWebSocketFactory.getSocketList();
        // 关闭所有WebSocket
        Iterator<WebSocket> it = v.iterator();

        while (it.hasNext()) {
            WebSocket value = it.next();
            value.close();
        }

        // Android requires a WebView to be removed from the view hierarchy before destroy is
        // called, so it is detached first.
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
            // webCmdHandler is already set, because field initialisers run when the activity is
            // constructed, well before init creates this client.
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
            // A back command from the page closes the whole activity and does not step back
            // through WebView history.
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

            if (mContext != null) {
                // anchor 1 or 3 opens the anchor profile, with the uid as a string inside a
                // bundle. 2 opens the other-user profile with isAnchor true, and any other value
                // with isAnchor false. Example: uid 42 with anchor 2 starts
                // PersonalOtherInfoActivity with userId "42" and isAnchor true.
                if (anchor == 1 || anchor == 3) {
                    // 主播跳转到主播资料页
                    Intent intent = new Intent(mContext, AnchorPersonalInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("anchor_id_key", String.valueOf(uid));
                    intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
                    startActivity(intent);
                } else {
                    // 跳转到个人资料
                    Intent pintent = new Intent(mContext, PersonalOtherInfoActivity.class);
                    if (anchor == 2) {
                        pintent.putExtra("isAnchor", true);
                    } else {
                        pintent.putExtra("isAnchor", false);
                    }
                    pintent.putExtra("userId", String.valueOf(uid));
                    mContext.startActivity(pintent);
                }
            }

        }

        // 关注用户
        @Override
        public void followUser(long uid) {
            // 发送关注用户的请求
            if (roomRequest != null) {
                // No result comes back here; onEventFollow handles WebFollow events on the main
                // thread.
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
        // On success the page's concerned or unConcerned function is called with the id in quotes,
        // for example id 42 gives javascript:concerned('42'), and the toast shows only if the
        // WebView exists.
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
            // The ids are compared as strings to tell a follow of oneself apart from other
            // failures.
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
