package com.eldanex.commerce.ui.home;

import com.eldanex.commerce.bean.GameListBean;
import com.eldanex.commerce.lib.http.BatchesRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the game tab: the game entries of the activity feed (activity/v3/getactivity.do
 * with type=game); every entry becomes a GameListBean. The screen puts the banner in front
 * itself.
 */
public class ReqTabGame extends BatchesRequest<Object> {

	@Override
	public String getPageUrl(int pageNum) {
		return "http://mobile.liveapp.example/activity/v3/getactivity.do?type=game&page=" + pageNum;
	}

	@Override
	public ArrayList<Object> parseDataList(JSONObject content) throws Exception {
		ArrayList<Object> list = new ArrayList<Object>();
		JSONArray array = content.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				String viewTitle = json.optString("view_title");
				list.add(new GameListBean(json.optString("title"), json.optString("desc"),
						json.optInt("activity_id"), json.optString("act_type"), json.optString("img"),
						json.optString("type"), "1".equals(viewTitle) || "true".equals(viewTitle)));
			}
		}
		return list;
	}
}
