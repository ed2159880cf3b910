/*
 * Builds the list of payment methods from the paylist array, keeping the array's order and
 * skipping closed methods. It extends the lib BaseBean, not the one in this package, and does not
 * call super.parse.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayListBean extends com.eldanex.commerce.lib.bean.BaseBean {

    public ArrayList<RechargeWaysBean> rechargeWaysList;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // The list is recreated on every parse. Each get call throws JSONException when its key is
        // missing, which aborts parse with only the earlier entries added.
        rechargeWaysList = new ArrayList<>();
        JSONArray jsonArray = contentJson.getJSONArray("paylist");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            String url = json.getString("url");
            boolean isSelected = json.getBoolean("isSelected");
            String desc = json.getString("desc");
            int payType = json.getInt("payType");
            String seqNum = json.getString("seqNum");
            boolean isClosed = json.getBoolean("isClosed");
            // 没开启的支付方式不显示
            if (!isClosed) {
                RechargeWaysBean rechargeWays = new RechargeWaysBean(url, isSelected, desc, payType, seqNum);
                rechargeWaysList.add(rechargeWays);
            }
        }
    }
}
