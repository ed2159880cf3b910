/*
 * Drives the WebView of OpenPlatFormActivity during a third-party authorization flow. Each page
 * start is checked only while AppConfig.openPlatformInfo is set. A cookie holding
 * "login.authToken" ends the flow through finishWithCookie, and reaching the configured callback
 * URL finishes the activity. Links stay inside the same WebView, a load error shows a toast, and
 * an SSL error cancels the load.
 */
package com.eldanex.guagua.ui.personal;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.guagua.AppConfig;
import com.eldanex.guagua.R;
import com.eldanex.guagua.entity.OpenPlatformInfo;
import com.eldanex.modules.util.Logger;

final class OpenPlatFormWebViewClient
  extends WebViewClient
{
  final OpenPlatFormActivity activity;
  
  private OpenPlatFormWebViewClient(OpenPlatFormActivity openPlatFormActivity)
  {
    this.activity = openPlatFormActivity;
  }

  /**
   * The byte argument only selects this constructor, which forwards to the private one.
   */
  OpenPlatFormWebViewClient(OpenPlatFormActivity openPlatFormActivity, byte unused)
  {
    this(openPlatFormActivity);
  }
  
  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
  }
  
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    Logger.debug("OpenPlatFormActivity", "onPageStarted, url = " + url);
    super.onPageStarted(view, url, favicon);
    OpenPlatformInfo info = AppConfig.openPlatformInfo;
    if (info != null)
    {
      String cookie = OpenPlatFormActivity.getCookie2(url);
      // The cookie test runs first, so a page that carries the token cookie and is also the
      // callback URL is handled as a bind.
      if ((!TextUtils.isEmpty(cookie)) && (cookie.contains("login.authToken"))) {
        try
        {
          this.activity.finishWithCookie(cookie);
          this.activity.showToast(R.string.openplatform_bind_success);
        }
        catch (Exception e)
        {
          this.activity.showMessage("授权失败");
          e.printStackTrace();
        }
      } else if (url.equals(info.getCallbackUrl())) {
          this.activity.showToast(R.string.openplatform_authorize_success);
          this.activity.finish();
      }
    }
  }
  
  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.activity.showToast(R.string.recharge_connect_exception_tip);
    super.onReceivedError(view, errorCode, description, failingUrl);
  }
  
  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Cancelling makes any page with a certificate error fail to load instead of continuing.
    handler.cancel();
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    Logger.debug("OpenPlatFormActivity", "shouldOverrideUrlLoading, url = " + url);
    // Loading the URL here and returning true keeps every navigation inside this activity's
    // WebView.
    this.activity.webView.loadUrl(url);
    return true;
  }
}
