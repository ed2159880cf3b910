/*
 * Issues the follow-list and unfollow calls through BaseRequest's get, each with an answer bean
 * stamped with this object's tag. requestAnchors and requestFollows share one private request that
 * differs only in viewtype and asks for 20 entries of the given page. The AnchorList bean parses
 * the list array into AnchorItem objects and reads the total page count, and listeners tell
 * answers apart by tag, type and page.
 */
package com.eldanex.guagua.http.request;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.guagua.model.AnchorItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's follow lists (my/v2/followlist.do) and unfollowing (my/cancelfw.do). The answers are
 * posted on the app's event bus carrying this object's tag.
 */
public class AnchorRequest extends BaseRequest {

	/** Followed anchors only. */
	public static final String TYPE_ANCHORS = "1";
	/** Everyone followed. */
	public static final String TYPE_ALL = "0";

	/** One page of a follow list. */
	public static class AnchorList extends BaseBean {
		public final String tag;
		public final String type;
		public final int page;
		public int totalPage;
		public List<AnchorItem> anchors = new ArrayList<AnchorItem>();

		AnchorList(String tag, String type, int page) {
			this.tag = tag;
			this.type = type;
			this.page = page;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
			JSONArray list = getArray(content, "list");
			for (int i = 0; list != null && i < list.length(); i++) {
				anchors.add(AnchorItem.from(list.getJSONObject(i)));
			}
			JSONObject page = getJSONObject(content, "page");
			if (page != null) {
				totalPage = getInt(page, "totalpage");
			}
		}
	}

	/** The answer to unfollowing an anchor. */
	public static class Unfollow extends BaseBean {
		public final String tag;
		/**
		 * The anchor id is carried into the answer so a listener can match it to the anchor it
		 * asked about.
		 */
		public final long anchorId;

		Unfollow(String tag, long anchorId) {
			this.tag = tag;
			this.anchorId = anchorId;
		}
	}

	private final String tag;

	public AnchorRequest(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void requestAnchors(int page) {
		request(TYPE_ANCHORS, page);
	}

	public void requestFollows(int page) {
		request(TYPE_ALL, page);
	}

	private void request(String type, int page) {
		Map<String, String> params = new HashMap<String, String>();
		// The list always belongs to the logged-in user, read from UserManager when the call is
		// made. The page is sent as given, with no range check.
		params.put("guagua_id", String.valueOf(UserManager.getUserID()));
		params.put("page", String.valueOf(page));
		params.put("pagesize", "20");
		params.put("viewtype", type);
		get("http://api.example/my/v2/followlist.do", params, null, new AnchorList(tag, type, page));
	}

	public void unfollow(long anchorId) {
		Map<String, String> params = new HashMap<String, String>();
		// Here guagua_id carries the anchor to unfollow, not the current user.
		params.put("guagua_id", String.valueOf(anchorId));
		get("http://api.example/my/cancelfw.do", params, null, new Unfollow(tag, anchorId));
	}
}
