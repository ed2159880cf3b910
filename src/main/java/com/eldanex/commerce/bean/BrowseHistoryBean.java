package com.eldanex.commerce.bean;

import android.util.Log;

import com.eldanex.commerce.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrowseHistoryBean extends BaseBean {
    public PageBean page;
    public List<BroseBean> list;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        Log.e("BrowseHistory","--- "+contentJson);
        super.parse(contentJson);
        // A new list on each parse replaces earlier results.
        list = new ArrayList<BrowseHistoryBean.BroseBean>();
        // Both "page" and "list" must be present. The opt calls return null for a missing key, and
        // toString or length then throws NullPointerException.
        page = GsonUtils.getGson().fromJson(contentJson.optJSONObject("page").toString(),PageBean.class);
        JSONArray jsonArray = contentJson.optJSONArray("list");
        for (int i = 0;i<jsonArray.length();i++) {
            // Each element is turned back into a string so Gson can map it onto BroseBean by field
            // name.
            BroseBean broseBean = GsonUtils.getGson().fromJson(jsonArray.optJSONObject(i).toString(),BroseBean.class);
            list.add(broseBean);
        }
    }


    public class PageBean {
        /**
         * curpage	是	int	当前页
         * totalpage	是	int	总页数
         */
        public int curpage;
        public int totalpage;

    }

    public class BroseBean {
        /**
         * id	是	int	房间ID
         * is_anchor	是	int	是否是主播 0、不是 1、是
         * room_id	是	string	房间号
         * live_data	是	string	在线或者上次浏览时间
         * online_num	是	string	在线人数
         * guagua_id	是	string	用户id
         * guagua_name	是	string	用户名
         * room_name	是	string	房间名
         * face_imgurl	是	string	封面图片URL
         * v_type	是	int	身份标识
         * gender	是	int	性别 1、男 0、女
         * signature	是	string	个性签名
         * anchor_grade	是	string	主播等级
         * view_time	是	string	浏览上次房间的时间
         * imgurl	是	string	套餐
         */
        public String id;
        public boolean is_anchor;
        public String live_data;
        public String online_num;
        public String guagua_id;
        public String guagua_name;
        public String room_name;
        public String face_imgurl;
        public int v_type;
        public String gender;
        public String signature;
        public String anchor_grade;
        public String view_time;
        public String imgurl;
        public String room_id;
        public String online_status;

        /**
         * Two entries match only when both id and view_time match, so the same room viewed at
         * different times counts twice. Both fields must be non-null on this object, and obj must
         * be a BroseBean.
         */
        @Override
        public boolean equals(Object obj) {
            BroseBean bb = (BroseBean) obj;
            return this.id.equals(bb.id) && this.view_time.equals(bb.view_time);
        }
    }

}
