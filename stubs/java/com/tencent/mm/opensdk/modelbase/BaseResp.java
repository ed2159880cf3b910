// Stand-in for WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk.modelbase): base type of an answer from WeChat,
// with the error codes as compile-time constants (the app uses them as switch labels).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}
}
