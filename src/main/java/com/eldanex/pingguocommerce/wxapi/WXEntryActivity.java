/*
 * An activity that receives callbacks from the WeChat OpenSDK through its intent. Each intent,
 * from creation or onNewIntent, is handed to a newly created IWXAPI, which dispatches to onReq or
 * onResp. Those methods repost the request or response on the app's event bus, where subscribers
 * pick them up by type. The activity finishes right after the hand-off. The two ShareSDK handler
 * hooks either relaunch the app from its own launcher intent or show the message's extInfo in a
 * toast.
 */
package com.eldanex.pingguocommerce.wxapi;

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
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(Tag, "==========>onNewIntent");
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A new API object is created for every intent rather than kept in a field.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(intent, this);

        Log.e(Tag, "==========>handleIntent");
        // finish is called right after the hand-off, so this activity does not stay on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // The raw SDK object is posted, so subscribers must register for BaseReq or BaseResp
        // types.
        EventBusManager.getInstance().post(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        EventBusManager.getInstance().post(baseResp);

    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Log.e(Tag, "==========>onGetMessageFromWXReq");
        // 从微信启动应用程序
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The intent comes from the package manager's launcher entry for this app's own package.
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        Log.e(Tag, "==========>onShowMessageFromWXReq");
        // The instanceof check guards the cast and skips messages carrying other media types.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
