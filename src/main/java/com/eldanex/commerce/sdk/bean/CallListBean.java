/*
 * `parse` stores only the raw JSON object. `page` and `list` are never filled by it; they change
 * only through their setters. `PageBean` and `ListBean` are plain holders that callers can fill
 * from that raw JSON.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class CallListBean extends BaseBean {
    /**
     * Null until `setPage` is called.
     */
    private PageBean page;
    /**
     * Null until `setList` is called.
     */
    private List<ListBean> list;
    /**
     * Starts at 2. `parse` never changes it.
     */
    public long anchor_status = 2;
    private JSONObject my_contentJson;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // Keeps a reference to the caller's object, not a copy. `super.parse` is not called, so no
        // base-class parsing happens.
        my_contentJson = contentJson;
    }

    /**
     * Returns null before `parse` has run.
     */
    public JSONObject getMy_contentJson() {
        return my_contentJson;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so it can be created without a `CallListBean`. Both values stay 0 until set.
     */
    public static class PageBean {
        private int curpage;
        private int totalpage;

        public int getTotalpage() {
            return totalpage;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }

        public int getCurpage() {
            return curpage;
        }

        public void setCurpage(int curpage) {
            this.curpage = curpage;
        }
    }

    /**
     * Everything except `call_status` is kept as a string, ids and ages included, so comparisons
     * with numbers need a conversion first.
     */
    public static class ListBean {
        private int call_status;
        private String imgurl_min;
        private String imgurl_mid;
        private String imgurl_max;
        private String gender;
        private String guagua_name;
        private String guagua_id;
        private String time_long;
        private String call_datetime;
        private String age;

        public String getGuagua_name() {
            return guagua_name;
        }

        public void setGuagua_name(String guagua_name) {
            this.guagua_name = guagua_name;
        }

        public int getCall_status() {
            return call_status;
        }

        public void setCall_status(int call_status) {
            this.call_status = call_status;
        }

        public String getImgurl_min() {
            return imgurl_min;
        }

        public void setImgurl_min(String imgurl_min) {
            this.imgurl_min = imgurl_min;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getTime_long() {
            return time_long;
        }
        public void setTime_long(String time_long) {
            this.time_long = time_long;
        }

        public String getImgurl_mid() {
            return imgurl_mid;
        }

        public void setImgurl_mid(String imgurl_mid) {
            this.imgurl_mid = imgurl_mid;
        }

        public String getGuagua_id() {
            return guagua_id;
        }

        public void setGuagua_id(String guagua_id) {
            this.guagua_id = guagua_id;
        }

        public String getImgurl_max() {
            return imgurl_max;
        }

        public void setImgurl_max(String imgurl_max) {
            this.imgurl_max = imgurl_max;
        }

        public String getCall_datetime() {
            return call_datetime;
        }

        public void setCall_datetime(String call_datetime) {
            this.call_datetime = call_datetime;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }
}
