/*
 * Serializable photo record with an image URL, an owner id, pid, pos and a commit flag.
 * MyAnchorInfoEvent fills only imgurl and guagua_id through the setters, so the other fields stay
 * at null or false there.
 */
package com.eldanex.commerce.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable{

	private String imgurl;
	private String guagua_id;
	private String pid , pos;
	private boolean isCommit;

	public boolean isCommit() {
		return isCommit;
	}

	public void setCommit(boolean isCommit) {
		this.isCommit = isCommit;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getGuagua_id() {
		return guagua_id;
	}

	public void setGuagua_id(String guagua_id) {
		this.guagua_id = guagua_id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

}
