package com.eldanex.guagua.model;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/** An account's red diamond (VIP) state, as vipinfo.do answers it. */
public class VipInfo extends BaseBean {

	public final String tag;
	/** Months of red diamond held, and the texts shown with them. */
	public int count;
	public String price, total, bonus, note;

	public VipInfo(String tag) {
		this.tag = tag;
	}

	@Override
	public void parse(JSONObject content) throws Exception {
		count = getInt(content, "count");
		price = getString(content, "price");
		total = getString(content, "total");
		bonus = getString(content, "bonus");
		note = getString(content, "note");
	}
}
