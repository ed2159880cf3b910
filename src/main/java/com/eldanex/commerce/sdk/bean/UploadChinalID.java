package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.eventbus.subscriber.http.IResultParser;
import com.eldanex.commerce.lib.utils.ProtocolParser;

import org.json.JSONObject;

/**
 * 上传和csk客户端通信用的token
 * 
 */
public class UploadChinalID extends IResultParser<JSONObject> {
	/**
	 * flag takes the boolean "result" field of the response, read through ProtocolParser.
	 */
	public boolean flag;

	@Override
	public void parse(JSONObject result) throws Exception {
		flag = ProtocolParser.getJsonBool(result, "result");
	}
}
