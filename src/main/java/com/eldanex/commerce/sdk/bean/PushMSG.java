/*
 * Models a pushed message built from JSON in two ways: the JSON constructor reads sender id,
 * nickname, head image, uuid and type, while parse reads the same sender fields plus content and
 * then strips a leading "nickname:" prefix from it. parse leaves type at its current value.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class PushMSG extends BaseBean {

	public String content;
	public String userID;
	/**
	 * relation starts at -1; both fill paths set it to 2 when isFollower is true and to 1
	 * otherwise.
	 */
	public int relation = -1;
	public String name;
	public String smallHead;
	public int openType;
	public int type = -1;
	public int notificationBasicStyle;
	public int notificationBuilderID;
	public String uuid;

	public PushMSG() {
	}

	public PushMSG(JSONObject jsonObject) {

		this.userID = getString(jsonObject, "senderUid");
		this.relation = getBoolean(jsonObject, "isFollower") ? 2
				: 1;
		this.name = getString(jsonObject, "nickname");
		this.smallHead = getString(jsonObject, "head");
		this.uuid = getString(jsonObject, "uuid");
		this.type = getInt(jsonObject, "type");
	}

	@Override
	public void parse(JSONObject jsonObject) {
		this.content = getString(jsonObject, "content");
		this.userID = getString(jsonObject, "senderUid");
		this.relation = getBoolean(jsonObject, "isFollower") ? 2
				: 1;
		this.name = getString(jsonObject, "nickname");
		this.smallHead = getString(jsonObject, "head");
		this.uuid = getString(jsonObject, "uuid");
		// 去掉内容前的"昵称:"前缀
		if(content.startsWith(name+":")){
			content = content.substring(name.length()+1);
		}
	}
}
