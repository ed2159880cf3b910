package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of /system/geteffect.do: the effect animation packages (gift, enter-room, level and
 * medal effects), content.list[] of {id, url}. id is the base goods id, level id or
 * medal id the package belongs to; url is the zip to download.
 */
public class ZipResource extends BaseBean {
	private static final long serialVersionUID = 1L;

	public List<Item> list = new ArrayList<Item>();

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
		JSONArray array = getArray(contentJson, "list");
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = getJSONObject(array, i);
			if (obj == null) {
				continue;
			}
			Item item = new Item();
			item.id = getString(obj, "id");
			item.url = getString(obj, "url");
			if (item.id.length() > 0 && item.url.length() > 0) {
				list.add(item);
			}
		}
	}

	public static class Item {
		public String id;
		public String url;
	}
}
