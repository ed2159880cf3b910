/*
 * Fetches the activities tab one page at a time, with the page number in the query, and turns each
 * entry of a page's "list" array into a LiveAct.
 */
package com.eldanex.commerce.ui.home;

import com.eldanex.commerce.bean.LiveAct;
import com.eldanex.commerce.lib.http.BatchesRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the activities tab (same feed as HomeRequest.reqSquareActivity:
 * activity/v3/getactivity.do); every entry becomes a LiveAct.
 */
public class ReqActivityList extends BatchesRequest<LiveAct> {

	@Override
	public String getPageUrl(int pageNum) {
		return "http://mobile.liveapp.example/activity/v3/getactivity.do?page=" + pageNum;
	}

	@Override
	public ArrayList<LiveAct> parseDataList(JSONObject content) throws Exception {
		ArrayList<LiveAct> list = new ArrayList<LiveAct>();
		// A page without a "list" array gives an empty list. An entry that is not a JSON object
		// throws out of the method.
		JSONArray array = content.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(new LiveAct(array.getJSONObject(i)));
			}
		}
		return list;
	}
}
