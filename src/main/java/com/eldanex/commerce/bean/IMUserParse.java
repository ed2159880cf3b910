/*
 * Reads the "userlist" array of a JSON response into AQUserInfo entries, which getList exposes.
 * Each element supplies an id, a name and an image URL, and the fourth constructor argument is
 * always 0.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IMUserParse extends BaseBean {
	
	/**
	 * Created with the instance, so each parse call appends to the entries added by earlier calls.
	 */
	private List<AQUserInfo> list = new ArrayList<AQUserInfo>();
	public List<AQUserInfo> getList() {
		return list;
	}
	
	@Override
	public void parse(JSONObject content) throws Exception {
		
		JSONArray array = content.getJSONArray("userlist");
		final int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject json = array.getJSONObject(i);
			long uid = json.getLong("guagua_id");
			String name = json.getString("guagua_name");
			String image = json.getString("imgurl");
			list.add(new AQUserInfo(uid, name, image, 0));
			
		}
	}
	

}
