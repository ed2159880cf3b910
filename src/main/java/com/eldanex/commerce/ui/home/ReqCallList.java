package com.eldanex.commerce.ui.home;

import com.eldanex.commerce.lib.http.BatchesRequest;
import com.eldanex.commerce.sdk.bean.CallRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged 1v1 call records (POST notice/v2/getcalllist.do with the page number, as
 * HomeRequest.reqCallList sends it); every entry becomes a CallRecord.
 */
public class ReqCallList extends BatchesRequest<CallRecord> {

	public ReqCallList() {
		super(true);
	}

	@Override
	public String getPageUrl(int pageNum) {
		// The POST form is the request's argument map; it is called right before each page is
		// fetched, so the page sent is always the one asked for.
		addParams("page", String.valueOf(pageNum));
		return "http://mobile.liveapp.example/notice/v2/getcalllist.do";
	}

	@Override
	public ArrayList<CallRecord> parseDataList(JSONObject content) throws Exception {
		ArrayList<CallRecord> list = new ArrayList<CallRecord>();
		JSONArray array = content.optJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(new CallRecord(array.getJSONObject(i)));
			}
		}
		return list;
	}
}
