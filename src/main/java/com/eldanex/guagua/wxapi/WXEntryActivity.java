/*
 * Receives WeChat SDK callbacks and forwards them into the app. Each incoming intent, whether from
 * creation or reuse, goes through handleIntent. handleIntent dispatches the intent to this handler
 * and then closes the activity. Requests and responses are re-posted unchanged on the app's event
 * bus, so listeners elsewhere decide what to do with them. Message requests from WeChat either
 * relaunch the app's launcher activity or show the extended info of an app-extend object as a
 * toast.
 */
package com.eldanex.guagua.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private static final String Tag = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(Tag, "==========>onCreate");
        // The launching intent carries the WeChat payload, so it is handled as soon as the
        // activity exists.
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.e(Tag, "==========>onNewIntent");
        // A reused instance gets new payloads here rather than through onCreate, so they are
        // handled the same way.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A fresh API handle is created on every call, so no field has to survive between onCreate
        // and onNewIntent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(intent, this);
        Log.e(Tag, "==========>handleIntent");
        // The activity has no UI of its own and closes right after dispatching, even if a callback
        // below has just started another activity.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Subscribers on the event bus receive the raw request object and must check its concrete
        // type themselves.
        EventBusManager.getInstance().post(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        EventBusManager.getInstance().post(baseResp);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Log.e(Tag, "==========>onGetMessageFromWXReq");
        // Builds the same intent the home-screen launcher would use, bringing the app's main entry
        // activity to the front.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        Log.e(Tag, "==========>onShowMessageFromWXReq");
        // Only app-extend payloads carry extInfo, so every other media type, or a missing message,
        // shows nothing.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
