/*
 * Parses the result of a fan-task forward, keeping the task id and the prize status.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;

import org.json.JSONObject;

/**
 * Description : 粉丝任务转发
 */
public class GetTaskForwardResolve extends BaseBean{

    private long taskId;//任务id
    private int prizeStatus;//状态（0:没中奖。>0：中奖）
    private boolean isGetForwardSuccess;

    public int getPrizeStatus() {
        return prizeStatus;
    }

    public long getTaskId() {
        return taskId;
    }

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // Each key is read only if present, so a missing key leaves the previous value, 0 on a
        // fresh object.
        if(contentJson.has("prizeStatus")){
            prizeStatus =getInt(contentJson,"prizeStatus");
        }

        if(contentJson.has("taskId")){
            taskId = getLong(contentJson,"taskId");
        }

    }

    /**
     * Derived from prizeStatus alone: 2 gives true, 0 gives false.
     */
    public boolean isGetForwardSuccess() {
        return prizeStatus>0;
    }
}
