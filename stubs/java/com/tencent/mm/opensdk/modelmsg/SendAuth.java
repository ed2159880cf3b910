// Stand-in for WeChat OpenSDK's SendAuth (com.tencent.mm.opensdk.modelmsg): the sign-in answer type (Resp with its code).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
	private SendAuth() {
	}

	public static class Resp extends BaseResp {
		public String code;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDAUTH;
		}
	}
}
