/*
 * Reads a list of user avatars: after the base parse, each element of the "list" array becomes a
 * UserFace holding its guagua_id and image URL.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户头像列表接口
 * 
 */
public class UserListFace extends BaseBean {

	public ArrayList<UserFace> list = new ArrayList<UserFace>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);

		JSONArray listArray = ProtocolParser.getArray(contentJson, "list");
		// When no array comes back, the list is left as it was.
		if (listArray != null) {
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject anchorObj = listArray.getJSONObject(i);
				UserFace userFace = new UserFace(anchorObj);
				list.add(userFace);
			}
		}
	}

	/**
	 * UserFace is an inner, non-static class, so each instance holds a reference to the
	 * UserListFace that created it.
	 */
	public class UserFace extends BaseBean {
		public String face;// 头像
		public String guagua_id;

		public UserFace() {

		}

		public UserFace(JSONObject json) {
			guagua_id = getString(json, "guagua_id");
			face = getString(json, "imgurl");
		}
	}
}
