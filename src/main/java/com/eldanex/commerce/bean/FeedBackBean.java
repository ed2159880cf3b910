/*
 * Parses a response only through the BaseBean parse and adds no fields of its own.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class FeedBackBean extends BaseBean {
	
	
	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		
		/*提交成功，无返回值*/
		
	}

}
