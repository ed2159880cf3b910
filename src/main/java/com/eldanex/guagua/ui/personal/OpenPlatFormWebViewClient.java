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
  
  private OpenPlatFormWebViewClient(OpenPlatFormActivity paramOpenPlatFormActivity)
  {
    this.activity = paramOpenPlatFormActivity;
  }

  OpenPlatFormWebViewClient(OpenPlatFormActivity paramOpenPlatFormActivity, byte paramByte)
  {
    this(paramOpenPlatFormActivity);
  }
  
  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
  }
  
  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
  {
    Logger.debug("OpenPlatFormActivity", "onPageStarted, url = " + paramString);
    super.onPageStarted(paramWebView, paramString, paramBitmap);
    OpenPlatformInfo localInfo = AppConfig.openPlatformInfo;
    if (localInfo != null)
    {
      String str = OpenPlatFormActivity.getCookie2(paramString);
      if ((!TextUtils.isEmpty(str)) && (str.contains("login.authToken"))) {
        try
        {
          this.activity.finishWithCookie(str);
          this.activity.showToast(R.string.openplatform_bind_success);
        }
        catch (Exception localException)
        {
          this.activity.showMessage("授权失败");
          localException.printStackTrace();
        }
      } else if (paramString.equals(localInfo.getCallbackUrl())) {
          this.activity.showToast(R.string.openplatform_authorize_success);
          this.activity.finish();
      }
    }
  }
  
  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    this.activity.showToast(R.string.recharge_connect_exception_tip);
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
  }
  
  @Override
  public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    paramSslErrorHandler.cancel();
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    Logger.debug("OpenPlatFormActivity", "shouldOverrideUrlLoading, url = " + paramString);
    this.activity.webView.loadUrl(paramString);
    return true;
  }
}
