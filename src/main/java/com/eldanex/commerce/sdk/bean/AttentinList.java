/*
 * Parses a page of user entries. Each item of "list" is appended as a `UserBean`. When a "page"
 * object is present, `curpage` goes into `page` (default 1) and `totalpage` goes into `totalpage`.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.PageData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentinList extends PageData {

    private static final String Tag = "FollowList";
    public List<UserBean> list = new ArrayList<UserBean>();
    public int page;
    public int totalpage;

   /**
    * Both arguments are passed straight to `PageData`. This class keeps neither of them.
    */
   public  AttentinList(int request, String request_id) {
        super(request, request_id);
    }

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // Without "list", both page values stay 0, and `parse` appends without clearing.
        if(contentJson!=null&&contentJson.has("list"))
        {
            JSONArray jsonArray = contentJson.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new UserBean(jsonArray.getJSONObject(i)));
            }
            JSONObject temp_json = getJSONObject(contentJson, "page");
            if(temp_json!=null)
            {
                page = getInt(temp_json, "curpage", 1);
                totalpage = getInt(temp_json, "totalpage");
            }
        }
    }
}
