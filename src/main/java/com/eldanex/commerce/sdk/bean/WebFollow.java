/*
 * Holds one user's follow state read from a JSON object: whether followed, the user id, whether
 * the user is an anchor, and a fan count; targetUid is never set by parse.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class WebFollow extends BaseBean{
	
	public String guagua_id;
	public boolean isFollow;
	public boolean is_anchor;
	public long fansNum;
	public long targetUid;
	
	@Override
	public void parse(JSONObject result) throws Exception {

		isFollow =  getBoolean(result, "isfollow");
		
		guagua_id =  getString(result, "guagua_id");
		is_anchor =  getBoolean(result, "is_anchor");
		fansNum = getLong(result, "fans_num");
	}
}
