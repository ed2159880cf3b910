/*
 * Parses one page of search results for the searchKey given at construction. It reads page numbers
 * from "page" and builds one SearchResult per object in "list" through SearchResult's JSONObject
 * constructor.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultResole extends com.eldanex.commerce.lib.bean.BaseBean {

	public int totalSize;
	public int totalPage;
	public int curPage;
	public ArrayList<SearchResult> searchResults;
	public String searchKey;

	public SearchResultResole(String searchKey) {
		this.searchKey = searchKey;
	}

	@Override
	public void parse(JSONObject c) throws Exception {

		JSONObject json = getJSONObject(c, "page");
		// Without a "page" object, curPage and totalPage keep their previous values, 0 on a fresh
		// instance.
		if (json != null) {
			curPage = getInt(json, "curpage",1);
			totalPage = getInt(json, "totalpage");
		}

		// searchResults is replaced on each parse, so it holds only the latest page and is empty
		// when no array is found.
		searchResults = new ArrayList<SearchResult>();
		JSONArray jsonArray = getArray(c, "list");
		JSONObject jsonObj = null;
		SearchResult searchResult = null;
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObj = jsonArray.getJSONObject(i);
				searchResult = new SearchResult(jsonObj);
				searchResults.add(searchResult);
			}
		}
	}

}
