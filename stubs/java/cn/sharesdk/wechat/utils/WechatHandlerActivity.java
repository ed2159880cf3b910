// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils): base of the app's WXEntryActivity; receives
// messages WeChat opens the app with (none arrive without WeChat).
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
