/*
 * Room action result that only runs the base parse; Favorite and CancleFavorite reuse it as
 * separately named result types.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class RoomBaseBean extends BaseBean {

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
	}
	
	public static class Favorite extends RoomBaseBean {
		
	}
	
	public static class CancleFavorite extends RoomBaseBean {
		
	}

}
