/*
 * Shows a web page whose address comes from the EXTRA_URL extra or, failing that, from the path of
 * the intent's data URI. onCreate resolves the address and calls initView. initView exposes a
 * WebSocketFactory to page scripts, configures the WebView, sets uid, oemid and version cookies
 * for that address and then loads it. MyWebViewClient hides the optional loading view when a page
 * finishes or fails, and its command handler steps back through history or closes the activity.
 */
package com.eldanex.commerce.ui.home.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.web.CustomWebView;
import com.eldanex.commerce.sdk.webcmd.BaseWebViewClient;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdHandler;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.strumsoft.websocket.phonegap.WebSocketFactory;

public class WithdrawAuthActivity extends BaseFragmentActivity {


    protected CustomWebView mWebView;

    protected String url;
    /**
     * Must be set before initView runs, because initView decides there whether the loading view is
     * shown; the client callbacks hide it again only when this is true.
     */
    protected boolean needShowProgress = false;
    protected View progressBar;
    private Handler mHandler;
    private static final String TAG = "WebViewActivity";

    private WebSocketFactory mWebSocketFactory;

    /**
     * 显示TitleBar
     */
    public static final String EXTRA_SHOW_TITLE = "show_title";
    /**
     * 自定义URL
     */
    public static final String EXTRA_URL = "url";
    /**
     * 是否需要显示等待框
     */
    public static final String EXTRA_NEED_SHOW_PROGRESS = "need_show_progress";
    /**
     * 静态的URL
     */
    public static String URL = "url";
    /**
     * 静态的活动Id
     */
    public static String ACTIVITYID = "activityid";
    /**
     * 活动ID
     */
    public static final String EXTRA_ACT_ID = "act_id";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_webview);

        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        // The extra takes precedence, and the data URI is used only when the extra is missing or
        // empty; if neither gives an address, the activity finishes without loading anything.
        if (TextUtils.isEmpty(url)) {
            Uri uri = intent.getData();
            if (uri == null) {
                this.finish();
                return;
            }
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                this.finish();
                return;
            }
            url = path.substring(1);
        }
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mWebView = (CustomWebView) findViewById(R.id.webview);
        progressBar = findViewById(R.id.rl_loading);
        if (needShowProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Created on the main thread inside onCreate, so the Handler given to WebSocketFactory is
        // bound to the UI thread's looper.
        mHandler = new Handler();
        mWebSocketFactory = new WebSocketFactory(this, mHandler, mWebView);
        mWebView.addJavascriptInterface(mWebSocketFactory, "WebSocketFactory");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        try {
            // FLAG_HARDWARE_ACCELERATED exists only from API level 11; any failure while setting
            // it is printed and loading continues.
            if (Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebView.setWebViewClient(new MyWebViewClient());
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Cookies are written before loadUrl so that the very first request for url already
        // carries them.
        cookieManager.setCookie(url, "uid=" + UserManager.getUserID());
        cookieManager.setCookie(url, "oemid=77");

        cookieManager.setCookie(url, "version=" + GuaGuaUtils.getVersionCode(getApplicationContext()));
        mWebView.loadUrl(url);

    }

    /**
     * 内部类，用于处理WebViewClient的方法
     */
    private class MyWebViewClient extends BaseWebViewClient {

        /**
         * webCmdHandler is an instance field initialised together with the activity, so it is
         * already set when initView creates this client.
         */
        public MyWebViewClient() {
            setWebCmdHandler(webCmdHandler);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (needShowProgress) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            LogUtils.d(TAG, url);
        }

        /**
         * Hiding the loading view on error as well as on finish keeps it from staying on screen
         * after a failed load.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (needShowProgress) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private WebCmdHandler webCmdHandler = new DefaultWebCmdHandler(this) {

        // Back commands from the page walk the WebView history first and close the activity only
        // when there is nothing left to go back to.
        @Override
        public void goBackWebView() {
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                finish();
        }

    };
}
