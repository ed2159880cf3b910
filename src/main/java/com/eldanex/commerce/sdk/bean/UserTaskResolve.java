/*
 * Turns a task-list response into a top-level task type plus a list of UserTask objects, one per
 * element of the "jobs" array, after the base class has read the common fields. The list is
 * created once per instance and each parse call appends to it, so parsing twice into the same
 * instance accumulates tasks.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserTaskResolve extends BaseBean {

	private int taskType;

	private List<UserTask> taskList = new ArrayList<UserTask>();

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public List<UserTask> getTaskList() {
		return taskList;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// Nothing is read unless the object has a "jobs" array; without it taskType and the list
		// keep whatever they held before.
		if (contentJson != null && contentJson.has("jobs")) {
			// The top-level type is optional; when the key is absent taskType stays at its earlier
			// value, 0 for a fresh instance.
			if (contentJson.has("newcomerOrEveryday")) {
				taskType = getInt(contentJson, "newcomerOrEveryday");
			}
			JSONArray listArray = contentJson.getJSONArray("jobs");
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject jsonObject = listArray.getJSONObject(i);
				UserTask task = new UserTask();
				task.setGuaguaId(getLong(jsonObject, "userId"));
				task.setDay(getString(jsonObject, "day"));
				task.setTaskConditionNum(getInt(jsonObject, "taskConditionNum"));
				task.setUserRecordEnd(getInt(jsonObject, "userRecordEnd"));
				task.setTokenStatus(getInt(jsonObject, "tokenStatus"));
				task.setTaskId(getLong(jsonObject, "taskId"));
				task.setTaskType(getInt(jsonObject, "taskType"));
				task.setTaskName(getString(jsonObject, "taskName"));
				task.setTaskForwardDesc(getString(jsonObject, "awardText"));
				task.setTaskText(getString(jsonObject, "taskText"));
				// Each task reads its own flag from the key "newcomperOrEveryday", which differs
				// in spelling from the top-level key above, so both strings must match the keys
				// actually sent.
				task.setNewcomerOrEveryday(getInt(jsonObject, "newcomperOrEveryday"));
				task.setTaskTagType(getInt(jsonObject, "taskTagType"));	
				task.setTaskGoodsId(getLong(jsonObject, "taskGoodsId"));
				task.setTaskBaseGoodsId(getLong(jsonObject, "taskBaseGoodsId"));			
				// Array order is kept: element i of "jobs" is appended after any tasks already in
				// the list.
				taskList.add(task);
			}
		}
	}
}
