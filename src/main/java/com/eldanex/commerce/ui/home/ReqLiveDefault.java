/*
 * Fetches the live list of one category page by page and turns each entry of a page's "list" array
 * into a HomeAnchor. The category is fixed when the request is built.
 */
package com.eldanex.commerce.ui.home;

import android.net.Uri;

import com.eldanex.commerce.lib.http.BatchesRequest;
import com.eldanex.commerce.sdk.bean.HomeAnchor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged live list of one category (index/v2/livelist.do with catetype, as
 * HomeRequest.getSquareLiveList asks it); every entry becomes a HomeAnchor.
 */
public class ReqLiveDefault extends BatchesRequest<HomeAnchor> {

	private final String category;

	public ReqLiveDefault(String category) {
		// A null category becomes the empty string, so the query always carries a catetype
		// parameter.
		this.category = category == null ? "" : category;
	}

	@Override
	public String getPageUrl(int pageNum) {
		// Uri.encode escapes the category, so spaces, '&' or non-ASCII text cannot break the
		// query.
		return "http://mobile.liveapp.example/index/v2/livelist.do?page=" + pageNum
				+ "&catetype=" + Uri.encode(category);
	}

	@Override
	public ArrayList<HomeAnchor> parseDataList(JSONObject content) throws Exception {
		ArrayList<HomeAnchor> list = new ArrayList<HomeAnchor>();
		JSONArray array = content.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(new HomeAnchor(array.getJSONObject(i)));
			}
		}
		return list;
	}
}
