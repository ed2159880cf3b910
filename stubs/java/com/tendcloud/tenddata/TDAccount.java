// Stand-in for TalkingData's TDAccount (com.tendcloud.tenddata, analytics SDK): only the account type enum.
package com.tendcloud.tenddata;

public class TDAccount {
	public enum AccountType {
		ANONYMOUS, QQ, WEIXIN, SINA_WEIBO
	}
}
