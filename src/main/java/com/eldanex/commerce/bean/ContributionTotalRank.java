/*
 * Parses the same way as ContributionDailyRank: each element of the list array becomes a RankBean
 * with uid, amount, level, sum_out_amount, nickname, url and exp_value.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContributionTotalRank extends BaseBean {

	public ArrayList<RankBean> list = new ArrayList<RankBean>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// Clearing sits inside the key check, so a missing list leaves earlier entries in place.
		if (contentJson.has("list")) {
			list.clear();
			JSONArray array = contentJson.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject rankObj = array.getJSONObject(i);
				RankBean rankBean = new RankBean();
				rankBean.uid = getLong(rankObj, "uid");
				rankBean.amount = getDouble(rankObj, "amount");
				rankBean.level = getInt(rankObj, "level");
				rankBean.sum_out_amount = getDouble(rankObj, "sum_out_amount");
				rankBean.nickname = getString(rankObj, "nickname");
				rankBean.url = getString(rankObj, "url");
				rankBean.exp_value = getDouble(rankObj, "exp_value");

				list.add(rankBean);
			}
		}
	}

}
