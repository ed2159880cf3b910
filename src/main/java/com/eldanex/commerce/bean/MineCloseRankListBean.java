/*
 * Builds the close-friend ranking list from the "list" array, one CloseRankInfo per element,
 * holding rank, intimacy, receiver id, nickname, user id, avatar URL and user type. parse first
 * runs the base class parse, then replaces the list, so each call holds only the latest response.
 * Every read uses the strict org.json getters, so a missing key in any element throws and stops
 * the loop, leaving only the entries added before it.
 */
package com.eldanex.commerce.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心 最亲密好友列表
 */
public class MineCloseRankListBean extends BaseBean {
        /**
         * Null until parse runs or the setter assigns a list.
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
            closeRankInfoArrayList=new ArrayList<CloseRankInfo>();
            CloseRankInfo closeRankInfo =null;
            // A missing "list" key throws here, after the previous list has already been replaced
            // by an empty one.
            JSONArray closeRankJsonArray=contentJson.getJSONArray("list");
            JSONObject closeRankJsonObject=null;
            for(int i=0;i<closeRankJsonArray.length();i++) {
                closeRankJsonObject=closeRankJsonArray.getJSONObject(i);
                closeRankInfo =new CloseRankInfo();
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
