package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

public class STRU_CL_CHS_MANAGER_ON_ROOM_ID implements Serializable {
    /**
     * Each bracketed number is the value plus 33; for example, 4 pairs with 37 and 12 with 45.
     */
    public static final int enum_RoomManage_GetBlackUserList = 0;//(33)获得被封杀的用户名单 - enum_RoomManage_GetBlackUserList
    public static final int enum_RoomManage_CancelBlackUser = 1;	//(34)取消封杀用户 - enum_RoomManage_CancelBlackUser
    public static final int enum_RoomManage_GetBlackIPList = 2;	//(35)获得被封杀的IP段名单 - enum_RoomManage_GetBlackIPList
    public static final int enum_RoomManage_CancelBlackIP = 3;	//(36)取消封杀IP - enum_RoomManage_CancelBlackIP
    public static final int enum_RoomManage_RoomNotify = 4;	//(37)发送房间公告 - enum_RoomManage_RoomNotify
    public static final int enum_RoomManage_ModifyState = 5;	//(38)修改语音、视频状态 - enum_RoomManage_ModifyState
    public static final int enum_RoomManage_PlugNotify = 6;	//(39)发送加插公告 充值通知 - enum_RoomManage_PlugNotify
    public static final int enum_RoomManage_ChargeNotify = 7;	//(40)发送加赠公告充值通知 - enum_RoomManage_ChargeNotify
    public static final int enum_RoomManage_RebroaderList = 8;	//(41)当前接力台用户列表 - enum_RoomManage_RebroaderList
    public static final int enum_RoomManage_ChatRoomGameNotify = 9;	//(42)聊天室游戏公告 - enum_RoomManage_ChatRoomGameNotify
    public static final int enum_RoomManage_NotifyAnser = 10;	//(43)解答问题 - enum_RoomManage_NotifyAnser
    public static final int enum_RoomManage_AwardNotify = 11;	//(44)主播发起红包 - enum_RoomManage_AwardNotify
    public static final int enum_RoomManage_AwardInfo = 12;	//(45)红包详情 - enum_RoomManage_AwardInfo

    private static final long serialVersionUID = 1L;

    public long m_i64ManagerId; //管理员ID
    public String m_szManagerNickName; //管理员昵称
    public long m_i64DstUserId; //目标用户ID
    public String m_szRecvNickName; //目标用户昵称
    /**
     * Takes one of the enum_RoomManage_* values; all fit in the byte because the largest is 12.
     */
    public byte m_byOptType; //操作类型
    public byte m_byResult; //返回结果
    public int m_lOtherParam; //其他参数， 如管理的麦序
    public String m_szDescribe; //描述

    //管理员主动发起以下1条件
    public int m_lBaseGoodsID; //要发的礼物
    public double adDBRecvBalance;

    //修改语音、视频状态使用
    public int m_lPackCnt; //数量
    /**
     * Null until filled; this class does not check the 0 to 50 bound.
     */
    public ArrayList<STRU_SVR_LUCKY_WIN_INFO> m_pLuckWinInfoList; //(0-50)解答问题数组
}
