/*
 * Hosts a card-payment web page in GGWebView with pull-to-refresh. onCreate reads the URL, falling
 * back to AppConfig.rechargeUrl, configures WebSettings, syncs cookies for the URL's host and
 * loads the page. finish steps back through web history until it may leave. It then clears cookies
 * and reports RESULT_OK, adding SHOULD_ENTER_RECHARGE_FAIL_EXTRA unless disableFailTip has run.
 * The static helpers and the right button's reload dialog give other classes access to this
 * activity.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.R;
import com.eldanex.guagua.util.CookieUtil;
import com.eldanex.guagua.util.PayNavigator;
import com.eldanex.guagua.widget.GGWebView;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.widget.AlertDialogBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

public class WebRechargeActivity
  extends PersonBaseActivity
  implements PullToRefreshBase.OnRefreshListener<ScrollView>
{
  /**
   * Key of the result extra that is set to true when the page closes while showFailTip is still
   * true.
   */
  public static String SHOULD_ENTER_RECHARGE_FAIL_EXTRA = "SHOULDENTERRECHARGEFAIL";
  GGWebView webContainer;
  WebView webView;
  View progressView;
  /**
   * When true, finish leaves at once instead of stepping back in history.
   */
  boolean skipHistory = false;
  PullToRefreshScrollView pullRefreshView;
  boolean showFailTip = true;
  String pageUrl;
  
  boolean reloading = false;
  String payUserId;

  static void disableFailTip(WebRechargeActivity activity)
  {
    // After this, the closing result carries no fail extra.
    activity.showFailTip = false;
  }

  static void finishDirectly(WebRechargeActivity activity)
  {
    // Calls the base finish, which skips this class's history walk, cookie clearing and setResult.
    activity.superFinish();
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ScrollView> refreshView)
  {
    // reloading is cleared before the reload starts.
    this.reloading = false;
    this.webView.reload();
  }
  
  @Override
  protected final boolean showRightButton()
  {
    return true;
  }
  
  @Override
  public void finish()
  {
    // The activity leaves when skipHistory is set, the container's error view is not GONE, or the
    // WebView has no back history. Otherwise each finish steps one page back.
    if ((this.skipHistory) || (this.webContainer.getErrorVisibility() != View.GONE) || (!this.webView.canGoBack()))
    {
      // All WebView cookies are removed, not only those for the payment host, and the sync writes
      // out the removal.
      CookieManager.getInstance().removeAllCookie();
      CookieSyncManager.getInstance().sync();
      Intent intent = new Intent();
      if (this.showFailTip) {
        intent.putExtra(SHOULD_ENTER_RECHARGE_FAIL_EXTRA, true);
      }
      setResult(RESULT_OK, intent);
      super.finish();
    }
    else
    {
      // Step back in the web history instead of leaving the page.
      this.webView.goBack();
      // WebRechargeBackTask runs 50 ms after the back navigation starts.
      this.webView.postDelayed(new WebRechargeBackTask(this), 50L);
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_charge_web);
    setTitle("银行卡支付");
    setRightButtonIcon(R.drawable.global_browser_reload);

    this.pageUrl = getIntent().getStringExtra("url");
    rechargeType = getIntent().getStringExtra("type");
    rechargeMoney = getIntent().getStringExtra("WebRechargeActivity_Money");
    this.payUserId = getIntent().getStringExtra("payUserId");
    Logger.debug("WebRechargeActivity", "url: " + this.pageUrl);
    if (this.pageUrl == null) {
      // Without a "url" extra, the configured recharge URL is used.
      this.pageUrl = AppConfig.rechargeUrl;
    }
    this.progressView = findViewById(R.id.pb);
    PayNavigator.updateLoginState(this, false);
    this.webContainer = ((GGWebView)findViewById(R.id.web_container));
    this.webContainer.initView();
    this.pullRefreshView = this.webContainer.getPullRefreshView();
    this.pullRefreshView.setOnRefreshListener(this);
    this.webView = this.webContainer.getWebView();
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setDomStorageEnabled(true);
    settings.setAppCacheEnabled(true);
    settings.setDatabaseEnabled(true);
    try
    {
      // WebSettingsClassic exists only on some platform versions. Where it is missing, the
      // ClassNotFoundException is logged and the page-cache capacity of 5 is not set.
      Class clazz = Class.forName("android.webkit.WebSettingsClassic");
      Method setPageCacheCapacity = clazz.getMethod("setPageCacheCapacity", new Class[] { Integer.TYPE });
      setPageCacheCapacity.invoke(settings, new Object[] { Integer.valueOf(5) });
    }
    catch (ClassNotFoundException e) {
      Logger.debug("tag", "ClassNotFoundException");
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
    this.webView.setWebViewClient(new RechargeWebViewClient(this));
    this.webView.setWebChromeClient(new RechargeChromeClient(this, (byte)0));

    try
    {
      // A malformed URL only skips the cookie sync, and loadUrl still runs with the same string.
      URL url = new URL(this.pageUrl);
      CookieUtil.syncCookie(this, url.getHost());
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    this.webView.loadUrl(this.pageUrl);
    Logger.debug("WebRechargeActivity", this.pageUrl);
  }
  String rechargeType;
  String rechargeMoney;
  @Override
  public void onRightBtnClick(View view)
  {
    // The page reloads only when the user confirms, and cancel just closes the dialog.
    AlertDialogBuilder builder = new AlertDialogBuilder(this);
    builder.setMessage(R.string.recharge_reload_confirm);
    builder.setNegativeButton(R.string.gg_web_cancel, null);
    builder.setPositiveButton(R.string.gg_web_reload, new RechargeRetryListener(this));
    builder.show();
  }

  private void superFinish()
  {
    super.finish();
  }
}
