/*
 * Reads another user's follow status, guagua_id, anchor flag and fan count from one response
 * object.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class PersonalOtherInfoFollow extends BaseBean {

	/**
	 * parse does not set targetUid, so it keeps whatever the caller assigned; parse also skips
	 * super.parse, so no base fields are read.
	 */
	public long targetUid;// 目标UId
	public boolean isFollow;// 是否关注
	public String guagua_id;// 主播id
	public boolean is_anchor;// 是否是主播
	public long fansNum;// 粉丝数

	@Override
	public void parse(JSONObject result) throws Exception {
		isFollow = getBoolean(result, "isfollow");
		guagua_id = getString(result, "guagua_id");
		is_anchor = getBoolean(result, "is_anchor");
		fansNum = getLong(result, "fans_num");
	}

}
