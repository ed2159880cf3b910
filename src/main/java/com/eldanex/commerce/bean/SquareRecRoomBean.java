/*
 * Parses a page of recommended rooms by handing the page object and each list element to Gson,
 * which fills PageBean and RecRoomBean fields whose names match the JSON keys. The whole response
 * is also written to the error log on every parse.
 */
package com.eldanex.commerce.bean;

import android.util.Log;

import com.eldanex.commerce.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquareRecRoomBean extends BaseBean {

    private static final String TAG = "SquareRecRoomBean";

    private PageBean page;
    private List<RecRoomBean> list;

    @Override
    public void parse(JSONObject cJson) throws Exception {
        super.parse(cJson);

        Log.e(TAG, cJson.toString());


        page = GsonUtils.getGson().fromJson(cJson.optJSONObject("page").toString(), PageBean.class);

        // A new list replaces any previous one, so repeated parses do not accumulate rooms.
        list = new ArrayList<>();
        JSONArray listArray = cJson.optJSONArray("list");
        for (int i = 0; i < listArray.length(); i++) {
            JSONObject roomJson = listArray.optJSONObject(i);
            RecRoomBean recRoomBean = GsonUtils.getGson().fromJson(roomJson.toString(), RecRoomBean.class);
            list.add(recRoomBean);
        }
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<RecRoomBean> getList() {
        return list;
    }

    public void setList(List<RecRoomBean> list) {
        this.list = list;
    }

    /**
     * Its two private fields have no accessors here; Gson fills them by matching the totalpage and
     * curpage keys.
     */
    public class PageBean {

        private int totalpage;
        private int curpage;

    }

    /**
     * Every field is a String, so numeric JSON values such as online counts arrive in their text
     * form.
     */
    public class RecRoomBean {

        public String roomid;
        public String room_name;
        public String imgurl_hd;
        public String guagua_id;
        public String online;
        public String score;
        public String income;

        public String v_type;

    }
}
