/*
 * Holds a rank category string fixed at construction and the icon strings read from a reply's
 * "list" array; getIconList returns null until parse has run.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankModel extends BaseBean {
	public static final String RANK_TYPE_ANCHOR = "anchor";
	public static final String RANK_TYPE_USER = "user";
	List<String> mIconList;
	String mType;

	public RankModel(String type) {
		mType = type;
	}

	public String getType() {
		return mType;
	}

	public List<String> getIconList() {
		return mIconList;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		// The org.json getJSONArray call throws when "list" is absent, so the whole parse fails
		// rather than leaving an empty list.
		JSONArray jsonArray = contentJson.getJSONArray("list");
		mIconList = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			mIconList.add(jsonArray.getString(i));
		}
	}
}
