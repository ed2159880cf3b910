package com.eldanex.commerce.ui.home;

import com.eldanex.commerce.lib.http.BatchesRequest;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.HomeAnchor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the 1v1 (link-mic) anchors of the hall (index/halllist.do, as
 * HomeRequest.reqAnchorList asks it); every entry becomes a HomeAnchor. The screens add the
 * banner themselves and sort by the anchors' hall states.
 */
public class ReqOnlyWheat extends BatchesRequest<Object> {

	@Override
	public String getPageUrl(int pageNum) {
		return "http://mobile.liveapp.example/index/halllist.do?type=hot&page=" + pageNum
				+ "&userid=" + UserManager.getUserID();
	}

	@Override
	public ArrayList<Object> parseDataList(JSONObject content) throws Exception {
		ArrayList<Object> list = new ArrayList<Object>();
		JSONArray array = content.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(new HomeAnchor(array.getJSONObject(i)));
			}
		}
		return list;
	}
}
