/*
 * A page inside the host activity's tab pager that shows the leaderboard as an H5 page in a
 * WebView. init builds the WebView with JavaScript enabled, caching off and a WebSocket bridge
 * exposed to the script. It writes the user id into cookies and a query string before loading the
 * page. Commands from the page arrive through webCmdHandler: opening a profile, following or
 * unfollowing a user, and locking or unlocking the host pager's horizontal drag while the page
 * scrolls. onDestroy closes every socket the bridge opened and tears down the WebView.
 */
package com.eldanex.commerce.ui.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.ui.web.CustomWebView;
import com.eldanex.commerce.sdk.webcmd.BaseWebViewClient;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdHandler;
import com.eldanex.commerce.ui.page.PageModel;
import com.strumsoft.websocket.phonegap.WebSocket;
import com.strumsoft.websocket.phonegap.WebSocketFactory;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * 排行榜页面
 */
public class LeaderBoards extends PageModel {
    protected CustomWebView mWebView;
    protected String url;
    /**
     * Created in init and exposed to JavaScript. Its socket list is walked in onDestroy to close
     * each connection.
     */
    private WebSocketFactory mWebSocketFactory;
    private Handler mHandler;
    private RoomRequest roomRequest;

    public CustomWebView getmWebView() {
        return mWebView;
    }

    /**
     * mActivity is inherited from PageModel. It is used later for resources and for starting the
     * profile screen.
     */
    public LeaderBoards(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);
        setContentView(R.layout.li_main_tab_webview);
        init();
    }


    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        mWebView = (CustomWebView) findViewById(R.id.webview);
        mHandler = new Handler();
        // The factory is given the handler and the WebView. It is registered under the name
        // "WebSocketFactory", so page script can open sockets through native code.
        mWebSocketFactory = new WebSocketFactory(getActivity(), mHandler, mWebView);
        mWebView.addJavascriptInterface(mWebSocketFactory, "WebSocketFactory");

        WebSettings settings = mWebView.getSettings();
        // The app cache is off and loads use LOAD_NO_CACHE, so each load fetches the page from the
        // network.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);// 设置可以运行JS脚本
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许支持JS打开新窗口。

        settings.setUseWideViewPort(true);// 设置可以访问宽视图
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置布局算法

        try {
            // The host window is flagged as hardware accelerated on API 11 and above. Any
            // exception is only printed, so setup continues either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        // 写入uid和oemid的cookie供H5页面使用
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The user id is sent twice, in the query string here and again as the uid cookie below.
        url = String.format(Locale.CHINA,
                "http://service.example/static/zhouxing_qixi_v3/index.html?type=%s&userId=%s&showOrHide=%s",
                "receiveBean", UserManager.getUserID(), "hide");
        cookieManager.setCookie(url, "uid=" + UserManager.getUserID());
        cookieManager.setCookie(url, "oemid=77");
        mWebView.loadUrl(url);
        // RoomRequest is created last. The follow commands check it for null, so a follow that
        // arrives before this line does nothing.
        roomRequest = new RoomRequest();
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        // -1 is returned if any reflective step fails, for example a missing field.
        int statusHeight = -1;
        try {
            // The internal dimen class is read by reflection to get the status bar resource id.
            // That id is then resolved to pixels through the host activity's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = mActivity.getResources().getDimensionPixelSize(height);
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
        // Each socket opened by page script through the bridge is closed here, so none stays open
        // after the page is destroyed.
        Vector<WebSocket> v = mWebSocketFactory.getSocketList();
        Iterator<WebSocket> it = v.iterator();
        while (it.hasNext()) {
            WebSocket value = it.next();
            value.close();
        }
        if (mWebView != null) {
            // The WebView is removed from its parent and cleared before destroy(), because destroy
            // expects a view that is already out of the hierarchy.
            ViewParent vp = mWebView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }


    /**
     * Both overrides only call the superclass, so the default chrome behaviour applies.
     */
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
     * Routes page commands into webCmdHandler and, on the main tab host, re-enables pager dragging
     * once a page finishes loading.
     */
    private class MyWebViewClient extends BaseWebViewClient {

        public MyWebViewClient() {
            // webCmdHandler is a field set when LeaderBoards is constructed, and init builds this
            // client later from onCreate, so the field is already assigned here.
            setWebCmdHandler(webCmdHandler);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dragging is re-enabled after every page load. That way, a startScroll that is not
            // followed by an endScroll cannot leave the tab pager locked after a reload.
            if (getActivity() instanceof MainActivity2) {
                Log.i("leaderBoardsLog","onPageFinished");
                ((MainActivity2) getActivity()).getViewPager().setAllowDrag(true);
            }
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


    // 页面js调用原生方法
    private WebCmdHandler webCmdHandler = new DefaultWebCmdHandler(getActivity()) {
        /**
         * 返回，此处不处理
         */
        @Override
        public void goBackWebView() {

        }

        /**
         * 进入个人/主播详情
         *
         * @param uid
         * @param anchor
         */
        @Override
        public void turnPersonalPageActivity(long uid, int anchor) {
            // Nothing happens if mActivity is null. An anchor value of 1 marks the target as an
            // anchor, any other value does not, and the uid is passed as a string.
            if (mActivity != null) {
                Intent pintent = new Intent(mActivity, PersonalOtherInfoActivity.class);
                if (anchor == 1) {
                    pintent.putExtra("isAnchor", true);
                } else {
                    pintent.putExtra("isAnchor", false);
                }
                pintent.putExtra("userId", String.valueOf(uid));
                mActivity.startActivity(pintent);
            }
        }

        /**
         * 关注
         *
         * @param uid
         */
        @Override
        public void followUser(long uid) {
            // A follow or unfollow that arrives before init has created roomRequest is dropped.
            if (roomRequest != null) {
                roomRequest.reqWebFollow(uid);
            }
        }

        /**
         * 取消关注
         *
         * @param u
         */
        @Override
        public void cancelFollowUser(long u) {
            if (roomRequest != null) {
                roomRequest.cancelWebFollow(u);
            }
        }

        /**
         * 禁止左右拖拽
         */
        @Override
        public void startScroll() {
            // Horizontal drag is locked only when the host is MainActivity2, so a swipe inside the
            // page does not also flip the tab. endScroll or the next page load unlocks it.
            if (getActivity() instanceof MainActivity2) {
                Log.i("leaderBoardsLog","startScroll");
                ((MainActivity2) getActivity()).getViewPager().setAllowDrag(false);
            }
        }

        /**
         * 恢复左右拖拽
         */
        @Override
        public void endScroll() {
            if (getActivity() instanceof MainActivity2) {
                Log.i("leaderBoardsLog","endScroll");
                ((MainActivity2) getActivity()).getViewPager().setAllowDrag(true);
            }
        }
    };
}
