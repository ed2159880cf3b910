/*
 * Holds a remaining light time and a task id, both read as longs from one JSON object.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class MedalWearBean extends BaseBean {

	public long light_surplus_time;
	public long task_id;
	

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		light_surplus_time = getLong(contentJson, "light_surplus_time");
		task_id = getLong(contentJson, "task_id");
	}

}
