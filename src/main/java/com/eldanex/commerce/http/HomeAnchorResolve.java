package com.eldanex.commerce.http;

import com.eldanex.commerce.bean.BaseBean;
import com.eldanex.commerce.sdk.bean.HomeAnchor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Anchor list of the hall (hot / new / follow) and square lists: content.list[] of anchors and
 * content.page {curpage, totalpage}. The nested classes only tell the lists apart on the EventBus.
 */
public class HomeAnchorResolve extends BaseBean {
	private static final long serialVersionUID = 1L;

	/** The list kind the request was made for (1 non-royal, 2 royal, other hot). */
	public int type = 0;

	public List<HomeAnchor> list = new ArrayList<HomeAnchor>();

	public int page;

	public int totalPage;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		JSONArray jsonArray = getArray(contentJson, "list");
		if (jsonArray != null) {
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jobj = getJSONObject(jsonArray, index);
				if (jobj != null) {
					list.add(new HomeAnchor(jobj));
				}
			}
		}
		JSONObject pageObj = getJSONObject(contentJson, "page");
		if (pageObj != null) {
			page = getInt(pageObj, "curpage", 1);
			totalPage = getInt(pageObj, "totalpage");
		}
	}

	/** 热门主播 */
	public static class Hot extends HomeAnchorResolve {
		private static final long serialVersionUID = 1L;
	}

	/** 最新主播 */
	public static class New extends HomeAnchorResolve {
		private static final long serialVersionUID = 1L;
	}

	/** 关注的主播 */
	public static class Follow extends HomeAnchorResolve {
		private static final long serialVersionUID = 1L;
	}
}
