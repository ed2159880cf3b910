/*
 * Collects offline messages from a JSON object whose every value is itself JSON text, parsing each
 * value into a PushMSG added to msgs.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineMSG extends BaseBean {
    public List<PushMSG> msgs = new ArrayList<>();

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        JSONArray jsonArray = contentJson.names();
        // names() gives null for an object with no keys, which leaves msgs empty.
        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                String json = getString(contentJson, getArrayString(jsonArray, i));
                PushMSG pushMSG = new PushMSG();
                // A value that is not valid object text throws here and ends parse, with earlier
                // messages already added.
                pushMSG.parse(new JSONObject(json));
                msgs.add(pushMSG);
            }
        }
    }
}
