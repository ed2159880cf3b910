/*
 * Parses a list of anchors offered for linking, copying each entry into a nested LinkAnchorBean
 * held in mBeanList; the outer object's own anchor fields are not filled.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkAnchorBean extends BaseBean {

    public double score;
    public String link_price;
    public String imgurl_min;
    public String guagua_name;
    public int online_status;
    public String city;
    public String imgurl_mid;
    public String goods_num;
    public String guagua_id;
    public String imgurl_max;
    public List<LinkAnchorBean> mBeanList;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // getJSONArray throws JSONException when "list" is missing, so such a reply fails parse.
        JSONArray jsonArray = contentJson.getJSONArray("list");
        if (jsonArray != null) {
            int length = jsonArray.length();
            // An empty array leaves mBeanList null rather than empty, so callers must null-check
            // it.
            if (length > 0) {
                mBeanList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LinkAnchorBean anchorBean = new LinkAnchorBean();
                    // Strict getters: a missing key in any entry throws and ends the whole parse,
                    // and mBeanList keeps only the entries added before it.
                    anchorBean.score = jsonObject.getDouble("score");
                    anchorBean.link_price = jsonObject.getString("link_price");
                    anchorBean.imgurl_min = jsonObject.getString("imgurl_min");
                    anchorBean.guagua_name = jsonObject.getString("guagua_name");
                    anchorBean.online_status = jsonObject.getInt("online_status");
                    anchorBean.city = jsonObject.getString("city");
                    anchorBean.imgurl_mid = jsonObject.getString("imgurl_mid");
                    anchorBean.goods_num = jsonObject.getString("goods_num");
                    anchorBean.guagua_id = jsonObject.getString("guagua_id");
                    anchorBean.imgurl_max = jsonObject.getString("imgurl_max");

                    mBeanList.add(anchorBean);
                }
            }
        }


    }

}
