/*
 * Reads one ranking entry for an activity: the registered id, activity id and rank data, plus an
 * optional gift image url.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class ActivityRank extends com.eldanex.commerce.lib.bean.BaseBean {
	// "guaguaid": "注册后返回的唯一ID",
	// "actid": "活动ID",
	// "rankdata": "进入排行时间或者送出礼物的总级别数"

	private String guaguaid;
	private String actid;
	private String rankdata;
	private String goods_imgurl;

	public ActivityRank() {
	}

	public String getGuaguaid() {
		return guaguaid;
	}

	public String getActid() {
		return actid;
	}

	public String getRankdata() {
		return rankdata;
	}

	/**
	 * 礼物图标
	 */
	public String getRankGiftImg() {
		return goods_imgurl;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		// These three keys are required; org.json getString throws JSONException if any of them is
		// missing.
		guaguaid = contentJson.getString("guaguaid");
		actid = contentJson.getString("actid");
		rankdata = contentJson.getString("rankdata");
		// goods_imgurl is optional; when absent the field keeps its previous value, which is null
		// on a fresh instance.
		if (contentJson.has("goods_imgurl")) {
			goods_imgurl = contentJson.getString("goods_imgurl");
		}
	}

}
