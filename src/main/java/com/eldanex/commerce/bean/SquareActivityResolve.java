/*
 * Parses one page of activities: the page object supplies curpage and totalpage, and each element
 * of list becomes a LiveAct appended to the list created in the constructor.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquareActivityResolve extends com.eldanex.commerce.lib.bean.BaseBean {

	public int curpage;

	public int totalpage;

	public List<LiveAct> list;

	public SquareActivityResolve() {
		super();
		list = new ArrayList<LiveAct>();
	}

	@Override
	public void parse(JSONObject cJson) throws Exception {
		super.parse(cJson);

		// getJSONObject and getInt throw if page or its counters are missing, so parse stops
		// before any entry is read.
		JSONObject pageObj = cJson.getJSONObject("page");
		this.curpage = pageObj.getInt("curpage");
		this.totalpage = pageObj.getInt("totalpage");

		JSONArray array = ProtocolParser.getArray(cJson, "list");

		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject anchorObj = array.getJSONObject(i);
				LiveAct model = new LiveAct(anchorObj);
				list.add(model);
			}
		}

	}

}
