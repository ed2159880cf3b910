/*
 * Holds one medal task: its id, two award goods ids and begin and end record values, behind
 * getters and setters. Nothing here parses or validates, so every field stays 0 until it is set.
 */
package com.eldanex.commerce.sdk.bean;

public class AnchorMedalTask {
    private long task_id;
    private int task_award_goods_id;
    private int task_award_base_goods_id;
    private long user_record_begin;
    private long user_record_end;

    public long getTask_id() {
        return task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public int getTask_award_goods_id() {
        return task_award_goods_id;
    }

    public void setTask_award_goods_id(int task_award_goods_id) {
        this.task_award_goods_id = task_award_goods_id;
    }

    public int getTask_award_base_goods_id() {
        return task_award_base_goods_id;
    }

    public void setTask_award_base_goods_id(int task_award_base_goods_id) {
        this.task_award_base_goods_id = task_award_base_goods_id;
    }

    public long getUser_record_begin() {
        return user_record_begin;
    }

    public void setUser_record_begin(long user_record_begin) {
        this.user_record_begin = user_record_begin;
    }

    public long getUser_record_end() {
        return user_record_end;
    }

    /**
     * There is no check that the end value is at or after the begin value.
     */
    public void setUser_record_end(long user_record_end) {
        this.user_record_end = user_record_end;
    }
}
