/*
 * After the base parse, reads an id string and an integer type from the response.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class CleanLookHisBean extends BaseBean {

	public String id;
	public int type;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
		id=getString(contentJson,"id");
		type=getInt(contentJson,"type");

    }
}
