/*
 * Parses the list array into inner RankBean objects that keep only the imgurl value, stored as
 * headImgSmall.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContributionRank extends BaseBean {
	
	public ArrayList<RankBean> list = new ArrayList<RankBean>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// Without list, the previous entries stay, since clearing happens inside this check.
		if (contentJson.has("list")){
			list.clear();
			JSONArray array = contentJson.getJSONArray("list");
			for (int i=0; i<array.length(); i++) {
				JSONObject rankObj = array.getJSONObject(i);
				RankBean rankBean = new RankBean();
				rankBean.headImgSmall = getString(rankObj, "imgurl");
				list.add(rankBean);
			}
		}
	}
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing ContributionRank, which the
	 * new RankBean() call inside parse supplies.
	 */
	public class RankBean extends BaseBean {
		public String headImgSmall;
	}
}
