/*
 * Parses a list of gifts and marks the first one as selected. parse runs the base parse and then
 * rebuilds list from the "list" array. Each GiftBean takes its image, name and goods id from one
 * element.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeekStarGift extends BaseBean {
    public ArrayList<GiftBean> list = new ArrayList<GiftBean>();

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // The list is cleared only when "list" is present, so a response without it leaves the
        // previous gifts in place.
        if (contentJson.has("list")) {
            list.clear();
            JSONArray array = contentJson.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject giftObj = array.getJSONObject(i);
                GiftBean bean = new GiftBean();
                bean.img_url = getString(giftObj, "img_url");
                bean.goods_name = getString(giftObj, "goods_name");
                bean.base_goods_id = getLong(giftObj, "base_goods_id");
                // Only index 0 starts checked. For example, three gifts give true, false, false,
                // and an empty array checks none.
                if (i == 0) {
                    bean.is_checked = true;
                } else {
                    bean.is_checked = false;
                }
                list.add(bean);

            }
        }
    }

    /**
     * An inner non-static class, so each instance belongs to an enclosing WeekStarGift. parse
     * creates them from inside that instance.
     */
    public class GiftBean extends BaseBean {
        public String goods_name;
        public String img_url;
        public long base_goods_id;
        public boolean is_checked;
    }
}
