/*
 * Holds users recommended for following: parse lets the base class read its fields, then builds
 * one UserBean per element of the "list" array and appends it.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐关注
 */
public class RecommendAttentionList extends BaseBean {

	// 推荐用户的列表
	public List<UserBean> list = new ArrayList<UserBean>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// Without a body or a "list" key the list stays as it was; parse appends, so a second call
		// on the same bean adds the users again.
		if (contentJson != null && contentJson.has("list")) {
			JSONArray listArray = contentJson.getJSONArray("list");
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject jsonObject = listArray.getJSONObject(i);
				UserBean userBean = new UserBean(jsonObject);
				list.add(userBean);
			}
		}
	}
}
