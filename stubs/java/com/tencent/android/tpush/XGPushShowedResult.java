// Stand-in for Tencent XG push's XGPushShowedResult (com.tencent.android.tpush): a push result/message value.
package com.tencent.android.tpush;

public class XGPushShowedResult {
	private String content;
	private String customContent;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}
}
