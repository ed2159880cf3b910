package com.eldanex.guagua.model;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A prize won in the lucky draw: who won it, what, and when. */
public class PrizeItem {

	public String nickname;
	public String prize;
	public String time;

	/** The answer of sweepwinners.do: the user's own prizes and the latest winners. */
	public static class ListResult extends BaseBean {
		public final String tag;
		public final List<PrizeItem> mine = new ArrayList<PrizeItem>();
		public final List<PrizeItem> winners = new ArrayList<PrizeItem>();

		public ListResult(String tag) {
			this.tag = tag;
		}

		@Override
		public void parse(JSONObject content) throws Exception {
			read(content.optJSONArray("mine"), mine);
			read(content.optJSONArray("winners"), winners);
		}

		private void read(JSONArray array, List<PrizeItem> into) {
			if (array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				PrizeItem item = new PrizeItem();
				item.nickname = o.optString("nickname");
				item.prize = o.optString("prize");
				item.time = o.optString("time");
				into.add(item);
			}
		}
	}
}
