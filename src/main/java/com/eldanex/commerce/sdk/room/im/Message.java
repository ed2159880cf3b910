package com.eldanex.commerce.sdk.room.im;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A system notice. The list comes from the server; read and deleted marks are kept locally per
 * user (rows keyed by msgId and userId). Two notices are equal when their server ids are.
 */
public class Message extends SugarRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private String msgId;
	private String msgTitle;
	private String msgContent;
	/** As sent by the server, "yyyy-MM-dd HH:mm:ss". */
	private String sendTime;
	private String msgType;
	private String params;
	private String userId;
	private boolean readed;
	private boolean deleted;

	public Message() {
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Message)) {
			return false;
		}
		String other = ((Message) o).msgId;
		return msgId == null ? other == null : msgId.equals(other);
	}

	@Override
	public int hashCode() {
		return msgId == null ? 0 : msgId.hashCode();
	}
}
