/*
 * Parses one page of fans into UserBean entries with the same steps as FollowList, without a list
 * type.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 粉丝列表
 *
 */
public class FollowerList extends BaseBean {

    public int page;
    public int totalpage;
    public List<UserBean> list = new ArrayList<>();


    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        if (contentJson == null)
            return;
        // New entries are appended without clearing list, and page and totalpage stay 0 when
        // "list" or "page" is absent.
        if (contentJson.has("list")) {
            JSONArray listArray = contentJson.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                list.add(new UserBean(listArray.getJSONObject(i)));
            }

            JSONObject pageJson = getJSONObject(contentJson, "page");
            if (pageJson != null) {
                page = getInt(pageJson, "curpage", 1);
                totalpage = getInt(pageJson, "totalpage");
            }
        }
    }
}
