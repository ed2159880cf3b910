package com.eldanex.guagua.entity;

import org.json.JSONObject;

/** A newbie mission: status 0 not done, 1 done with the reward waiting, 2 reward taken. */
public class MissionItem {
	public int taskId;
	public int status;
	public String name;
	public String text;
	public String award;
	public String url;

	public MissionItem(JSONObject o) {
		taskId = o.optInt("task_id");
		status = o.optInt("status");
		name = o.optString("task_name");
		text = o.optString("task_text");
		award = o.optString("award_text");
		url = o.optString("url");
	}
}
