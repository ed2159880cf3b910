/*
 * Parses a blocked-user list into HomeAnchor objects, mapping id, nickname, description and img
 * onto the anchor's fields.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.sdk.bean.HomeAnchor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackList extends com.eldanex.commerce.lib.bean.BaseBean {

	public ArrayList<HomeAnchor> list = new ArrayList<HomeAnchor>();
	

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// The list is cleared before the key check, so a response without list leaves it empty
		// rather than holding old entries.
		list.clear();
		if (contentJson.has("list")){
		JSONArray array = contentJson.getJSONArray("list");
		for( int i=0; i<array.length(); i++ ) {
			JSONObject obj = array.getJSONObject(i);
			HomeAnchor anchor = new HomeAnchor();
			// The numeric id is read as a long and stored as its decimal string, so 1024 becomes
			// "1024"; a missing key throws and stops the loop.
			anchor.guagua_id = Long.toString(obj.getLong("id"));
			anchor.userName = obj.getString("nickname");
			anchor.description = obj.getString("description");
			anchor.smallHeadImg = obj.getString("img");
	
			list.add(anchor);
			
		}
		}
	}



}
