// Stand-in for WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk.openapi): hands out a stand-in IWXAPI with no
// WeChat behind it. A pay request is answered the way WeChat answers when the user backs out: the app's
// <package>.wxapi.WXPayEntryActivity is started (posted on the main looper) with an intent that handleIntent turns
// into a PayResp with errCode ERR_USER_CANCEL. Only test code may set STAND_IN_ANSWER_PAID to get ERR_OK instead.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
	/** Test-only switch: when true a pay request is answered ERR_OK (paid). Default: unpaid (ERR_USER_CANCEL). */
	public static volatile boolean STAND_IN_ANSWER_PAID = false;

	static final String EXTRA_COMMAND = "_wxapi_command_type";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	static final String EXTRA_PREPAY_ID = "_wxpayapi_resp_prepayid";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context, appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context, appId);
	}

	private static final class StandInApi implements IWXAPI {
		private final Context context;
		private String appId;

		StandInApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
				return false;
			}
			if (intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			handler.onResp(resp);
			return true;
		}

		// The stand-in plays an installed WeChat that answers every pay request as if the user backed out.
		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq) || context == null) {
				return false;
			}
			final Context ctx = context;
			final String prepayId = ((PayReq) req).prepayId;
			final int errCode = STAND_IN_ANSWER_PAID ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(ctx.getPackageName(), ctx.getPackageName() + ".wxapi.WXPayEntryActivity"));
					intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
					intent.putExtra(EXTRA_ERR_CODE, errCode);
					intent.putExtra(EXTRA_PREPAY_ID, prepayId);
					if (!(ctx instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					ctx.startActivity(intent);
				}
			});
			return true;
		}
	}
}
