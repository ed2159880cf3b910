package com.eldanex.commerce.bean;

/**
 * Server photo id (pid) of one slot of the anchor certification photo grid; an empty pid marks
 * an empty slot.
 */
public class PhotoPidBean {

	private String pid;
	private int position;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
