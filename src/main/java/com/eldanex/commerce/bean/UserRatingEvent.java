/*
 * Parses a rating-page response into paging numbers, good and bad tallies, and a list of rated
 * users, each carrying its own tags. parse first runs the base parse. It then reads the "page" and
 * "evalutate" objects and walks "user_taglist", building one UserRatingItemBean per element with
 * its own TagBean list. The getters return whatever the last parse stored, and getUserRatingList
 * returns null if parse has not run.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRatingEvent extends BaseBean{
    private ArrayList<UserRatingItemBean> userRatingList;
    private int                           totalpage;
    private int                           curpage;
    private int                           bads_num;
    private int                           goods_num;
    
    public UserRatingEvent() {
    }
    
    
    @Override
    public void parse(JSONObject contentJson) throws Exception{
        super.parse(contentJson);
        // getJSONObject throws when "page" or "evalutate" is absent, so parse fails for those
        // keys, while the two arrays below fall back to empty.
        JSONObject pageJsonObject = contentJson.getJSONObject("page");
        this.totalpage = getInt(pageJsonObject, "totalpage");
        this.curpage = getInt(pageJsonObject, "curpage");
        JSONObject evalutateJsonObject = contentJson.getJSONObject("evalutate");
        this.bads_num = getInt(evalutateJsonObject, "bads_num");
        this.goods_num = getInt(evalutateJsonObject, "goods_num");
        // A missing "user_taglist" gives an empty array, so the list is empty rather than null
        // after a successful parse.
        JSONArray userRatingArray = contentJson.has("user_taglist") ? contentJson.getJSONArray("user_taglist") : new JSONArray();
        // A new list is built on every call, so parsing again replaces earlier entries instead of
        // appending to them.
        this.userRatingList = new ArrayList<UserRatingItemBean>();
        for(int i = 0;i<userRatingArray.length();i++){
            JSONObject userRatingObj = userRatingArray.getJSONObject(i);
            UserRatingItemBean userRatingItemBean = new UserRatingItemBean();
            userRatingItemBean.setGuagua_id(getLong(userRatingObj, "guagua_id"));
            userRatingItemBean.setUrl(getString(userRatingObj,"imgurl"));
            userRatingItemBean.setGuagua_name(getString(userRatingObj,"guagua_name"));
            // A user without "taglist" gets an empty tag list, not null.
            JSONArray tagArray = userRatingObj.has("taglist") ? userRatingObj.getJSONArray("taglist") : new JSONArray();
            ArrayList<TagBean> tagList = new ArrayList<TagBean>();
            for(int j = 0;j<tagArray.length();j++){
                JSONObject tabObj = tagArray.getJSONObject(j);
                TagBean tagBean = new TagBean();
                tagBean.setTag_num(getInt(tabObj,"tag_num"));
                tagBean.setTagid(getInt(tabObj,"tagid"));
                tagBean.setTag_name(getString(tabObj,"tag_name"));
                tagBean.setTag_rgb(getString(tabObj,"tag_rgb"));
                tagList.add(tagBean);
            }
            userRatingItemBean.setTagList(tagList);
            userRatingList.add(userRatingItemBean);
        }
    }


    public int getBads_num() {
        return bads_num;
    }


    public int getGoods_num() {
        return goods_num;
    }


    /**
     * The returned list is the bean's own instance, so changes made by the caller show up here.
     */
    public ArrayList<UserRatingItemBean> getUserRatingList() {
        return userRatingList;
    }

    public int getTotalpage() {
        return totalpage;
    }
    
}
