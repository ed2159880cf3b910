/*
 * Callback that receives a server message id together with its parsed bean.
 */
package com.eldanex.commerce.sdk.qiqi;

import com.eldanex.commerce.sdk.qiqi.bean.ScBaseBean;

public interface MessageHandler {
	void handleServerMessage(int msgid, ScBaseBean bean);

}
