package com.eldanex.guagua.model;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The lucky-draw state as the server answers it (sweepinfo.do, sweeppoints.do, sweepspin.do):
 * the user's points, how many prizes he has won, the rules page, the result texts by code and,
 * for a draw, the cell the roll stops on.
 */
public class SweepInfo extends BaseBean {

	public static final int KIND_INFO = 0, KIND_POINTS = 1, KIND_SPIN = 2;

	/** A result text ("100": the text for the last draw). */
	public static class Message {
		public String text;
	}

	public final String tag;
	public final int kind;
	public int points;
	public int winCount;
	public String ruleUrl;
	public Map<String, Message> messages = new HashMap<String, Message>();
	/** The cell (0-15) the last draw stopped on, -1 when none. */
	public int index = -1;

	public SweepInfo(String tag, int kind) {
		this.tag = tag;
		this.kind = kind;
	}

	@Override
	public void parse(JSONObject content) throws Exception {
		points = getInt(content, "points");
		winCount = getInt(content, "win_count");
		ruleUrl = content.has("rule_url") ? getString(content, "rule_url") : null;
		index = getInt(content, "index", -1);
		JSONObject msgs = content.optJSONObject("messages");
		if (msgs != null) {
			Iterator<String> keys = msgs.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Message m = new Message();
				m.text = msgs.optString(key);
				messages.put(key, m);
			}
		}
	}
}
