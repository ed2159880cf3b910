/*
 * Parses a paged list of activities: page numbers come from the nested page object and each
 * element of the list array becomes a LiveAct.
 */
package com.eldanex.commerce.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActCurrent extends com.eldanex.commerce.lib.bean.BaseBean {

	public int curpage;
	public int totalpage;
	public List<LiveAct> list;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		JSONObject page = contentJson.getJSONObject("page");
		curpage = page.getInt("curpage");
		totalpage = page.getInt("totalpage");
		// A new list is made on every parse, so parsing again replaces the entries rather than
		// adding to them.
		list = new ArrayList<LiveAct>();
		JSONArray activities = contentJson.getJSONArray("list");
		int size = activities.length();
		for (int index = 0; index < size; index++) {
			JSONObject activity = activities.getJSONObject(index);
			LiveAct liveAct = new LiveAct(activity);
			list.add(liveAct);
		}

		Log.i("ActCurrent", contentJson.toString());

	}

}
