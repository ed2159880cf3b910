/*
 * Reads two string settings and, when present, a linkip_list array into LinkAddr entries with ip
 * and port; it does not call the BaseBean parse.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取全局配置
 */
public class GlobalConfigBean extends BaseBean {
	/**
	 * 小游戏跳转连接
	 */
	public String game_car_url;

	/**
	 * //1 隐藏 、0显示 个人中心游戏入口显示
	 */
	public String person_game_isview;

	public List<LinkAddr> linkAddrs;

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		game_car_url = getString(contentJson, "bottom_game_carurl");
		person_game_isview = getString(contentJson, "person_game_isview");
		// Without linkip_list, linkAddrs keeps its prior value, which is null on a new bean.
		if (contentJson.has("linkip_list")) {
			JSONArray array = contentJson.getJSONArray("linkip_list");
			linkAddrs = new ArrayList<LinkAddr>();
			for (int i = 0; i < array.length(); i++) {
				LinkAddr addr = new LinkAddr();
				JSONObject obj = array.getJSONObject(i);
				addr.ip = getString(obj, "ip");
				addr.port = getInt(obj, "port");
				linkAddrs.add(addr);
			}
		}
	}

}
