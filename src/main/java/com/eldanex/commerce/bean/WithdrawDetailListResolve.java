/*
 * Parses one page of withdrawal records. It reads an end-of-list flag and turns each "list"
 * element into a Record holding the amount, a formatted request date and a numeric status.
 * convertStateStr turns that status into a display label.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.DateUtils;
import com.eldanex.commerce.lib.utils.ProtocolParser;
import com.eldanex.commerce.lib.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>提现状态列表
 */

public class WithdrawDetailListResolve extends BaseBillingBean {
    public boolean isLastPage;
    public ArrayList<Record> recordList;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // super.parse is not called, so this method fills only isLastPage and recordList.
        isLastPage = getBoolean(contentJson, "isEnd");
        JSONArray recordArray = getArray(contentJson, "list");

        // recordList is assigned only inside this branch, so when getArray yields null it keeps
        // its previous value, which is null on a new object.
        if (recordArray != null) {
            int size = recordArray.length();
            // Sized to the array length up front, since every element becomes exactly one Record.
            recordList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject recordJson = getJSONObject(recordArray, i);
                Record record = new Record(recordJson);
                recordList.add(record);
            }
        }
    }


    public static class Record {
        public String rmbAmount;
        public String date;
        public int state;

        public Record(JSONObject recordJson) {
            rmbAmount = ProtocolParser.getJsonStr(recordJson, "outRmbMoney");
            date = ProtocolParser.getJsonStr(recordJson, "requestDate");
            // The raw requestDate string is parsed to a long and replaced by the
            // DateUtils-formatted text, so the raw value is not kept.
            date = DateUtils.getDateOfMonthYear(Utils.parseStr2Long(date));
            state = ProtocolParser.getJsonInt(recordJson, "status");
        }
    }
    
    /**
     * Only status 2 gives "已处理". Any other value, including 1, 0 or an unknown code such as 3,
     * gives "未处理".
     */
    public static String convertStateStr(int state) {
        String stateStr = null;
        switch (state) {
            case RECORD_STATE_WAIT_SEND:
                stateStr = "未处理";
                break;
            case RECORD_STATE_SENDED:
                stateStr = "已处理";
                break;
            default:
                stateStr = "未处理";
                break;
        }
        return stateStr;
    }
    
    /**
     * Compile-time constants, so the switch above can use them as case labels even though they are
     * declared later in the class.
     */
    public static final int RECORD_STATE_WAIT_SEND = 1; //待处理
    public static final int RECORD_STATE_SENDED = 2; //已处理
}
