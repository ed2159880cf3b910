/*
 * Receives XG push SDK callbacks and forwards each one to the XGManager singleton, so
 * XGManager.initialize must have run first. Registration results split on error code 0: success
 * passes the token to onRegisterSuccess, and any other code goes to onRegisterError. Text
 * messages, shown notifications and clicks pass their content and custom content along. Tag
 * callbacks are ignored. The message, click and shown callbacks catch and log any exception,
 * including one from a null manager.
 */
package com.eldanex.commerce.service;

import android.content.Context;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽响应类
 */
public class XGReceiver extends XGPushBaseReceiver {
	/**
	 * SDK error code that marks a successful registration.
	 */
	public static final int XG_SUCCESS_SIGN=0;
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (errorCode == XG_SUCCESS_SIGN) {
			// Unlike the message callbacks, this path has no catch, so it depends on XGManager
			// having been initialized.
			XGManager.getInstance().onRegisterSuccess(message.getToken());
		} else {
			XGManager.getInstance().onRegisterError(errorCode);
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		XGManager.mInstance.onUnRegister(errorCode);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		try {
			XGManager.getInstance().onTextMessageSuccess(message.getContent(), message.getCustomContent());
		} catch (Exception e) {
			LogUtils.d(XGManager.TAG, "onTextMessage ", e);
		}
	}

	/**
	 * 信鸽点击通知回调
	 */
	@Override
	public void onNotifactionClickedResult(Context context,XGPushClickedResult message) {
		try {
			XGManager.log("context "+context);
			XGManager.getInstance().onNotifactionClick(context, message.getCustomContent());
		} catch (Exception e) {
			LogUtils.d(XGManager.TAG, "onNotifactionClickedResult ", e);
		}
	}

	/**
	 * 信鸽通知回调
	 */
	@Override
	public void onNotifactionShowedResult(Context context,XGPushShowedResult message){
		try {
			XGManager.getInstance().onNotifactionShowedResultSuccess(message.getContent(), message.getCustomContent());
		} catch (Exception e) {
			LogUtils.d(XGManager.TAG, "onNotifactionShowedResult ", e);
		}
	}
}
