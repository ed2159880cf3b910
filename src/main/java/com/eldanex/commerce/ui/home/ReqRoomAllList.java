/*
 * Fetches the recommended rooms page by page and turns each entry of a page's "list" array into a
 * RoomModel2.
 */
package com.eldanex.commerce.ui.home;

import com.eldanex.commerce.bean.RoomModel2;
import com.eldanex.commerce.lib.http.BatchesRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the recommended rooms (room/v3/rec_roomlist.do, as
 * HomeRequest.getSquareRoomAllList asks it); every entry becomes a RoomModel2.
 */
public class ReqRoomAllList extends BatchesRequest<RoomModel2> {

	@Override
	public String getPageUrl(int pageNum) {
		return "http://mobile.liveapp.example/room/v3/rec_roomlist.do?page=" + pageNum;
	}

	@Override
	public ArrayList<RoomModel2> parseDataList(JSONObject content) throws Exception {
		ArrayList<RoomModel2> list = new ArrayList<RoomModel2>();
		// A page without a "list" array gives an empty list instead of failing.
		JSONArray array = content.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(new RoomModel2(array.getJSONObject(i)));
			}
		}
		return list;
	}
}
