/*
 * Collects the followers of the user given by uid: parse first lets the base class read its own
 * fields, then appends one UserBean per element of the "list" array.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 被关注人的粉丝列表
 */
public class OtherFollowerList extends BaseBean {

	// 被关注用户的粉丝列表
	public List<UserBean> list = new ArrayList<UserBean>();
	public long uid;

	public OtherFollowerList(long uid) {
		this.uid = uid;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// A null body or a missing "list" key leaves the list as it was, and calling parse again
		// appends to it rather than replacing it.
		if (contentJson != null && contentJson.has("list")) {
			JSONArray listArray = contentJson.getJSONArray("list");
			for (int i = 0; i < listArray.length(); i++) {
				list.add(new UserBean(listArray.getJSONObject(i)));
			}
		}
	}
}
