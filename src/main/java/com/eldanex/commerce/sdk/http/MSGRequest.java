/*
 * Sends message-related requests through the inherited get and post. Each method builds a
 * parameter map from its argument plus identity values read from LiveSDKManager, and returns the
 * int that get or post gives back. uploadChinalID and uploadXGToken send the same keys to the same
 * report endpoint with the same UploadChinalID handler; they differ only in insertion order, which
 * does not change the HashMap's content.
 */
package com.eldanex.commerce.sdk.http;

import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.MSGFeedBack;
import com.eldanex.commerce.sdk.bean.SendMSG;
import com.eldanex.commerce.sdk.bean.UploadChinalID;

import java.util.HashMap;
import java.util.Map;

public class MSGRequest extends BaseRequest{
	public int uploadChinalID(String chinalID){
		Map<String, String> params = new HashMap<String, String>();
        params.put("token", chinalID);
        params.put("openid", LiveSDKManager.getInstance().getOpenId());
        params.put("accesstoken", LiveSDKManager.getInstance().getAccessToken());
        params.put("webToken", LiveSDKManager.getInstance().getWebToken());
        return get("http://juhe.m.live.example/message/reportToken", params, null, new UploadChinalID());
	}
	
	public int uploadXGToken(String token){
		Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("openid", LiveSDKManager.getInstance().getOpenId());
        params.put("webToken", LiveSDKManager.getInstance().getWebToken());
        params.put("accesstoken", LiveSDKManager.getInstance().getAccessToken());
        return get("http://juhe.m.live.example/message/reportToken", params, null, new UploadChinalID());
	}
	
	/**
	 * The caller's object is attached to the SendMSG handler with setTag, so it can be recovered
	 * with the response; this call uses post rather than get.
	 */
	public int sendMSG(String userID ,String content, Object obj){
	    Map<String, String> params = new HashMap<String, String>();
        params.put("targetUid", userID);
        params.put("content", content);
        params.put("openid", LiveSDKManager.getInstance().getOpenId());
        params.put("accesstoken", LiveSDKManager.getInstance().getAccessToken());
        params.put("webToken", LiveSDKManager.getInstance().getWebToken());
        SendMSG sendMSG = new SendMSG();
        sendMSG.setTag(obj);
        return post("http://juhe.m.live.example/message/sendMsg", params, null, sendMSG);
	}
	
	/**
	 * Sends only the web token and the message uuid, without openid or access token.
	 */
	public int msgFeedBack(String uuid){
	    Map<String, String> params = new HashMap<String, String>();
        params.put("webToken", LiveSDKManager.getInstance().getWebToken());
        params.put("uuid", uuid);
        return post("http://juhe.m.live.example/message/msgFeedback", params, null, new MSGFeedBack());
	}
}
