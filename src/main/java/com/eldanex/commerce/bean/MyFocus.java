/*
 * Parses a followed-rooms response into a list of FocusBean rows, one for each entry of the list
 * array. The list object is created once and refilled in place, so a reference a caller holds sees
 * every new parse.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFocus extends BaseBean {
	
	public ArrayList<FocusBean> list = new ArrayList<MyFocus.FocusBean>();
	
	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		// Without a list key the old entries are kept; only when the key exists is the list
		// cleared before it is refilled.
		if (contentJson.has("list")) {
			list.clear();
			JSONArray jsonArray = contentJson.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FocusBean fBean = new FocusBean();
				// The JSON key is face_imgurl, while the field is spelled face_imagurl.
				fBean.face_imagurl =getString(jsonObject, "face_imgurl");
				fBean.room_id =getString(jsonObject, "room_id");
				fBean.room_name =getString(jsonObject, "room_name");
				fBean.is_anchor =getBoolean(jsonObject, "is_anchor");
				fBean.live_data =getString(jsonObject, "live_data");
				fBean.link_price =getString(jsonObject, "link_price");
				fBean.guagua_name =getString(jsonObject, "guagua_name");
				fBean.anchor_grade =getString(jsonObject, "anchor_grade");
				fBean.gender =getString(jsonObject, "gender");
				fBean.online_num =getString(jsonObject, "online_num");
				fBean.signature =getString(jsonObject, "signature");
				fBean.online_status =getString(jsonObject, "online_status");
				fBean.guagua_id =getString(jsonObject, "guagua_id");
				fBean.v_type =getInt(jsonObject, "v_type");
				fBean.imgurl =getString(jsonObject, "imgurl");
				fBean.province =getString(jsonObject, "province");
				fBean.user_level =getString(jsonObject, "user_level");
				fBean.goods_num = getString(jsonObject, "goods_num");
				list.add(fBean);
			}
		}
	}
	
	
	/**
	 * FocusBean is a non-static inner class, so each row keeps a reference to its MyFocus and can
	 * only be created through one. Most values, even counts and grades, are kept as strings.
	 */
	public class FocusBean extends BaseBean {
		public String face_imagurl;
		public String room_id;
		public String room_name;
		public String province;
		public boolean is_anchor;
		public String live_data;
		public String link_price;
		public String guagua_name;
		public String anchor_grade;
		public String gender;
		public String online_num;
		public String signature;
		public String online_status;
		public String guagua_id;
		public int v_type;
		public String imgurl;
		public String user_level;
		public String goods_num;
	}
}
