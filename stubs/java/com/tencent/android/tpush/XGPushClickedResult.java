// Stand-in for Tencent XG push's XGPushClickedResult (com.tencent.android.tpush): a push result/message value.
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private String customContent;

	public String getCustomContent() {
		return customContent;
	}

	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}
}
