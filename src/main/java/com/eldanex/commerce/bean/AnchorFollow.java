/*
 * Reads follow state, the id, the anchor flag and the fan count from a follow response.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class AnchorFollow extends com.eldanex.commerce.lib.bean.BaseBean {

	/**
	 * parse never assigns targetUid, so it keeps whatever value was set on the instance.
	 */
	public long targetUid;

	public boolean isFollow;
	public String guagua_id;
	public boolean is_anchor;

	/** 粉丝数目 **/
	public long fansNum;

	@Override
	public void parse(JSONObject result) throws Exception {
		this.isFollow = getBoolean(result, "isfollow");
		this.guagua_id = getString(result, "guagua_id");
		this.is_anchor = getBoolean(result, "is_anchor");
		this.fansNum = getLong(result, "fans_num");
	}

}
