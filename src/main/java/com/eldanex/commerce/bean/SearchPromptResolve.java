/*
 * Parses search suggestions for the searchKey given at construction. parse fills searchPromptList
 * from the "list" array and searchHighLightColor from "color".
 */
package com.eldanex.commerce.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPromptResolve extends BaseBean {

	private static final long serialVersionUID = 1L;
	public String searchKey;
	public ArrayList<String> searchPromptList;
	public String searchHighLightColor;

	public SearchPromptResolve(String searchKey) {
		super();
		this.searchKey = searchKey;
	}

	@Override
	public void parse(JSONObject c) throws JSONException {
		// The list is recreated on each parse, so a parse that finds no array leaves it empty
		// rather than null.
		searchPromptList = new ArrayList<String>();
		JSONArray searchPromptArray = getArray(c, "list");
		String searchPrompt = null;
		if (searchPromptArray != null) {
			int len = searchPromptArray.length();
			for (int i = 0; i < len; i++) {
				// The cast expects every element to be a string. An element of another type makes
				// the cast throw ClassCastException.
				searchPrompt = (String) searchPromptArray.get(i);
				if (searchPrompt != null) {
					searchPrompt = searchPrompt.trim();
					// An entry that is only whitespace is stored in its raw, untrimmed form. The
					// list therefore keeps one item per array element.
					if (TextUtils.isEmpty(searchPrompt)) {
						searchPrompt = (String) searchPromptArray.get(i);
					}
					searchPromptList.add(searchPrompt);
				} else {
					searchPromptList.add(getArrayString(searchPromptArray, i));
				}
			}
		}
		searchHighLightColor = getString(c, "color");
	}

}
