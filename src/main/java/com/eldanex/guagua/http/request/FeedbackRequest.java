/*
 * Each submit posts the title and content as form fields without checking them for empty values. A
 * StatusRequest subclass built with the same tag and registered on the event bus gets onSuccess or
 * onFail for the answer.
 */
package com.eldanex.guagua.http.request;

import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.guagua.http.callback.StatusRequest;

import java.util.HashMap;
import java.util.Map;

/** Sends the user's feedback (user/user_feedback.do); the answer is a StatusRequest.Result with this tag. */
public class FeedbackRequest extends BaseRequest {

	private final String tag;

	public FeedbackRequest(String tag) {
		this.tag = tag;
	}

	public void submit(String title, String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		params.put("content", content);
		post("http://mobile.liveapp.example/user/user_feedback.do", params, null, new StatusRequest.Result(tag));
	}
}
