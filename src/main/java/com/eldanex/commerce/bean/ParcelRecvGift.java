/*
 * Holds two flags from a gift-receipt response; getBoolean throws JSONException when either key is
 * absent.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class ParcelRecvGift extends BaseBean{
	
	public boolean isgoods , iscoins; 

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		isgoods = contentJson.getBoolean("isgoods");
		iscoins = contentJson.getBoolean("iscoins");
	}

}
