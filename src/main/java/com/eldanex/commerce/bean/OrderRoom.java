/*
 * Serves both as a room-order item and as a container of such items. The JSON constructor maps id,
 * roomName, roomDesc, status, roomId and imgurl onto the item fields, and parse turns each list
 * entry into an item.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRoom extends BaseBean {
    public int activity_id;
    public String name;
    public String text;
    public int orderType;
    public int roomId;
    public String roomFace;
    public ArrayList<OrderRoom> list = new ArrayList<OrderRoom>();

    public OrderRoom() {
    }

    public OrderRoom(JSONObject jsonObject) {
        activity_id = getInt(jsonObject, "id");
        name = getString(jsonObject, "roomName");
        text = getString(jsonObject, "roomDesc");
        orderType = getInt(jsonObject, "status");
        roomId = getInt(jsonObject, "roomId");
        roomFace = getString(jsonObject, "imgurl");
    }

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // parse appends without clearing, so parsing twice into the same object doubles the list;
        // a missing list key adds nothing.
        JSONArray jsonArray2 = contentJson.has("list") ? contentJson
                .getJSONArray("list") : new JSONArray();
        for (int i = 0; i < jsonArray2.length(); i++) {
            JSONObject jsonObject = jsonArray2.getJSONObject(i);
            OrderRoom t = new OrderRoom(jsonObject);
            list.add(t);
        }
    }
}
