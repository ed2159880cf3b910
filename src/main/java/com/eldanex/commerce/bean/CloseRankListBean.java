/*
 * Parses a ranking response into CloseRankInfo entries, one per element of the list array, each
 * filled through setters from seven required keys. The resulting list is exposed through a getter
 * and a setter.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloseRankListBean extends BaseBean{

    /**
     * Null until the first parse or setter call.
     */
    private ArrayList<CloseRankInfo> closeRankInfoArrayList;

    public ArrayList<CloseRankInfo> getCloseRankInfoArrayList() {
        return closeRankInfoArrayList;
    }

    public void setCloseRankInfoArrayList(ArrayList<CloseRankInfo> closeRankInfoArrayList) {
        this.closeRankInfoArrayList = closeRankInfoArrayList;
    }


    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // A fresh list is assigned before the loop, so each parse replaces earlier results; if a
        // later lookup throws, the field keeps the entries built so far.
        closeRankInfoArrayList = new ArrayList<>();
        // org.json getters throw JSONException when list is missing or a key is missing or not
        // numeric, which aborts the parse.
        JSONArray closeRankJsonArray = contentJson.getJSONArray("list");
        for(int i = 0 ;i<closeRankJsonArray.length();i++) {
            JSONObject closeRankJsonObject = closeRankJsonArray.getJSONObject(i);
            CloseRankInfo closeRankInfo = new CloseRankInfo();
            closeRankInfo.setRank(closeRankJsonObject.getInt("rank"));
            closeRankInfo.setIntimacy(closeRankJsonObject.getLong("intimacy"));
            closeRankInfo.setRecvUid(closeRankJsonObject.getLong("recvUid"));
            closeRankInfo.setNickname(closeRankJsonObject.getString("nickname"));
            closeRankInfo.setUserId(closeRankJsonObject.getLong("userId"));
            closeRankInfo.setAvatarUrl(closeRankJsonObject.getString("avatarUrl"));
            closeRankInfo.setUserType(closeRankJsonObject.getInt("userType"));
            closeRankInfoArrayList.add(closeRankInfo);
        }
    }
}
