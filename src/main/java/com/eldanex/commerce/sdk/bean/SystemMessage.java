/*
 * Turns a page of system notices into Message objects. After the base parse, each element of
 * "list" becomes a Message titled with a fixed label, and the "page" object supplies the current
 * and total page numbers.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.sdk.room.im.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemMessage extends BaseBean {
	private static final String Tag = "SystemMessage";

	private static final String DEFUALT_MSG_TYPE = "系统消息";

	public List<Message> list = new ArrayList<Message>();
	public int page;
	public int totalpage;

	public SystemMessage() {
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		if(contentJson != null) {
			if(contentJson != null && contentJson.has("list")) {
				JSONArray listArray = contentJson.getJSONArray("list");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject jsonObject = listArray.getJSONObject(i);
					Message msg = new Message();
					msg.setMsgTitle(DEFUALT_MSG_TYPE);
					// optString yields an empty string when a key is missing, so none of these
					// lookups throws on an incomplete notice.
					msg.setMsgId(jsonObject.optString("notice_id"));
					msg.setMsgContent(jsonObject.optString("content"));
					msg.setSendTime(jsonObject.optString("send_time"));
					msg.setMsgType(jsonObject.optString("act_type"));
					msg.setParams(jsonObject.optString("params"));
					list.add(msg);
				}
				// page and totalpage are read only when "list" is present; without a "page" object
				// both keep their previous values.
				JSONObject pageJson = getJSONObject(contentJson, "page");
				if (pageJson != null) {
					page = getInt(pageJson, "curpage", 1);
					totalpage = getInt(pageJson, "totalpage");
				}
			}
		}
	}

}
