// Stand-in for Getui's GTIntentService (com.igexin.sdk, push SDK): base of the app's push receiver service. Without a
// push service nothing arrives; an intent carrying EXTRA_PAYLOAD (byte[]) or EXTRA_CLIENT_ID (String) is handed to
// onReceiveMessageData / onReceiveClientId (what the push service would deliver; used by tests).
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
	public static final String EXTRA_PAYLOAD = "gt_stand_in_payload";
	public static final String EXTRA_CLIENT_ID = "gt_stand_in_client_id";

	public GTIntentService() {
		super("GTIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (intent.hasExtra(EXTRA_CLIENT_ID)) {
			onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
		}
		if (intent.hasExtra(EXTRA_PAYLOAD)) {
			onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
		}
	}

	public abstract void onReceiveServicePid(Context context, int pid);

	public abstract void onReceiveClientId(Context context, String clientId);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

	public abstract void onReceiveOnlineState(Context context, boolean online);

	public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
