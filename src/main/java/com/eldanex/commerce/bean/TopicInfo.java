/*
 * Parses a list of topics, building a TopicBean from each element's topic text and integer
 * topic_type.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicInfo extends com.eldanex.commerce.lib.bean.BaseBean {

    public List<TopicBean> list;

    public int curpage;

    public int totalpage;

    @Override
    public void parse(JSONObject cJson) throws Exception {
        // getJSONArray, getString and getInt throw when a key is missing, so one malformed entry
        // stops parse with the entries before it already in the new list.
        list = new ArrayList<TopicBean>();
        JSONArray array = cJson.getJSONArray("list");
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject anchorObj = array.getJSONObject(i);
            TopicBean model = new TopicBean(anchorObj.getString("topic"),
                    anchorObj.getInt("topic_type"));
            list.add(model);
        }
    }

    public class TopicBean {
        public int topicType;
        public String topic;

        /**
         * Takes the text first and the type second, the reverse of the field order.
         */
        public TopicBean(String topic, int type) {
            this.topicType = type;
            this.topic = topic;
        }
    }
}
