/*
 * Splits the imprtags object of a response into two tag lists, tags set by the anchor and tags
 * given by users, each element carrying id, name, color, sort order and type. Missing list keys
 * are read as empty arrays.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorImpressionEvent extends BaseBean {

    /**
     * Both lists are created once at construction and parse only appends, so parsing a second
     * response into the same instance adds its tags after the first ones.
     */
    private List<AnchorImpressionBean> anchorTagList = new ArrayList<>();
    private List<AnchorImpressionBean> userTagList = new ArrayList<>();

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // The two arrays live inside imprtags, not at the top level of the content.
        JSONObject jsonObject = getJSONObject(contentJson, "imprtags");
        JSONArray anchorTagArray;
        JSONObject anchorTagObject;
        // has is checked first because org.json getJSONArray throws on a missing key.
        if (jsonObject.has("anchor_taglist")){
            anchorTagArray = jsonObject.getJSONArray("anchor_taglist");
        }else {
            anchorTagArray = new JSONArray();
        }
        // Tags are added in array order; tag_sort is stored but not used to reorder them.
        for (int i = 0; i < anchorTagArray.length(); i++) {
            anchorTagObject = anchorTagArray.getJSONObject(i);
            AnchorImpressionBean anchorImpressionBean = new AnchorImpressionBean();
            anchorImpressionBean.setTagId(getInt(anchorTagObject,"tagid"));
            anchorImpressionBean.setTagName(getString(anchorTagObject,"tag_name"));
            anchorImpressionBean.setTagRGB(getString(anchorTagObject,"tag_rgb"));
            anchorImpressionBean.setTagSort(getInt(anchorTagObject,"tag_sort"));
            anchorImpressionBean.setTagType(getInt(anchorTagObject,"tag_type"));
            anchorTagList.add(anchorImpressionBean);
        }
        JSONArray userTagArray;
        JSONObject userTagObject;
        if (jsonObject.has("user_taglist")){
            userTagArray = jsonObject.getJSONArray("user_taglist");
        }else {
            userTagArray = new JSONArray();
        }

        // Same five fields as the anchor loop, read into separate beans so the two lists never
        // share an instance.
        for (int i = 0; i < userTagArray.length(); i++) {
            userTagObject = userTagArray.getJSONObject(i);
            AnchorImpressionBean userImpressionBean = new AnchorImpressionBean();
            userImpressionBean.setTagId(getInt(userTagObject,"tagid"));
            userImpressionBean.setTagName(getString(userTagObject,"tag_name"));
            userImpressionBean.setTagRGB(getString(userTagObject,"tag_rgb"));
            userImpressionBean.setTagSort(getInt(userTagObject,"tag_sort"));
            userImpressionBean.setTagType(getInt(userTagObject,"tag_type"));
            userTagList.add(userImpressionBean);
        }
    }

    public List<AnchorImpressionBean> getAnchorTagList() {
        return anchorTagList;
    }

    public void setAnchorTagList(List<AnchorImpressionBean> anchorTagList) {
        this.anchorTagList = anchorTagList;
    }

    public List<AnchorImpressionBean> getUserTagList() {
        return userTagList;
    }

    public void setUserTagList(List<AnchorImpressionBean> userTagList) {
        this.userTagList = userTagList;
    }
}
