/*
 * Hosts a web page that the app and the page script drive in both directions. onCreate takes the
 * URL from an extra or from the intent data path. It appends uid and oemid query parameters when
 * they are absent, and postype when one is given. init then configures the WebView, exposes a
 * web-socket factory to script, sets cookies and loads the page. The page calls back through a
 * command handler for back navigation, profile pages and follow requests. Follow results return
 * over the event bus as script calls. File inputs open the gallery, and onActivityResult answers
 * whichever upload callback is pending.
 */
package com.eldanex.commerce.sdk.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.WebFollow;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.sdk.webcmd.BaseWebViewClient;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdHandler;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.strumsoft.websocket.phonegap.WebSocket;
import com.strumsoft.websocket.phonegap.WebSocketFactory;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseFragmentActivity {

    /**
     * The page address after onCreate has added its query parameters. onResume reloads it when
     * needRefresh is set.
     */
    protected String url;
    protected int actId = 0;
    protected boolean isShowTitle = true;
    /**
     * onCreate reads this with a default of true. It decides whether the loading view shows until
     * the page finishes or fails.
     */
    protected boolean needShowProgress = false;
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ACT_ID = "act_id";
    public static final String EXTRA_SHOW_TITLE = "show_title";
    public static final String EXTRA_NEED_SHOW_PROGRESS = "need_show_progress";
    /**
     * Set from outside. The next onResume reloads url once and clears it.
     */
    public boolean needRefresh;
    private WebSocketFactory mWebSocketFactory;

    protected CustomWebView mWebView;
    protected View progressBar;
    private Handler mHandler;
    private static final String TAG = "WebViewActivity";

    public static String URL = "url";
    public static String ACTIVITYID = "activityid";
    /**
     * Read from the activity_id extra. When it is 59, onResume calls the page's getCoin script.
     */
    private int activity_id = 0;

    /**
     * Created at the end of init, after loading has started. Follow commands send nothing while it
     * is null.
     */
    private RoomRequest roomRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate so the no-title window feature can be requested before any
        // content is set.
        isShowTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, true);
        activity_id = intent.getIntExtra("activity_id", 0);
        String postype = intent.getStringExtra("postype");
        //如果不显示title，去掉系统默认的标题栏
        if (!isShowTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_webview);
        if (hasCustomTitle()) {
            setNavigatebarDrawable(R.drawable.theme_title_bar);
        }

        url = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            Uri uri = intent.getData();
            if (uri == null) {
                finish();
                return;
            } else {
                String path = uri.getPath();
                if (TextUtils.isEmpty(path)) {
                    finish();
                    return;
                }
                url = path.substring(1);
            }
        }

        Uri uri = Uri.parse(url);
        String value = uri.getQueryParameter("uid");
        if (TextUtils.isEmpty(value)) {
            if (url.contains("?")) {
                url += "&uid=" + UserManager.getUserID();
            } else {
                url += "?uid=" + UserManager.getUserID();
            }
        }

        value = uri.getQueryParameter("oemid");
        if (TextUtils.isEmpty(value)) {
            if (url.contains("?")) {
                url += "&oemid=77";
            } else {
                url += "?oemid=77";
            }
        }
        //是否带有postype
        if (!TextUtils.isEmpty(postype)) {
            if (url.contains("?")) {
                url += "&postype=" + postype;
            } else {
                url += "?postype=" + postype;
            }
        }

        actId = intent.getIntExtra(EXTRA_ACT_ID, 0);
        needShowProgress = intent.getBooleanExtra(EXTRA_NEED_SHOW_PROGRESS, true);

        init();
        // Registers for WebFollow events handled in onEventFollow. onDestroy unregisters.
        EventBusManager.getInstance().register(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        mWebView = (CustomWebView) findViewById(R.id.webview);
        progressBar = findViewById(R.id.rl_loading);
        if (needShowProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        mHandler = new Handler();
        // The factory gets the main-thread handler and this view, and is exposed to page script as
        // WebSocketFactory. onDestroy closes every socket it lists.
        mWebSocketFactory = new WebSocketFactory(this, mHandler, mWebView);
        mWebView.addJavascriptInterface(mWebSocketFactory, "WebSocketFactory");

        WebSettings settings = mWebView.getSettings();
        // With caching off, every load fetches from the network, including onResume reloads.
        settings.setAppCacheEnabled( false );
        settings.setCacheMode( WebSettings.LOAD_NO_CACHE );
        settings.setRenderPriority( WebSettings.RenderPriority.HIGH );
        settings.setJavaScriptEnabled( true );
        settings.setJavaScriptCanOpenWindowsAutomatically( true );
        settings.setUseWideViewPort( true );
        settings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NARROW_COLUMNS );
        settings.setDomStorageEnabled( true );
        settings.setAllowContentAccess( true );
        settings.setAllowFileAccess( true );
        settings.setAllowFileAccessFromFileURLs( false );
        settings.setAllowUniversalAccessFromFileURLs( false );

        try {
            // The hardware acceleration flag is set only from Honeycomb on. Any exception is
            // printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // The uid, oemid and version cookies are set on url as extended in onCreate.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "uid=" + UserManager.getUserID());
        cookieManager.setCookie(url, "oemid=77");
        cookieManager.setCookie(url, "version=" + GuaGuaUtils.getVersionCode(getApplicationContext()));
        // Goes through CustomWebView.loadUrl, which adds its own user and device cookies before
        // loading.
        mWebView.loadUrl(url);
        LogUtils.d(TAG, url);
        roomRequest = new RoomRequest();
    }

    /**
     * Passes page commands to the activity's webCmdHandler. It hides the loading view when a page
     * finishes or fails, if that view was shown.
     */
    private class MyWebViewClient extends BaseWebViewClient {

        public MyWebViewClient() {
            // webCmdHandler is a field initializer, so it already exists by the time init builds
            // this client.
            this.setWebCmdHandler(WebViewActivity.this.webCmdHandler);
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

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (needShowProgress) {
                progressBar.setVisibility(View.GONE);
            }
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
            // Uses the page title as the activity title.
            setTitle(title);
        }

        /**
         * 用于处理< input type="file" />这个HTML标签，打开文件选择界面
         *
         * @param uploadMsg ：文件选择完毕之后用于接收文件的，传递给web（必须）
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // The oldest signature; it delegates with an empty accept type.
            openFileChooser(uploadMsg, "");
        }

        /**
         * 用于处理< input type="file" />这个HTML标签，打开文件选择界面
         *
         * @param uploadMsg  ：文件选择完毕之后用于接收文件的，传递给web（必须）
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Ignores a new request while an earlier single-file callback is still waiting. Only
            // onActivityResult clears it.
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            // The accept type is not used; the gallery image picker opens whatever the page asked
            // for.
            selectImage(RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP);
        }

        /**
         * 用于处理< input type="file" />这个HTML标签，打开文件选择界面
         *
         * @param uploadMsg  ：文件选择完毕之后用于接收文件的，传递给web（必须）
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The capture argument is dropped.
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * 用于处理 <input type="file" />这个HTML标签，打开文件选择界面
         *
         * @param filePathCallback ：文件选择完毕之后用于接收文件的，传递给web（必须）
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Replaces any earlier array callback. Returning true tells the WebView the chooser is
            // handled here.
            mUploadCallbackAboveL = filePathCallback;
            selectImage(RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP);
            Log.e(TAG, "onShowFileChooser ***** ");
            return true;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(WebFollow event) {
        if (event.isSuccess()) {
            if (event.isFollow) {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:concerned('" + event.guagua_id + "')");// Android调用js函数
                }
            } else {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:unConcerned('" + event.guagua_id + "')");// Android调用js函数
                }
            }
        } else {
            ToastUtils.showToast(WebViewActivity.this, R.string.attention_follow_anchor_failed);
        }
    }

    @Override
    protected void onDestroy() {
        //关闭websocket链接
        super.onDestroy();
        if (mWebSocketFactory != null) {
            Vector<WebSocket> v = mWebSocketFactory.getSocketList();
            for (Iterator<WebSocket> it = v.iterator(); it.hasNext(); ) {
                WebSocket value = it.next();
                value.close();
            }
        }
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected boolean hasCustomTitle() {
        return isShowTitle;
    }

    /**
     * Pending upload callbacks: this one comes from openFileChooser and the next from
     * onShowFileChooser. Each is set to null once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request codes for the gallery pick. They tell onActivityResult which callback to answer.
     */
    private final int RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP = 1;
    private final int RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP = 2;
    /**
     * selectImage sets this to a temp PNG path under external storage.
     */
    String compressPath = "";

    /**
     * Creates the temp folder and deletes any old compress.png, then opens the gallery image
     * picker. The given code comes back as requestCode in onActivityResult.
     */
    private void selectImage(int resultCode) {
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File file = new File(compressPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        compressPath += File.separator + "compress.png";
        File image = new File(compressPath);
        if (image.exists()) {
            image.delete();
        }
        Intent choosePic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(choosePic, resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing needs answering when neither callback is waiting.
        if (mUploadMessage == null && mUploadCallbackAboveL == null)
            return;
        Uri uri = null;

        switch (requestCode) {
            case RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP:
                uri = afterChosePic(data);
                Log.e(TAG, "--- " + uri);
                // A cancelled pick passes null to the single-Uri callback.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }
                break;
            case RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP:
                try {
                    uri = afterChosePic(data);
                    Log.e(TAG, "--- " + uri);
                    // A cancel or an unresolved path answers with an empty array and clears the
                    // callback.
                    if (uri == null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        mUploadCallbackAboveL = null;
                        return;
                    }
                    if (mUploadCallbackAboveL != null && uri != null) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                        mUploadCallbackAboveL = null;
                    }
                } catch (Exception e) {
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                    }
                    mUploadCallbackAboveL = null;
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Turns the picker result into a file Uri through getRealFilePath. It returns null when there
     * is no data or no path.
     */
    private Uri afterChosePic(Intent data) {
        if (null == data) {
            return null;
        }
        String path = getRealFilePath(data.getData());
        if (path == null) {
            return null;
        }
        File newFile = null;
        try {
            newFile = new File(path);
        } catch (Exception ex) {

        }
        return Uri.fromFile(newFile);
    }

    /**
     * Resolves a Uri to a file-system path. A missing or file scheme gives the Uri's path, and a
     * content Uri is queried for its image data column. Any other scheme gives null.
     */
    public String getRealFilePath(Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                // Only the first row is read, and an empty result leaves null. The cursor is
                // closed either way.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    @Override
    protected void onResume() {

        if (needRefresh) {
            needRefresh = false;
            LogUtils.i("WebViewActvity", "webview reload");
            mWebView.loadUrl(url);
        }

        if (activity_id == 59) {
            mWebView.loadUrl("javascript:getCoin()");// Android 代理跳转js定义好的方法
        }
        super.onResume();
    }

    /**
     * Handles commands the page sends through the web view client. Follow and unfollow only send
     * requests, and their results come back later as WebFollow events.
     */
    private WebCmdHandler webCmdHandler = new DefaultWebCmdHandler(this) {

        @Override
        public void goBackWebView() {
            // Steps back in page history first, and closes the activity only when there is no
            // history.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                WebViewActivity.this.finish();
            }
        }

        // 跳转到个人详情
        @Override
        public void turnPersonalPageActivity(long uid, int anchor) {
            if (WebViewActivity.this != null) {
                Intent pintent = new Intent(WebViewActivity.this, PersonalOtherInfoActivity.class);
                // An anchor of 1 passes true and any other value passes false. The user id is sent
                // as a string.
                if (anchor == 1) {
                    pintent.putExtra("isAnchor", true);
                } else {
                    pintent.putExtra("isAnchor", false);
                }
                pintent.putExtra("userId", String.valueOf(uid));
                WebViewActivity.this.startActivity(pintent);
            }
        }

        @Override
        public void followUser(long uid) {
            if(roomRequest != null) {
                roomRequest.reqWebFollow(uid);
            }
        }

        @Override
        public void cancelFollowUser(long uid) {
            if(roomRequest != null) {
                roomRequest.cancelWebFollow(uid);
            }
        }
    };
}
