/*
 * Event carrying whether the user info dialog should be shown (true) or hidden (false).
 */
package com.eldanex.commerce.sdk.bean;

/**
 * 显示隐藏个人信息弹窗
 */

public class RoomUserInfoDialogEvent {

	public boolean isShowing = false;// true 表示显示，false表示隐藏

	public RoomUserInfoDialogEvent(boolean isShowing) {
		this.isShowing = isShowing;
	}
	
}
