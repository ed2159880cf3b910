package com.eldanex.commerce.bean;

/**
 * Posted by the room task dialog when the user picks a task to do; the type tells which one.
 */
public class TaskEvent {

	private final int taskType;

	public TaskEvent(int taskType) {
		this.taskType = taskType;
	}

	public int getTaskType() {
		return taskType;
	}
}
