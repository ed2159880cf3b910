/*
 * Fetches the followed users 20 to a page and turns each entry of a page's "list" array into a
 * UserBean.
 */
package com.eldanex.commerce.ui.home;

import com.eldanex.commerce.lib.http.BatchesRequest;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.UserBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the users the current user follows (my/v2/followlist.do with viewtype 1, as
 * RoomRequest.reqUserFollowList asks it).
 */
public class ReqAttention extends BatchesRequest<UserBean> {

	private static final int PAGE_SIZE = 20;

	@Override
	public String getPageUrl(int pageNum) {
		// The user id is read each time a page URL is built, so each page asks for the id
		// UserManager holds at that moment.
		return "http://api.example/my/v2/followlist.do?page=" + pageNum
				+ "&guagua_id=" + UserManager.getUserID()
				+ "&pagesize=" + PAGE_SIZE
				+ "&viewtype=1";
	}

	@Override
	public ArrayList<UserBean> parseDataList(JSONObject content) throws Exception {
		ArrayList<UserBean> list = new ArrayList<UserBean>();
		// A page without a "list" array gives an empty list rather than an error.
		JSONArray array = content.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(new UserBean(array.getJSONObject(i)));
			}
		}
		return list;
	}
}
