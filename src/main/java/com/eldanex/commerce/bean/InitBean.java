/*
 * Holds startup configuration decoded from one JSON response: login state, user id, assorted page
 * URLs, feature flags and several nested groups. parse reads the flat fields through the base
 * class helpers, then builds each nested group only when its key is present, leaving that field
 * null otherwise. Flags arrive in two forms: is_login is an integer compared with 1, while the
 * others go through getBoolean.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitBean extends BaseBean {
    public boolean is_login;
    public long guagua_id;
    public String default_face_url;
    public String share_url;
    public String activity_url;
    public String activity_skip_url;
    public String pay_url;
    public String game_car_url;
    public boolean is_anchor;
    public boolean isDeviceforbidden;
    public String is_verify_phone;
    /**
     * Stays null unless the response carries "live_catelist"; each element gives one category name
     * and type.
     */
    public List<LiveCategory> liveCategoryList;
    public String userlevel_page;
    public String view_game_channel;
    public int is_view_answer;
    public int is_chgpwd;
    public boolean disabled_face_on;
    public boolean disabled_nick_on;
    public String disabled_face_message;
    /**
     * Filled from "link_hall_address" with one ip and port per element; null when the key is
     * absent.
     */
    public List<LinkAddr> linkAddrs;
    public AutonymAuth autonymAuth;
    public QuickRegisterJudeBean quickRegisterJudeBean;
    public WebPageBean webPageBean;


    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // Only the value 1 means logged in; 0 or any other value yields false.
        is_login = getInt(contentJson, "is_login") == 1;
        share_url = getString(contentJson, "share_url");
        guagua_id = getLong(contentJson, "guagua_id");
        default_face_url = getString(contentJson, "default_face_url");
        pay_url = getString(contentJson, "pay_url");
        is_anchor = getBoolean(contentJson, "isanchor");
        isDeviceforbidden = getBoolean(contentJson, "isforb");
        game_car_url = getString(contentJson, "game_car_url");
        is_verify_phone = getString(contentJson, "is_verify_phone");
        // startpage is optional; when it is missing, activity_url and activity_skip_url keep their
        // previous values, which are null on a new instance.
        JSONObject startpage = getJSONObject(contentJson, "startpage");

        if (startpage != null) {
            activity_url = getString(startpage, "imgurl");
            activity_skip_url = getString(startpage, "gourl");
        }

        if (contentJson.has("live_catelist")) {
            // has() only checks that the key exists; getJSONArray still throws if the value is not
            // an array, which aborts parse and leaves every later field unset.
            JSONArray jsonArray = contentJson.getJSONArray("live_catelist");
            liveCategoryList = new ArrayList<LiveCategory>();
            JSONObject jobj = null;
            LiveCategory category = null;
            for (int index = 0; index < jsonArray.length(); index++) {
                jobj = jsonArray.getJSONObject(index);
                category = new LiveCategory();
                category.setName(getString(jobj, "cate_name"));
                category.setType(getString(jobj, "cate_type"));
                liveCategoryList.add(category);
            }
        }

        userlevel_page = getString(contentJson, "userlevel_page");
        view_game_channel = getString(contentJson, "view_game_channel");
        is_view_answer = getInt(contentJson, "is_view_answer");
        is_chgpwd = getInt(contentJson, "is_chgpwd");
        disabled_face_on = getBoolean(contentJson, "disabled_face_on");//禁用头像
        disabled_nick_on = getBoolean(contentJson, "disabled_nick_on");//禁用昵称
        disabled_face_message = getString(contentJson, "disabled_face_message");//禁用头像原因

        if (contentJson.has("link_hall_address")) {
            JSONArray jsonArray = contentJson.getJSONArray("link_hall_address");
            linkAddrs = new ArrayList<LinkAddr>();
            for (int index = 0; index < jsonArray.length(); index++) {
                LinkAddr addr = new LinkAddr();
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                addr.ip = getString(jsonObject, "ip");
                addr.port = getInt(jsonObject, "port");
                linkAddrs.add(addr);
            }
        }

        // Each switch is read as a boolean and sits next to the page URL it belongs to.
        if (contentJson.has("autonym_auth")) {
            JSONObject autonymObj = getJSONObject(contentJson, "autonym_auth");
            autonymAuth = new AutonymAuth();
            autonymAuth.bank_url = getString(autonymObj, "bank_url");
            autonymAuth.bank_auth_on = getBoolean(autonymObj, "bank_auth_on");
            autonymAuth.realname_auth_url = getString(autonymObj, "realname_auth_url");
            autonymAuth.realname_auth_on = getBoolean(autonymObj, "realname_auth_on");
        }

        //didlogin_info
        if (contentJson.has("didlogin_info")) {
            // Copies the id and the haspwd integer from the didlogin_info object as given.
            JSONObject quickRegisterJudeObj = getJSONObject(contentJson, "didlogin_info");
            quickRegisterJudeBean = new QuickRegisterJudeBean();
            quickRegisterJudeBean.guagua_id = getLong(quickRegisterJudeObj, "guagua_id");
            quickRegisterJudeBean.haspwd = getInt(quickRegisterJudeObj, "haspwd");
        }

        if (contentJson.has("webpage_url")) {
            JSONObject webPageObj = getJSONObject(contentJson, "webpage_url");
            webPageBean = new WebPageBean();
            webPageBean.setGift_cabinet_url(getString(webPageObj, "gift_cabinet_url"));
            webPageBean.setIntimate_url(getString(webPageObj, "intimate_url"));
            webPageBean.setWeek_star_url(getString(webPageObj, "week_star_url"));
            // The JSON key here is contribu_url, shorter than the setter name, so renaming either
            // side must keep this mapping.
            webPageBean.setContribution_url(getString(webPageObj, "contribu_url"));
        }

    }
}
