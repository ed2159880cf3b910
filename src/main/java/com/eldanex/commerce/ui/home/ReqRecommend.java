/*
 * Serves paged recommendation data: getPageUrl builds a signed url for a page number, and
 * parseDataList turns the response's list array into a mixed list of items. Entries with v_type 3
 * become one RoomList built from their linklist, and every other entry becomes a HomeAnchor. The
 * result list is typed Object because it mixes these two item kinds.
 */
package com.eldanex.commerce.ui.home;

import com.eldanex.commerce.bean.RoomList;
import com.eldanex.commerce.lib.http.BatchesRequest;
import com.eldanex.commerce.lib.net.http.SignHelper;
import com.eldanex.commerce.sdk.bean.HomeAnchor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqRecommend extends BatchesRequest<Object> {

    @Override
    public ArrayList<Object> parseDataList(JSONObject result) throws Exception {
        ArrayList<Object> list = new ArrayList<Object>();
        JSONArray array = result.getJSONArray("list");
        int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject json = array.getJSONObject(i);
            // getInt throws when v_type is missing, which aborts the whole parse because the
            // method declares Exception.
            int type = json.getInt("v_type");
            if (type == 3) {
                JSONArray linklist = json.getJSONArray("linklist");
                int linksize = linklist.length();
                List<RoomList.RoomInfo> datalist = new ArrayList<RoomList.RoomInfo>();

                for (int k = 0; k < linksize; k++) {
                    JSONObject linkconetnt = linklist.getJSONObject(k);
                    int score = linkconetnt.getInt("score");
                    String link_price = linkconetnt.getString("link_price");
                    String imgurl_min = linkconetnt.getString("imgurl_min");
                    String guagua_name = linkconetnt.getString("guagua_name");
                    // online_status is not read from the JSON, and each room gets the fixed value
                    // 2.
                    int online_status = 2;
                    String city = linkconetnt.getString("city");
                    String imgurl_mid = linkconetnt.getString("imgurl_mid");
                    String goods_num = linkconetnt.getString("goods_num");
                    String guagua_id = linkconetnt.getString("guagua_id");
                    String imgurl_max = linkconetnt.getString("imgurl_max");
                    datalist.add(new RoomList.RoomInfo(score, link_price, imgurl_min, guagua_name, online_status, city, imgurl_mid, goods_num, guagua_id, imgurl_max));
                }
                // An empty linklist adds nothing, so a type 3 entry can produce no item at all.
                if (datalist.size() > 0) {
                    RoomList info = new RoomList(datalist);
                    list.add(info);
                }
            } else {
                HomeAnchor home = new HomeAnchor(json);
                list.add(home);
            }

        }
        return list;
    }


    @Override
    public String getPageUrl(int page) {
        Map<String, String> param = new HashMap<String, String>();
        // The current time as r changes the url on every call, and both parameters are already in
        // the map when SignHelper.addSign receives it.
        param.put("r", String.valueOf(System.currentTimeMillis()));
        param.put("page", String.valueOf(page));
        if (param != null) {
            SignHelper.addSign(param);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("http://recommend.example/index/v3/reclist.do");
        sb.append("?");
        // Pairs are appended as-is in HashMap iteration order, so the parameter order is not
        // fixed. The ampersand goes only between pairs, giving for example r=...&page=2 plus
        // whatever addSign put in the map.
        for (Iterator<Map.Entry<String, String>> iterator = param.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> en = iterator.next();
            sb.append(en.getKey());
            sb.append("=");
            sb.append(en.getValue());
            if (iterator.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

}
