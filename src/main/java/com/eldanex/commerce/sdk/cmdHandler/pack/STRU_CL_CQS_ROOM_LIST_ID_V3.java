package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.Room;

import java.io.Serializable;
import java.util.ArrayList;

public class STRU_CL_CQS_ROOM_LIST_ID_V3 implements Serializable {
    public int  m_nTotalNum;       //房间数量
    /**
     * Null until assigned; m_nTotalNum is not derived from it.
     */
    public ArrayList<Room> roomList;
    public long m_i64UserID;         //请求用户ID
    public int  m_lSessionKey;      //***中心给房间分配的Session，***房间用来验证用户发来的Session是否合法。
    public int   m_nStartIndex;       //请求列表的开始索引
    public  byte       m_bySearchType;    //搜索方式 0 表示分类搜索，1表示主路径搜索 2表示只搜索固定的CATEGORY_LIST，并推荐房间，
    /**
     * Path IDs start at 1 and category IDs at 0, so 0 is a valid category but not a path ID.
     */
    public int[] m_lMainPathID ;   //主路径ID 从1开始
    public int m_lCategoryID ;   //分类ID 从0开始
    public int m_lOthereData[]; /* 0 为去掉一个平台的房间 0  表示默认操作  1为一号平台*/
}  ;
