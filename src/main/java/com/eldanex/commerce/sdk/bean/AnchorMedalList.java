/*
 * Turns the response's "list" array into `AnchorMedal` objects, appended in array order. A missing
 * array leaves the list empty.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖牌列表解析
 */
public class AnchorMedalList extends BaseBean {
    /**
     * `parse` appends without clearing it first.
     */
    public ArrayList<AnchorMedal> list = new ArrayList<AnchorMedal>();

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // Read through `ProtocolParser`. A null result is skipped rather than treated as an error.
        JSONArray contentJsons = ProtocolParser.getArray(contentJson, "list");
        if (contentJsons != null) {
            for (int i = 0; i < contentJsons.length(); i++) {
                JSONObject json = contentJsons.getJSONObject(i);
                AnchorMedal userFace = new AnchorMedal(json);
                list.add(userFace);
            }
        }
    }

    /**
     * Not static, so every `AnchorMedal` belongs to an enclosing `AnchorMedalList` instance. The
     * JSON constructor fills each field from the key of the same name with BaseBean's getters.
     */
    public class AnchorMedal extends BaseBean {
        public long user_id;
        public long task_id;                // 任务id
        public int task_award_goods_id;         //任务奖励物品id
        public int task_award_base_goods_id;
        public int medal_type;                      //徽章类型
        public int is_use;
        public long light_surplus_time;
        public long light_time;
        public String medal_name;                // 徽章名
        public String medal_task_rule;              // 徽章任务规则

        /**
         * Leaves every number at 0 and both strings null.
         */
        public AnchorMedal() {
        }

        /**
         * Only copies values. No field is checked for range or against any other field.
         */
        public AnchorMedal(JSONObject json) throws JSONException {
            user_id = getLong(json, "user_id");
            task_id = getLong(json, "task_id");
            task_award_goods_id = getInt(json, "task_award_goods_id");
            task_award_base_goods_id = getInt(json, "task_award_base_goods_id");
            medal_type = getInt(json, "medal_type");
            is_use = getInt(json, "is_use");
            light_surplus_time = getLong(json, "light_surplus_time");
            light_time = getLong(json, "light_time");
            medal_name = getString(json, "medal_name");
            medal_task_rule = getString(json, "medal_task_rule");
        }
    }

}
