/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast, creating a fresh
 * API instance from the receiving context.
 */
package com.eldanex.commerce.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null, true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
	}
}
