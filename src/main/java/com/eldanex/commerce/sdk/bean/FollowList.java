/*
 * Holds one page of followed users parsed from a JSON reply, tagged with the list type the caller
 * chose. parse appends a UserBean for each entry of "list" and, when a "page" object sits beside
 * it, records the current and total page numbers.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注列表
 */
public class FollowList extends BaseBean {
    private static final String Tag = "FollowList";
    /**
     * 首页
     */
    public static final String TYPE_HOME_PAGE = "1";
    /**
     * 广场
     */
    public static final String TYPE_SQUARE = "3";
    /**
     * 广场关注
     */
    public static final String TYPE_SQUARE_ATTENTION = "5";

    public static final String TYPE_USER_CENTER = "7";
    public String mType="";

    public int page;
    public int totalpage;
    public List<UserBean> list = new ArrayList<>();

    /**
     * The type is stored as given; parse never reads or changes it.
     */
    public FollowList(String type) {
        mType=type;
    }

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        if (contentJson == null)
            return;
        // Entries are appended, never cleared, so parsing twice into the same instance doubles the
        // list; paging is read only when "list" exists.
        if (contentJson.has("list")) {
            JSONArray listArray = contentJson.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                list.add(new UserBean(listArray.getJSONObject(i)));
            }

            JSONObject pageJson = getJSONObject(contentJson, "page");
            if (pageJson != null) {
                // curpage goes through the three-argument getInt with 1, while totalpage uses the
                // two-argument form.
                page = getInt(pageJson, "curpage", 1);
                totalpage = getInt(pageJson, "totalpage");
            }
        }
    }

}
