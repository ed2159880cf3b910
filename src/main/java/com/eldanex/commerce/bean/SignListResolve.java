/*
 * Turns a sign-in calendar response into a list of Sign objects. Each element of the list array
 * becomes one Sign through its setters; when is_package is 1, that element's goodslist array is
 * expanded into child Sign objects stored on the entry. Missing scalar keys fall back to the
 * optString and optInt defaults, so absent numbers become 0.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignListResolve extends com.eldanex.commerce.lib.bean.BaseBean {
    public ArrayList<Sign> signList;

    /**
     * Reused for each nested package item while parsing; after parse it refers to the last package
     * item created, if any.
     */
    private Sign signGoods;

    @Override
    public void parse(JSONObject cJson) throws Exception {
        super.parse(cJson);
        if (cJson != null) {
            // Without a list key signList stays null rather than empty; when the key exists, a
            // fresh list replaces any earlier one.
            if (cJson.has("list")) {
                JSONArray jArray = cJson.getJSONArray("list");
                signList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    Sign sign = new Sign();

                    sign.setId(jObject.optString("id"));
                    sign.setDrawDay(jObject.optInt("draw_day"));
                    sign.setGoodsId(jObject.optString("goods_id"));
                    sign.setBaseGoodsId(jObject.optString("base_goods_id"));
                    sign.setGoodsName(jObject.optString("goods_name"));
                    // Top-level days read their count from user_drawnum, while package items read
                    // theirs from goodsnum.
                    sign.setDrawNum(jObject.optInt("user_drawnum"));
                    sign.setDrawState(jObject.optInt("draw_states"));
                    sign.setImgUrl(jObject.optString("imgurl"));
                    sign.setIsPackage(jObject.optInt("is_package"));

                    // A missing is_package reads as 0, so the entry is treated as a single gift
                    // and gets no goodsList.
                    if (jObject.optInt("is_package") == 1) {
                        JSONArray signJsonArray = jObject.optJSONArray("goodslist");
                        ArrayList<Sign> goodsSignList = new ArrayList<>();

                        for (int j = 0; j < signJsonArray.length(); j++) {
                            JSONObject siginGoodsObject = signJsonArray.getJSONObject(j);
                            signGoods = new Sign();

                            signGoods.setGoodsId(siginGoodsObject.optString("goods_id"));
                            signGoods.setBaseGoodsId(siginGoodsObject.optString("base_goods_id"));
                            signGoods.setGoodsName(siginGoodsObject.optString("goods_name"));
                            signGoods.setDrawNum(siginGoodsObject.optInt("goodsnum"));
                            signGoods.setImgUrl(siginGoodsObject.optString("imgurl"));

                            goodsSignList.add(signGoods);
                        }

                        sign.setGoodsList(goodsSignList);
                    }

                    signList.add(sign);
                }
            }
        }
    }
}
