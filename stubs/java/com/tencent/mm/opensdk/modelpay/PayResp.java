// Stand-in for WeChat OpenSDK's PayResp (com.tencent.mm.opensdk.modelpay): the WeChat Pay answer that
// IWXAPI.handleIntent hands to the app's WXPayEntryActivity.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String prepayId;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
