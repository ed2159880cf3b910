/*
 * Holds an anchor's id, name and face image url, and parses a response's "userinfo" array into a
 * list of Anchor objects. The no-argument constructor creates that list, and parse appends one
 * Anchor built by the JSON constructor for each array element, in order.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Anchor extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public long guagua_id;
	public String guaguaName;
	public String face;
	public int ranktype;
	public JSONArray ranklist;
	public String rank;
	public String province;
	public int relation = -1;
	public ArrayList<Anchor> list;

	public Anchor() {
		list = new ArrayList<Anchor>();
	}

	/**
	 * This constructor and the JSON one leave list null, so parse must only be called on an
	 * instance made with the no-argument constructor.
	 */
	public Anchor(long guagua_id, String guaguaName) {
		this.guagua_id = guagua_id;
		this.guaguaName = guaguaName;
	}

	public Anchor(JSONObject jsonObject) {

		// guagua_id arrives as a string and is parsed to a long; a value that is not a decimal
		// number makes Long.parseLong throw NumberFormatException.
		guagua_id = Long.parseLong(getString(jsonObject, "guagua_id"));
		guaguaName = getString(jsonObject, "guagua_name");
		face = getString(jsonObject, "imgurl");
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		JSONArray listArray = ProtocolParser.getArray(contentJson, "userinfo");

		// When getArray gives null the list is left as it was.
		if (listArray != null) {
			JSONObject anchorObj;
			Anchor anchor;
			for (int i = 0; i < listArray.length(); i++) {
				anchorObj = listArray.getJSONObject(i);
				anchor = new Anchor(anchorObj);
				list.add(anchor);
			}
		}
	}
}
