/*
 * Receives callbacks from the WeChat app and forwards them to the rest of the app. Each creation
 * or new intent is handed to the WeChat API with this activity as the handler, and the activity
 * then finishes at once. Requests and responses are reposted unchanged on the event bus for other
 * subscribers. Media messages from WeChat either relaunch the app or toast the extension info they
 * carry.
 */
package com.eldanex.commerce.wxapi;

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

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler{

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
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(intent, this);
        Log.e(Tag, "==========>handleIntent");
        // Finishing right after dispatch keeps this entry screen from staying on the back stack.
        finish();
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // The request object is reposted unchanged so subscribers elsewhere can react; nothing is
        // handled here.
        EventBusManager.getInstance().post(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        EventBusManager.getInstance().post(baseResp);
    }


    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Log.e(Tag, "==========>onGetMessageFromWXReq");
        // Starts the package's own launch intent, bringing the app forward when WeChat sends a
        // message request.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        Log.e(Tag, "==========>onShowMessageFromWXReq");
        // Only an app-extend media object has extension info to show; any other message, or one
        // without media, is ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
