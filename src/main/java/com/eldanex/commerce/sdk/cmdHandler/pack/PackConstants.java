/*
 * Central table of integer codes for the packet layer. It holds room-server (CAS) packet ids in
 * the 1000s, hall-server (CHS) ids from 7001 to 7051, a few CQS, RAS and proxy ids, local client
 * event codes at 100000 and above, the text charset name, small result and search-type codes, and
 * an enum of room property types. It holds no mutable state: every field is a static final
 * constant. Java inlines static final int values into the classes that read them, so changing a
 * number here takes effect only in callers that are recompiled.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

/**
 *         包常量
 * 
 */
public class PackConstants {
	/**
	 * The local event codes ON_DISCONNECT through ON_CONNECTION_SERVER_UNKNOWN_ERROR take 100003
	 * to 100007. Every packet id in this class is below 100000 (the largest is 20001), so none of
	 * these codes equals a packet type declared here.
	 */
	public static final int ON_DISCONNECT = 100003;

	/**
	 * ON_ERROR is 100004, one above ON_DISCONNECT. Keeping new local codes in this 1000xx block
	 * keeps them apart from packet ids.
	 */
	public static final int ON_ERROR = 100004;

	/**
	 * 关闭连接后，重新连接cas
	 */
	public static final int ON_RE_LOGIN = 100005;
	
	
//	**********************************************************************************	
	/**
	 * 房间密码错误码
	 */		
	public static final int ON_INPUT_ROOM_PWD = 100006;
	
	/**
	 * This is the highest local code at 100007. The value 100002, between PACK_ON_LOGIN_FAIL and
	 * ON_DISCONNECT, is not assigned in this class.
	 */
	public static final int ON_CONNECTION_SERVER_UNKNOWN_ERROR = 100007;
//	**********************************************************************************

	public static final int MIN_FAIL = 100000;

	/**
	 * PACK_ON_LOGIN_FAIL is MIN_FAIL + 1, that is 100000 + 1 = 100001. Any code greater than
	 * MIN_FAIL is therefore one of these local codes, never a packet id declared here.
	 */
	public static final int PACK_ON_LOGIN_FAIL = 100001;

	/**
	 * 编码方式
	 */
	public static final String PACK_ENCODE = "GB2312";

	/**
	 * cas包基数
	 */
	public static final int CAS_PACK_BASE = 1000;

	/**
	 * 登录房间请求
	 */
	public static final int PACK_CL_CAS_LOGIN_ROOM_RQ = 1001;

	/**
	 * 登录房间返回
	 */
	public static final int PACK_CL_CAS_LOGIN_ROOM_RS = 1002;

	/**
	 * 获取服务器信息请求
	 */
	public static final int PACK_CL_CAS_SERVER_INFO_RQ = 1003;

	/**
	 * 用户信息列表，新用户进入房间
	 */
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V1 = 1004;

	/**
	 * 新用户进入房间
	 */
	public static final int PACK_CL_CAS_ENTRY_NEWUSER_ID = 1005;

	/**
	 * 用户离开房间
	 */
	public static final int PACK_CL_CAS_LEAVE_USER_ID = 1006;

	/**
	 * 消息数据
	 */
	public static final int PACK_CL_CAS_MESSAGE_DATA_ID = 1007;

	/**
	 * 通用数据交互
	 */
	public static final int PACK_CL_CAS_GENERAL_DATA_ID = 1008;

	/**
	 * 媒体配置通知
	 */
	public static final int PACK_CL_CAS_MEDIA_CONFIG_ID = 1009;

	/**
	 * 管理员对房间用户进行操作请求
	 */
	public static final int PACK_CL_CAS_MANAGER_ON_USER_RQ = 1010;

	/**
	 * 房间用户被操作返回
	 */
	public static final int PACK_CL_CAS_MANAGER_ON_USER_ID = 1011;

	/**
	 * Later manager-on-user versions do not follow 1010/1011 or each other: RQ_V2 is 1175, ID_V3
	 * is 1176, ID_V2 is 1179, RQ_V3 is 1230 and ID_V4 is 1231. Never derive one version's id from
	 * another by arithmetic; always reference the named constant.
	 */
	public static final int PACK_CL_CAS_MANAGER_ON_USER_RQ_V2 = 1175;

	/**
	 * ID_V2 (1179) is larger than ID_V3 (1176), so sorting these ids by value does not sort them
	 * by version.
	 */
	public static final int PACK_CL_CAS_MANAGER_ON_USER_ID_V2 = 1179;

	public static final int PACK_CL_CAS_MANAGER_ON_USER_ID_V3 = 1176;

	/**
	 * RQ_V3 (1230) is followed directly by ID_V4 (1231). The version suffixes are independent for
	 * each packet name.
	 */
	public static final int PACK_CL_CAS_MANAGER_ON_USER_RQ_V3 = 1230;

	public static final int PACK_CL_CAS_MANAGER_ON_USER_ID_V4 = 1231;

	/**
	 * RTP数据包，用于P2P
	 */
	public static final int PACK_CL_CAS_RTP_DATA_ID = 1012;

	/***
	 * 用户信息改变
	 */
	public static final int PACK_CL_CAS_USER_INFO_CHG_ID = 1013;

	/**
	 * 用户状态改变
	 */
	public static final int PACK_CL_CAS_USER_STATE_CHG_ID = 1015;

	/**
	 * 房间属性改变通知
	 */
	public static final int PACK_CL_CAS_ROOM_PROPERTY_ID = 1016;

	/**
	 * 修改用户信息请求
	 */
	public static final int PACK_CL_CAS_CHANGE_PROPERTY_RQ = 1017;

	/**
	 * 注销用户消息
	 */
	public static final int PACK_CL_CAS_LOGINOUT_ID = 1018;

	/**
	 * 注销用户
	 */
	public static final int PACK_CL_CAS_LOGINOUT_ROOM_ID = 1019;

	/**
	 * 连麦操作请求
	 */
	public static final int PACK_CL_CAS_MANAGE_MIC_RQ = 1022;

	/**
	 * 连麦操作响应
	 */
	public static final int PACK_CL_CAS_MANAGE_MIC_ID = 1023;

	/**
	 * 麦序列表,主要目的是 让所有用户知道麦序
	 */
	public static final int PACK_CL_CAS_MIC_ORDER_ID = 1024;

	/***
	 * 麦位通知
	 */
	public static final int PACK_CL_CAS_MIC_STATE_ID = 1025;

	/**
	 * 麦序号变化时，通知发麦
	 */
	public static final int PACK_CL_CAS_SPEAKER_CHANNEL_ID = 1026;

	/**
	 * 申请麦序请求
	 */
	public static final int PACK_CL_CAS_RES_REQUEST_RQ = 1027;

	/**
	 * 申请麦序返回
	 */
	public static final int PACK_CL_CAS_RES_REQUEST_RS = 1028;

	/**
	 * 上下麦请求
	 */
	public static final int PACK_CL_CAS_ASK_ACTION_RQ = 1029;

	/**
	 * 上下麦返回
	 */
	public static final int PACK_CL_CAS_ASK_ACTION_RS = 1030;

	/**
	 * The V3 up/down-mic pair sits at 1183/1184, far from the base pair 1029/1030. It keeps the
	 * pattern of a request followed by its response on the next id.
	 */
	public static final int PACK_CL_CAS_ASK_ACTION_RQ_V3 = 1183;

	public static final int PACK_CL_CAS_ASK_ACTION_RS_V3 = 1184;

	/**
	 * 得到转码服务器地址消息包
	 */
	public static final int PACK_CL_CAS_SERVER_ADDR_ID = 1031;

	/**
	 * 管理员操作房间请求
	 */
	public static final int PACK_CL_CAS_MANAGER_ON_ROOM_RQ = 1032;

	/**
	 * 管理员房间操作返回
	 */
	public static final int PACK_CL_CAS_MANAGER_ON_ROOM_ID = 1033;

	/**
	 * 黑名单用户列表消息
	 */
	public static final int PACK_CL_CAS_BLACK_USER_LIST_ID = 1034;

	/**
	 * 保活消息包
	 */
	public static final int PACK_CL_CAS_ALIVE_ID = 1035;

	/**
	 * 登录房间0.6 B4请求
	 */
	public static final int PACK_CL_CAS_LOGIN_ROOM_RQ_06_B4 = 1036;

	/**
	 * 用户信息列表(包含锁麦信息)
	 */
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V2 = 1037;

	/**
	 * 用户信息列表(包含麦序管理信息)
	 */
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V3 = 1038;


	/**
	 * 登录房间请求V3
	 */
	public static final int PACK_CL_CAS_LOGIN_ROOM_RQ_V3 = 1039;

	/**
	 * Login request V7 is 1173, while V3 is 1039 and the 0.6 B4 variant is 1036. Login ids are not
	 * consecutive, so check every login constant before adding another.
	 */
	public static final int PACK_CL_CAS_LOGIN_ROOM_RQ_V7 = 1173;

	/**
	 * 麦位通知(包含麦序管理信息)
	 */
	public static final int PACK_CL_CAS_MIC_STATE_ID_V2 = 1163;;
	
	/**
	 * v4用户信息列表
	 */
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V4 = 1040;

	/**
	 * v5用户信息列表
	 */
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V5 = 1041;

	/**
	 * The ids from here to PACK_CL_CQS_ROOM_LIST_ID_V3 carry no descriptions, so their meaning
	 * rests on the name alone. The value 1042 is not assigned in this class.
	 */
	public static final int PACK_CL_CAS_USER_EQUIP_CHG_ID = 1043;
	
	public static final int PACK_CL_CAS_PHONE_CHANNEL_ID = 1044;

	/**
	 * The CAS present-goods family spans several ranges: RQ 1045, RS 1046, ID 1047, ID_V4 1174,
	 * ID_V5 1185, ID_V6 1217, QQ_RQ 1159 and the group-user trio 1154 to 1156. The CHS
	 * present-goods ids lie at 7018 to 7020 and 7030 to 7032, so a CAS and a CHS constant with
	 * similar names never share a value.
	 */
	public static final int PACK_CL_CAS_PRESENT_GOODS_RQ = 1045;

	public static final int PACK_CL_CAS_PRESENT_GOODS_RS = 1046;

	public static final int PACK_CL_CAS_PRESENT_GOODS_ID = 1047;

	/**
	 * ID_V4 (1174) lies between login V7 (1173) and manager RQ_V2 (1175), not next to the other
	 * present-goods ids.
	 */
	public static final int PACK_CL_CAS_PRESENT_GOODS_ID_V4 = 1174;

	public static final int PACK_CL_CAS_PRESENT_GOODS_ID_V5 = 1185;

	public static final int PACK_CL_CAS_PRESENT_GOODS_ID_V6 = 1217;

	public static final int PACK_CL_CAS_PRESENT_GOODS_QQ_RQ = 1159;

	/**
	 * The group-user request, response and notify ids are consecutive (1154, 1155, 1156), in the
	 * same RQ/RS/ID order as 1045 to 1047.
	 */
	public static final int PACK_CL_CAS_PRESENT_GOODS_GROUP_USER_RQ = 1154;

	public static final int PACK_CL_CAS_PRESENT_GOODS_GROUP_USER_RS = 1155;

	public static final int PACK_CL_CAS_PRESENT_GOODS_GROUP_USER_ID = 1156;

	/**
	 * 1050 sits between the bugle response 1049 and the send-notify request 1051, both declared
	 * further down.
	 */
	public static final int PACK_CL_CAS_ROOM_RANK_ID = 1050;

	/**
	 * The property notify (1053) and change request (1054) are adjacent. 1055 and 1056 are not
	 * used in this class.
	 */
	public static final int PACK_CL_CAS_USER_PROPERTY_ID = 1053;

	public static final int PACK_CL_CAS_USER_PROPERTY_CHG_RQ = 1054;

	/**
	 * 1057 and 1058 lead directly into the private mic-state id 1059 declared below them.
	 */
	public static final int PACK_CL_CAS_CMS_INFO_ID = 1057;

	public static final int PACK_CL_CAS_PRIVATE_MEDIA_CONFIG_ID = 1058;

	/**
	 * 私有房间麦序管理消息包
	 */
	public static final int PACK_CL_CAS_PRIVATE_MIC_STATE_ID = 1059;

	/**
	 * The family-change id 1060 comes before the family-info id 1061. The values 1062 and 1063
	 * appear later, under the proxy and send-notify sections.
	 */
	public static final int PACK_CL_CAS_USER_FAMILY_INFO_CHG_ID = 1060;

	public static final int PACK_CL_CAS_USER_FAMILY_INFO_ID = 1061;

	/**
	 * 1064 continues directly after the send-notify id 1063 declared near the end of the class.
	 */
	public static final int PACK_CL_CAS_MARRIAGE_RELATION_ID = 1064;

	/**
	 * The world-goods request, response and notify take 1065, 1066 and 1067 in RQ/RS/ID order.
	 */
	public static final int PACK_CL_CAS_PRESENT_WORLD_GOODS_RQ = 1065;

	public static final int PACK_CL_CAS_PRESENT_WORLD_GOODS_RS = 1066;

	public static final int PACK_CL_CAS_PRESENT_WORLD_GOODS_ID = 1067;

	/**
	 * The vote request uses the PACK_CL_CAS prefix and its notify (1069) uses PACK_CAS_CL. The
	 * prefixes differ, but the two values are consecutive.
	 */
	public static final int PACK_CL_CAS_VOTE_STATUS_RQ = 1068;

	public static final int PACK_CAS_CL_VOTE_STATUS_ID = 1069;

	/**
	 * The hit-egg request and response take 1081 and 1082, after a gap above 1069.
	 */
	public static final int PACK_CL_CAS_HIT_EGG_RQ = 1081;

	public static final int PACK_CL_CAS_HIT_EGG_RS = 1082;

	/**
	 * 1157 and 1158 follow the group-user notify 1156 directly and come before QQ_RQ 1159.
	 */
	public static final int PACK_CL_CAS_KING_KICK_RS = 1157;

	public static final int PACK_CL_CAS_MIC_ORDER_CTRL_RS = 1158;

	/**
	 * The mobile ids run 1168 to 1171 as a block. 1172 is left unassigned before login V7 at 1173.
	 */
	public static final int PACK_CL_CAS_MOBILE_RES_REQUEST_RQ = 1168;

	public static final int PACK_CL_CAS_MOBILE_DEPLETE_GOODS_RQ = 1169;

	public static final int PACK_CL_CAS_MOBILR_DEPLETE_GOODS_RS = 1170;

	public static final int PACK_CL_CAS_MOBILE_MIC_STATE_ID = 1171;

	/**
	 * The live-publish request (1177) and notify (1178) sit between manager ID_V3 (1176) and ID_V2
	 * (1179).
	 */
	public static final int PACK_CL_CAS_LIVE_PUBLISH_RQ = 1177;

	public static final int PACK_CL_CAS_LIVE_PUBLISH_ID = 1178;

	/**
	 * The weekly gift ranking query and response (1220/1221) are followed by the broadcast message
	 * RQ/ID pair (1222/1223) and the dummy-info pair (1224/1225).
	 */
	public static final int PACK_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RQ = 1220;

	public static final int PACK_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RS = 1221;

	public static final int PACK_CL_CAS_LIVE_BROADCAST_MSG_RQ = 1222;

	public static final int PACK_CL_CAS_LIVE_BROADCAST_MSG_ID = 1223;

	public static final int PACK_CL_CAS_USER_DUMMY_INFO_ID = 1224;

	public static final int PACK_CL_CAS_DUMMY_INFO_LIST_ID = 1225;

	/**
	 * 1241 lies outside the contiguous 1217 to 1236 block of newer CAS ids.
	 */
	public static final int PACK_CL_CAS_REQUEST_RADIO_ID = 1241;

	/**
	 * The top-3 consume query and response take 1245/1246, just past the red-packet id 1243.
	 */
	public static final int PACK_CL_CAS_GET_ROOM_CONSUME_TOP3_RQ = 1245;

	public static final int PACK_CL_CAS_GET_ROOM_CONSUME_TOP3_RS = 1246;

	/**
	 * The CQS ids 4008, 4010, 4023, 4024, 4030, 4031 and 4211 are scattered through the class but
	 * all stay in the 4000 range. That keeps them separate from CAS ids in the 1000s and CHS ids
	 * in the 7000s. PACK_CL_CAS_PACKAGE_PRESENT_RS at 20001 is the only id outside all of these
	 * ranges.
	 */
	public static final int ACK_CL_CQS_SPECAIL_AWARD_V5 = 4031;

	public static final int PACK_CL_CQS_PRIZE_MONEY_V5 = 4030;

	public static final int PACK_CL_CQS_ROOM_LIST_ID_V3 = 4023;



	/**
	 * 私有聊天室MC登录请求包
	 */
	public static final int PACK_CL_CAS_LOGIN_SELFCREATE_ROOM_RQ_V3 = 1161;

	/**
	 * v8用户信息列表
	 */
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V8 = 1226;

	/**
	 * 包括麦上用户版本状态.(包含麦序管理信息)
	 */
	public static final int PACK_CL_CAS_MIC_STATE_ID_V3 = 1234;;
	
	/**
	 * 房间用户列表(全部为手机用户) 
	 */
	public static final int PACK_CL_CAS_NORMAL_ROOM_USER_INFO_LIST_ID = 1233;
    
	/**
	 * v9用户信息列表
	 */
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V9 = 1232;

	/**
	 * v10用户信息列表
	 */
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V10 = 1236;

	/**
	 * 查询房间麦上信息
	 */
	public static final int PACK_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS = 1229;

	/**
	 * 查询房间麦上信息
	 */
	public static final int PACK_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RQ = 1228;
    /**
     * 红包字段
     */
	public static final int PACK_CL_CAS_REDPACKET_DATA =1243;
	
	
	//#################################################################################################
	//##############################          Proxy to CAS              ################################
	//#################################################################################################	

	/**
	 * 登陆聊天室请求
	 */
	public static final int PACK_PROXY_CAS_LOGIN_SELFCREATE_ROOM_RQ = 1160;
	/**
	 * 用户登陆聊天室请求
	 */	
	public static final int PACK_PROXY_CAS_USER_LOGIN_ROOM_RQ = 1062;	
	
	
	/**
	 * The proxy ids are 1062 and 1160, declared above with descriptions, plus 1162 and 1164 to
	 * 1167 here. 1163 in the gap belongs to MIC_STATE_ID_V2, so the proxy block is not contiguous.
	 */
	public static final int PACK_PROXY_CAS_TOP_LEVEL_PACK = 1162;

	public static final int PACK_PROXY_CAS_USER_GROUPING_PACK = 1164;

	public static final int PACK_PROXY_CAS_DISCONNECT_PACK = 1165;
	
	/**
	 * The proxy login request and response are consecutive (1166/1167), with the request first.
	 */
	public static final int PACK_PROXY_CAS_LOGIN_RQ = 1166;
	
	public static final int PACK_PROXY_CAS_LOGIN_RS = 1167;
	
	//#################################################################################################
//	######################################################################################################
//  ##############################			计时活动接口	  					    ################################
//	######################################################################################################
	/**
	 * C->S:计时活动接口
	 */
	public static final int PACK_CL_CAS_DTT_DATA_ID = 1181;
	
//	######################################################################################################
//  ##############################			 ras -> cas 跑马灯				    ################################
//	######################################################################################################	
	/**
	 * S->C:CAS->C:跑马灯频道红包Top5信息
	 */
	public static final int RAS_PACK_RED_PACK_MONEY_TOP5  = 5924;	
	
	
	/**
	 * 设置道具消费接口
	 */
	public static final int PACK_CL_CAS_SEND_NOTIFY_ID = 1063;
	
	
	/**
	 * SEND_NOTIFY_ID_V2 is 1180, while the base notify is 1063 and the RQ/RS pair is 1051/1052.
	 * None of these values is derived from another.
	 */
	public static final int PACK_CL_CAS_SEND_NOTIFY_ID_V2 = 1180;

	public static final int PACK_CL_CAS_SEND_NOTIFY_RQ = 1051;

	public static final int PACK_CL_CAS_SEND_NOTIFY_RS = 1052;
    /**
     * 跑道字段
     */
	public static final int PACK_CL_CQS_WORLD_GIFT_ID = 4024;

	/**
	 * Every CHS id declared here is this base plus 1 to 51. For example,
	 * PACK_CL_CHS_LINK_MIC_OPERATE_NOTIFY_ID is 7000 + 47 = 7047. CHS_USER_PORT (3) below is not a
	 * packet id and falls outside this range.
	 */
	public static final int CHS_PACK_BASE = 7000;

	/**
	 * CHS用户端口
	 */
	public static final int CHS_USER_PORT = 3;

	/**
	 * C->S:客户端登录大厅
	 */
	public static final int PACK_CL_CHS_LOGIN_HALL_RQ = 7001;
	/**
	 * S->C:大厅服务器应答用户登录请求
	 */
	public static final int PACK_CL_CHS_LOGIN_HALL_RS = 7002;

	/**
	 * C->S:客户端向hall保活
	 */
	public static final int PACK_CL_CHS_USER_ALIVE_ID = 7003;
	/**
	 * S->C:用户状态上报 用户的状态变更时hall上报
	 */

	public static final int PACK_CL_CHS_USER_REPORT_STATE_ID = 7004;

	/**
	 * C->S:用户注销hall
	 */
    public static final int PACK_CL_CHS_USER_LOGOUT_HALL_RQ = 7005;
	/**
	 * S->C:服务器注销用户hall请求应答
	 */
    public static final int PACK_CL_CHS_USER_LOGOUT_HALL_RS = 7006;	
    
    /**
     * CL->CHS:查询各个游戏中的用户状态
     */
	public static final int PACK_CL_CHS_USER_STATE_LIST_RQ = 7007;	  
	
	/**
	 *CHS->cs: 查询各个游戏中的用户状态
	 */
	public static final int PACK_CL_CHS_USER_STATE_LIST_ID = 7008;	  	
			
	/**
	 * 用户连麦包
	 */
	
	/**
	 * C->S:用户向服务器申请开麦
	 */
	public static final int PACK_CL_CHS_USER_SPEAKER_OPEN_MIC_RQ = 7011;

	/**
	 * S->C:主播向服务器申请开麦
	 */
	public static final int PACK_CL_CHS_SPEAKER_OPEN_MIC_ID = 7012;

	/**
	 * C->S:用户向服务器申请连麦
	 */
	public static final int PACK_CL_CHS_USER_CONNECT_MIC_ID = 7013;

	/**
	 * S->C:服务器响应用户开麦（和主播建立连接）
	 */
	public static final int PACK_CL_CHS_USER_SPEAKER_OPEN_MIC_RS = 7014;

	/**
	 * S->C:身份切换, 服务器通知用户身份切换
	 */
	public static final int PACK_CL_CHS_USER_IDENTITY_ID = 7015;

	/**
	 * S->C:转发用户消息
	 */
	public static final int PACK_CL_CHS_USER_OPT_MSG_ID = 7016;

	/**
	 * S->C:用户连麦服务器已经收到关闭连麦通知
	 */
	public static final int PACK_CL_CHS_CLOSE_MIC_ID = 7017;

	/**
	 * C->S:道具赠送接口请求
	 */
	public static final int PACK_CL_CHS_PRESENT_GOODS_RQ = 7018;

	/**
	 * C->C: 道具赠送应答包请求
	 */
	public static final int PACK_CL_CHS_PRESENT_GOODS_RS = 7019;

	/**
	 * C -> C :道具赠送接口
	 */
	public static final int PACK_CL_CHS_PRESENT_GOODS_ID = 7020;

	/**
	 * C->S:请求领取、解锁副本
	 */
	public static final int PACK_CL_CHS_USER_FETCH_ADVENTURE_INFO_RQ = 7021;
		
	/**
	 * S->C:副本详细信息包
	 */
	public static final int PACK_CL_CHS_USER_FETCH_ADVENTURE_INFO_RS = 7022;
		
	/**
	 * S->C:副本工作状态改变通知包
	 */
	public static final int PACK_CL_CHS_USER_FETCH_ADVENTURE_WORK_ID = 7023;		

	/** CHS->C:消费记录通知包  */
	public static final int PACK_CL_CHS_CONSUME_ID = 7026;

	/**
	 * CHS->C:道具赠送后V2(用户大R级别)
	 */
	public static final int PACK_CL_CHS_PRESENT_GOODS_ID_V3 = 7030;

	/**
	 * CHS->C:道具赠送后V3(用户大R级别和主播带上新加入的m_byRecvUser)
	 */
	public static final int PACK_CL_CHS_PRESENT_GOODS_ID_V4 = 7031;

	/**
	 * 服务器->客户端, CHS管理员对房间用户操作包的应答包
	 */
	public static final int PACK_CL_CHS_MANAGER_ON_ROOM_ID = 7033;

	/**
	 * 服务器->客户端, CHS管理员对房间用户操作包
	 */
	public static final int PACK_CL_CHS_MANAGER_ON_USER_ID = 7035;

	/**
	 * 客户端->服务器, CHS请求主播状态
	 */
	public static final int PACK_CL_CHS_QUERY_SPEAKER_STATE_RQ = 7036;

	/**
	 * 服务器->服务器, CHS返回主播状态
	 */
	public static final int PACK_CL_CHS_QUREY_SPEAKER_STATE_RS = 7037;

	/**
	 * 用户列表请求包.
	 */

	public static final int PACK_CL_CHS_ONLINE_USER_LIST_RQ = 7038;

	/**
	 * 用户列表请求应答包.
	 */
	public static final int PACK_CL_CHS_ONLINE_USER_LIST_ID = 7039;

	/**
	 * 间隔用户列表请求包.
	 */

	public static final int PACK_CL_CHS_ONLINE_USER_LIST_INTERVAL_RQ = 7040;

	/**
	 * 间隔用户列表请求应答包.
	 */
	public static final int PACK_CL_CHS_ONLINE_USER_LIST_INTERVAL_ID = 7041;

	/**
	 * 元宝消费请求
	 */	
	public static final int PACK_CL_CHS_CONSUME_OPERATE_RQ = 7042;

	/**
	 * 元宝消费应答
	 */
	public static final int PACK_CL_CHS_CONSUME_OPERATE_RS = 7043;

	/**
	 * 充值完成通知
	 */
	public static final int PACK_CL_CHS_RECHARGE_INFO_NOTIFY = 7044;

	/**
	 * 连麦流程模板
	 */
	public static final int PACK_CL_CHS_LINK_MIC_OPERATE_NOTIFY_ID = 7047;
	
	
	/**
	 * The speaker-invite request (7050) and response (7051) are adjacent, with the request first.
	 * 7048 and 7049 are not assigned in this class.
	 */
	public static final int PACK_CL_CHS_SPEAKER_INVITE_USER_RQ = 7050;
	public static final int PACK_CL_CHS_SPEAKER_INVITE_USER_RS = 7051;
	
	/**
	 *    CL->CHS (CAA)C(Master)--->S(Slave)道具赠送接口 
	 */
	public static final int PACK_CL_CHS_PRESENT_GOODS_ID_V6 = 7032;
	
	//#################################################################################################
	//##############################       连接群组包定制 GBASE - CAA       ################################
	//#################################################################################################
	/**
	 * 连接群组包 C-> (CAA) Proxy
	 */
	public static final int PACK_CL_PLUG_CAS_RQ = 1151;
	
	/**
	 * 连接群组包 (CAA) Proxy->C 
	 */
	public static final int PACK_CL_PLUG_CAS_ID = 1150;
	
	//#################################################################################################
	//##############################         CQS 送真实礼物接口        		################################
	//#################################################################################################
	
	/**
	 * C->(CAA)CQS 
	 */
	public static final int PACK_CL_CQS_NEW_BUGLE_ID_MOBILE = 4211;;
	
	/**
	 *			  发送消费
	 *          (CL)->(CAA)->(C)
	 */
	public static final int PACK_CL_CAS_PACKAGE_PRESENT_RQ = 1182;
	/**
	 *    C->(CAA)直接送包，不使用背包	 
	 */
	public static final int PACK_CL_CAS_PACKAGE_PRESENT_RS = 20001;
	/**
	 *    CQS保活
	 */
	public static final int PACK_CQS_KEEP_ALIVE = 4008;


	/**
	 * 4010 sits just above the CQS keep-alive id 4008 in the 4000 range.
	 */
	public static final int PACK_CQS_RUN_WAY = 4010;

	/**
	 *   ras ->cas 密播、跑道、用户级别升级		 
	 */
	public static final int PACK_CL_RAS_NOTIFY = 1235;
	
	/**
	 * The bugle RQ (1048) and RS (1049) form a consecutive pair. RQ_V2 (1153) and the mobile
	 * variant (1227) lie elsewhere in the 1000s.
	 */
	public static final int PACK_CL_CAS_SEND_BUGLE_RQ = 1048;
	/**
	 *   发送喇叭请求V2
	 */
	public static final int PACK_CL_CAS_SEND_BUGLE_RQ_V2 = 1153;
	public static final int PACK_CL_CAS_SEND_BUGLE_RS = 1049;
	public static final int PACK_CL_CAS_SEND_BUGLE_MOBILE = 1227;
	/**
	 *  贵族信息		 
	 */
	public static final int PACK_CL_CAS_QUERY_RELATIONSHIP = 1219;
	/**
	 *  贵族置灰		 
	 */
	public static final int PACK_CL_CAS_QUERY_USER_GRADE = 1218;
	/**
	 * 游戏 开始游戏 
	 */
	public static final int PACK_CL_CAS_USER_GAME_BEGIN_RQ = 1100;
	/**
	 * 游戏 游戏准备 
	 */
	public static final int PACK_CL_CAS_USER_GAME_BEGIN_RS = 1101;
	/**
	 * 服务器上报当前用户的游戏行为
	 */
	public static final int PACK_CL_CAS_USER_CURRENT_ACTION_ID = 1152;

	/**
	 * CQS查询类型
	 */
	public static final int e_cl_Cqs_Search_Type_ID = 0;
	/**
	 * The search-type codes 0 to 3 reuse the same small numbers as the enum_rls_* results below.
	 * Compare them only against a search-type field, never against a packet id or a result code.
	 */
	public static final int e_cl_Cqs_Search_Type_Name = 1;
	public static final int e_cl_Cqs_Search_Type_ID_List = 2;
	public static final int e_cl_cqs_Search_Type_Cate_ID = 3;

	/**
	 * rls返回结果
	 */
	public static final int enum_rls_ret_sucess = 0;
	/**
	 * Of these four result codes, only 0 means success. 1, 2 and 3 each name a different failure.
	 */
	public static final int enum_rls_ret_failed = 1;
	public static final int enum_rls_ret_svr_busy = 2;
	public static final int enum_rls_ret_not_reg_room = 3;

	/**
	 * 房间属性类型
	 */
	public enum enum_Room_Property_Type {
		/**
		 * Each explicit value matches the declaration position, from Name at 0 to JobID at 15.
		 * Code that calls getValue() instead of ordinal() keeps the right numbers even if
		 * constants are reordered or inserted.
		 */
		enum_Room_Property_Name(0),
		enum_Room_Property_General(1),
		enum_Room_Property_Topic(2),
		enum_Room_Property_Welcome(3),
		enum_Room_Property_RoomPwd(4),
		enum_Room_Property_State(5),
		enum_Room_Property_MicCount(6),
		enum_Room_Property_AudioConf(7),
		enum_Room_Property_VideoConf(8),
		enum_Room_Property_BbsUrl(9),
		enum_Room_Property_BkPicUrl(10),
		enum_Room_Property_FiltWord(11),
		enum_Room_Property_CurPlugID(12),
		enum_Room_Property_Charge(13),
		enum_Room_Property_PlugInfo(14),
		enum_Room_Property_JobID(15);

		/**
		 * Set once by the constructor and never reassigned, so each constant's value stays fixed.
		 */
		private int value;

		/**
		 * Enum constructors are implicitly private, so the only values are the sixteen listed
		 * above.
		 */
		enum_Room_Property_Type(int value) {
			this.value = value;
		}

		/**
		 * Returns the explicit numeric code. For example, enum_Room_Property_RoomPwd.getValue() is
		 * 4.
		 */
		public int getValue() {
			return value;
		}
	}

}
