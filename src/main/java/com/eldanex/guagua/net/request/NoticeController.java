package com.eldanex.guagua.net.request;

import android.content.Context;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.guagua.bean.Notice;
import com.eldanex.guagua.bean.NoticeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the notice screens: the summary of each kind (unread count, latest) and the list of
 * one kind ("1" on-mic notices of followed anchors, "2" system notices). The answers are posted on
 * the app's event bus with the tag of the screen that asked.
 */
public class NoticeController extends BaseRequest {

	private static final String HOST = "http://mobile.liveapp.example";

	/** The notice kinds with their unread counts. */
	public static class Summary extends BaseBean {
		public final String tag;
		public ArrayList<Notice> notices = new ArrayList<Notice>();

		Summary(String tag) {
			this.tag = tag;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
			JSONArray list = getArray(content, "list");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				Notice n = new Notice();
				n.type = getInt(o, "type");
				n.title = getString(o, "title");
				n.latest = getString(o, "latest");
				n.unreadCount = getInt(o, "unread");
				notices.add(n);
			}
		}
	}

	/** The notices of one kind. */
	public static class ItemList extends BaseBean {
		public final String tag;
		public final String type;
		public ArrayList<NoticeItem> items = new ArrayList<NoticeItem>();

		ItemList(String tag, String type) {
			this.tag = tag;
			this.type = type;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
			JSONArray list = getArray(content, "list");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				NoticeItem n = new NoticeItem();
				if ("2".equals(type)) { // system notice: act_type 1 opens params as a web page
					n.id = getString(o, "notice_id");
					n.type = getInt(o, "act_type");
					n.title = getString(o, "content");
					n.content = getString(o, "content");
					n.link = getString(o, "params");
					n.time = getString(o, "send_time");
				} else {
					n.id = getString(o, "id");
					n.type = 2;
					n.title = getString(o, "title");
					n.content = getString(o, "content");
					n.link = getString(o, "roomid");
					n.userId = getLong(o, "guagua_id");
					n.time = getString(o, "time");
					n.face = getString(o, "imgurl");
				}
				items.add(n);
			}
		}
	}

	private final String tag;

	public NoticeController(Context context) {
		this.tag = context.toString();
	}

	public String getTag() {
		return tag;
	}

	public void requestNoticeSummary() {
		get(HOST + "/notice/getnoticesummary.do", new HashMap<String, String>(), null, new Summary(tag));
	}

	public void requestNoticeList(String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		String path = "2".equals(type) ? "/notice/getsysnoticelist.do" : "/notice/getmicnoticelist.do";
		get(HOST + path, params, null, new ItemList(tag, type));
	}
}
