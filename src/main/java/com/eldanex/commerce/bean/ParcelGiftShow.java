/*
 * Reads a gift package's id and name and counts its gifts. The strict org.json getters throw
 * JSONException when packageid, package_name or list is missing, which ends parse.
 */
package com.eldanex.commerce.bean;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParcelGiftShow extends BaseBean {
	
	private String packageid , package_name;
	private int giftNumber;

	public String getPackageId(){
		return packageid;
	}
	
	public String getPackageName(){
		return package_name;
	}
	
	public int getGiftNumber(){
		return giftNumber;
	}
	
	@Override
	public void parse(JSONObject contentJson) throws Exception {
		Log.i("ParcelGiftShow" , contentJson.toString());
		packageid = contentJson.getString("packageid");
		package_name = contentJson.getString("package_name");
		JSONArray list = contentJson.getJSONArray("list");
		// Only the entry count is kept: a list of three gifts gives giftNumber 3.
		giftNumber = list.length();
		
	}

}
