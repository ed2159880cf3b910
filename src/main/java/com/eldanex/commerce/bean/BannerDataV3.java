/*
 * Parses a banner-list response into BannerInfo entries kept in datalist and exposed through
 * getDatalist. parse walks the list array, reads nine required string keys per entry and supplies
 * defaults for two optional keys. It keeps only entries whose cate_view_type is 0 or 1. Unlike
 * most beans here, it extends the library base directly and does not call super.parse.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerDataV3 extends com.eldanex.commerce.lib.bean.BaseBean {

	/**
	 * Assigned only here and never reassigned, so getDatalist never returns null.
	 */
	private List<BannerInfo> datalist = new ArrayList<BannerDataV3.BannerInfo>();

	public List<BannerInfo> getDatalist() {
		return datalist;
	}

	public BannerDataV3() { }

	/**
	 * Each constructor argument goes into the field of the same name; the last three fields are
	 * non-final, so they can change after construction, as the live_answer_type notes describe.
	 */
	public static class BannerInfo {
		/**
		 * 标识，1，内部连接（进房间），0,web
		 */
		public final String cate_view_type;
		/**
		 * 直播、秀场：2、手游：1、电竞：0
		 */
		public final String game_type;

		public final String title;
		public final String desc;

		/**
		 * 活动id，当作roomid使用
		 */
		public final String activity_id;

		public final String act_type;

		public final String img;
		/**
		 * web或者活动的h5地址
		 */
		public final String type;

		/**
		 * 直播间大图地址
		 */
		public final String liveroom_image_url;

		/**
		 * 用于存储横屏状态的std或hd
		 */
		public String extraInfo;

		/**
		 * banner的类型，0-普通banner 1-直播间链接/答题banner
		 * live_answer_type = 0   : 来自服务器，普通banner
		 * live_answer_type = 1   : 答题中，答题banner（需要在答题信息获取到后，将banner置为此状态，并将extraInfo设置为答题中）
		 * live_answer_type = 2   : 预告中，答题banner（需要在答题信息获取到后，将banner置为此状态）
		 * live_answer_type = 3   : 直播中，答题banner（需要在答题信息获取到后，将banner置为此状态）
		 */
		public int live_answer_type;

		/**
		 * 是否使用了title,0 不使用，1使用
		 */
		public boolean view_title;

		public BannerInfo(String cate_view_type, String game_type, String title, String desc, String activity_id, String act_type, String img, String type, String liveroom_image_url, String extraInfo, int live_answer_type, boolean view_title) {
			this.cate_view_type = cate_view_type;
			this.game_type = game_type;
			this.title = title;
			this.desc = desc;
			this.activity_id = activity_id;
			this.act_type = act_type;
			this.img = img;
			this.type = type;
			this.liveroom_image_url = liveroom_image_url;
			this.extraInfo = extraInfo;
			this.live_answer_type = live_answer_type;
			this.view_title = view_title;
		}
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		// getJSONArray throws when list is missing or is not an array, so the parse fails instead
		// of yielding an empty list.
		JSONArray array = contentJson.getJSONArray("list");
		int length = array.length();

		for (int i = 0; i < length; i ++) {
			JSONObject json = array.getJSONObject(i);

			// getString throws if a key is absent, so one incomplete entry aborts the loop;
			// entries already added stay in datalist.
			String cate_view_type = json.getString("cate_view_type");

			String game_type = json.getString("game_type");

			String title = json.getString("title");

			String desc = json.getString("desc");

			String activity_id = json.getString("activity_id");

			String act_type = json.getString("act_type");

			String img = json.getString("img");

			String type = json.getString("type");

			String liveroom_image_url = json.getString("liveroom_image_url");


			// The two optional keys default to null and to 0, the ordinary-banner type.
			String extrainfo = json.has("extrainfo") ? json.getString("extrainfo") : null;
			int answer_type = json.has("live_answer_type") ? json.getInt("live_answer_type") : 0;
			boolean view_title = getBoolean(json, "view_title");

			// Any other view type is dropped; for example, an entry with cate_view_type 2 is read
			// but never stored.
			if (cate_view_type.equals("0") || cate_view_type.equals("1")) {
				BannerInfo bannerInfo = new BannerInfo(cate_view_type, game_type, title, desc, activity_id, act_type, img, type, liveroom_image_url, extrainfo, answer_type, view_title);

				datalist.add(bannerInfo);

			}
		}
	}
}
