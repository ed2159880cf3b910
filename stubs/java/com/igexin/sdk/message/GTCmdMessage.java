// Stand-in for Getui's GTCmdMessage (com.igexin.sdk.message): result of a push command (type only).
package com.igexin.sdk.message;

public class GTCmdMessage {
	private int action;

	public int getAction() {
		return action;
	}
}
