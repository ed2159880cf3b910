/*
 * Parses one page of call records. Each entry of the "list" array is appended as a `CallRecord`.
 * "page" is read only when "list" exists, with `curpage` defaulting to 1.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorCallResolve extends BaseBean {

	public int curpage;
	public int totalpage;
	/**
	 * `parse` appends without clearing, so parsing twice into the same object collects both pages.
	 */
	public List<CallRecord> list = new ArrayList<>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// Without a "list" key, both page numbers stay 0.
		if (contentJson != null && contentJson.has("list")) {
			JSONArray jsonArray = contentJson.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(new CallRecord(jsonArray.getJSONObject(i)));
			}

			JSONObject temp_json = getJSONObject(contentJson, "page");
			if (temp_json != null) {
				curpage = getInt(temp_json, "curpage", 1);
				totalpage = getInt(temp_json, "totalpage");
			}

		}
	}

}
