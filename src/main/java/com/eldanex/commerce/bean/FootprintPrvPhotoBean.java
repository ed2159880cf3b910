/*
 * Parses a paged list response. When the state field is 0, Gson reads the page object and builds
 * one ListBean per element of the list array, forcing each online_num to "2". PageBean holds two
 * page numbers, and ListBean is a flat record of string and int values with getters and setters.
 * Any other state, or a missing key, leaves page or list untouched, so both stay null on a fresh
 * bean.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FootprintPrvPhotoBean extends BaseBean {
    /**
     * page : {"totalpage":2,"curpage":1}
     */
    private PageBean page;
    /**
     * Each parse that finds a list key builds a new list here; it does not append to the old one.
     */
    private List<ListBean> list;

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

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // BaseBean's parse runs first; the state value read next then gates all further parsing.
        super.parse(contentJson);
        int state = getInt(contentJson, "state");
        // A nonzero state skips everything, so page and list keep their earlier values.
        if (state == 0) {
            if (contentJson != null) {
                if (contentJson.has("page")) {
                    page = GsonUtils.getGson().fromJson("" + contentJson.optJSONObject("page"), PageBean.class);
                }
                if(contentJson.has("list")) {
                    list = new ArrayList<ListBean>();
                    JSONArray array = getArray(contentJson, "list");
                    for (int i = 0; i < array.length(); i++) {
                        ListBean listBean = GsonUtils.getGson()
                                .fromJson(array.optJSONObject(i).toString(), ListBean.class);
                        // Replaces whatever online_num the JSON carried with the constant "2" for
                        // every entry.
                        listBean.setOnline_num("2");
                        list.add(listBean);
                    }

                }
            }
        }
    }



    /**
     * Gson target for the page object; when a key is absent, the int keeps its default of 0.
     */
    public static class PageBean {
        /**
         * totalpage : 2
         * curpage : 1
         */

        private int totalpage;
        private int curpage;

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
     * Gson target for each list element; fields missing from the element keep Java defaults of
     * null, false or 0.
     */
    public static class ListBean {

        private String face_imgurl;
        private String room_id;
        private boolean is_anchor;
        private String live_data;
        private String guagua_name;

        private String anchor_grade;
        private String gender;
        private String online_num;
        private String signature;

        private String online_status;
        /**
         * weight and v_type are the only int fields, so a non-numeric JSON value for either makes
         * Gson throw.
         */
        private int weight;
        private String guagua_id;
        private int v_type;
        private String imgurl;
        private String room_name;
        private String province;
        private String user_level;
        private String goods_num;
        private String view_time;
        private String link_price;

        public String getFace_imgurl() {
            return face_imgurl;
        }

        public void setFace_imgurl(String face_imgurl) {
            this.face_imgurl = face_imgurl;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public boolean isIs_anchor() {
            return is_anchor;
        }

        public void setIs_anchor(boolean is_anchor) {
            this.is_anchor = is_anchor;
        }

        public String getLive_data() {
            return live_data;
        }

        public void setLive_data(String live_data) {
            this.live_data = live_data;
        }

        public String getLink_price() {
            return link_price;
        }

        public void setLink_price(String link_price) {
            this.link_price = link_price;
        }

        public String getGuagua_name() {
            return guagua_name;
        }

        public void setGuagua_name(String guagua_name) {
            this.guagua_name = guagua_name;
        }

        public String getAnchor_grade() {
            return anchor_grade;
        }

        public void setAnchor_grade(String anchor_grade) {
            this.anchor_grade = anchor_grade;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getOnline_num() {
            return online_num;
        }

        /**
         * parse calls this with "2" after Gson has filled the bean.
         */
        public void setOnline_num(String online_num) {
            this.online_num = online_num;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getOnline_status() {
            return online_status;
        }

        public void setOnline_status(String online_status) {
            this.online_status = online_status;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getGuagua_id() {
            return guagua_id;
        }

        public void setGuagua_id(String guagua_id) {
            this.guagua_id = guagua_id;
        }

        public int getV_type() {
            return v_type;
        }

        public void setV_type(int v_type) {
            this.v_type = v_type;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getUser_level() {
            return user_level;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getView_time() {
            return view_time;
        }

        public void setView_time(String view_time) {

            this.view_time = view_time;
        }
    }
}
