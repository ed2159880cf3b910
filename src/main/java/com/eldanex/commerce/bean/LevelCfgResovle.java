/*
 * Parses the level tables for users and anchors from one response into two LevelBoundary lists.
 * Each table is optional: a missing "userList" or "anchorList" key leaves that list empty. User
 * entries carry an id, while anchor entries carry a follower count and a money value instead. Both
 * lists are created once per instance and parse appends to them, so parsing twice doubles the
 * entries.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelCfgResovle extends BaseBean {
	/**
	 * The setters replace the whole list, and a later parse appends to whichever list is set at
	 * that point.
	 */
	private List<LevelBoundary> userLevelBoudary = new ArrayList<LevelBoundary>();

	public List<LevelBoundary> getUserLevelBoudary() {
		return userLevelBoudary;
	}

	public void setUserLevelBoudary(List<LevelBoundary> userLevelBoudary) {
		this.userLevelBoudary = userLevelBoudary;
	}

	public List<LevelBoundary> getAnchorLevelBoudary() {
		return anchorLevelBoudary;
	}

	public void setAnchorLevelBoudary(List<LevelBoundary> anchorLevelBoudary) {
		this.anchorLevelBoudary = anchorLevelBoudary;
	}

	private List<LevelBoundary> anchorLevelBoudary = new ArrayList<LevelBoundary>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);

		if (contentJson.has("userList")) {

			JSONArray jsonArray = contentJson.getJSONArray("userList");
			JSONObject jobj = null;
			LevelBoundary boundary = null;
			for (int index = 0; index < jsonArray.length(); index++) {
				jobj = jsonArray.getJSONObject(index);
				boundary = new LevelBoundary();
				// The "exp" value becomes the boundary value of this level.
				boundary.setBoundaryValue(getLong(jobj, "exp"));
				boundary.setLevelId(getLong(jobj, "levelId"));
				boundary.setId(getLong(jobj, "id"));
				boundary.setLevelName(getString(jobj, "levelName"));
				boundary.setLevelTye(getInt(jobj, "levelType"));
				userLevelBoudary.add(boundary);
			}
		}

		if (contentJson.has("anchorList")) {
			JSONArray jsonArray = contentJson.getJSONArray("anchorList");
			JSONObject jobj = null;
			LevelBoundary boundary = null;
			int index = 0;
			for (index = 0; index < jsonArray.length(); index++) {
				jobj = jsonArray.getJSONObject(index);
				boundary = new LevelBoundary();
				boundary.setBoundaryValue(getLong(jobj, "exp"));

				// Negative follower counts are clamped to 0: for example, -5 is stored as 0, while
				// 120 stays 120.
				long fowllowcount = getLong(jobj, "followCount");
				if (fowllowcount < 0) {
					fowllowcount = 0;
				}
				boundary.setFansCount(fowllowcount);
				boundary.setLevelId(getLong(jobj, "levelId"));
				boundary.setLevelName(getString(jobj, "levelName"));
				boundary.setLevelTye(getInt(jobj, "levelType"));
				// The "rmb" amount is stored as the level's money value; only anchor entries set
				// it.
				boundary.setMoney(getLong(jobj, "rmb"));
				anchorLevelBoudary.add(boundary);
			}
		}

	}

}
