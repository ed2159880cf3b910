/*
 * Holds whether the user's task state has changed, read from the "jobStatus" field and meant to be
 * compared with TASK_STATE_UNCHANGE or TASK_STATE_CHANGED.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;

import org.json.JSONObject;

public class UserTaskSate extends BaseBean {
	/**
	 * 没变化
	 */
	public final static int TASK_STATE_UNCHANGE = 0;
	/**
	 * 有变化
	 */
	public final static int TASK_STATE_CHANGED = 1;
	/**
	 * task sate
	 */
	private int jobStatus;

	public int getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(int jobStatus) {
		this.jobStatus = jobStatus;
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// contentJson must not be null here, since has is called on it directly; a missing key
		// leaves jobStatus unchanged.
		if (contentJson.has("jobStatus")) {
			jobStatus = getInt(contentJson, "jobStatus");
		}
	}
}
