/*
 * Parses another user's follow list into UserBean entries for the uid given at construction, with
 * no paging data.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 他人的关注列表
 */
public class OtherFollowList extends BaseBean {

    public long uid;

    public OtherFollowList(long uid) {
        super();
        this.uid = uid;
    }

    public List<UserBean> list = new ArrayList<>();

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        if (contentJson == null)
            return;
        // Entries are appended without clearing, and a reply without "list" leaves the list as it
        // was.
        if (contentJson.has("list")) {
            JSONArray listArray = contentJson.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                list.add(new UserBean(listArray.getJSONObject(i)));
            }
        }
    }
}
