/*
 * Constants for the qiqi server link: server types, product and app ids, stream URL templates, and
 * the numeric message codes for each request and reply, with extra codes for sub-messages.
 */
package com.eldanex.commerce.sdk.qiqi;

public interface QiQiProtocolConstant {

	int SERVER_TYPE_1607 = 1607 ;//服务器类型
	int SERVER_TYPE_1608 = 1608 ;
	int SERVER_TYPE_1632 = 1632 ;
	int SERVER_TYPE_1605 = 1605 ;
	int PRODUCT_ID = 1048576;
	String APPID = "YOUR_APP_ID";

	int MESSAGE_TYPE = 6001;

	/**
	 * Each template has one %s and is meant to be filled through String.format to give a full RTMP
	 * address.
	 */
	String RTMP_FORMAT = "rtmp://down.rtmp.stream.example/live/%s";
	String FIX_RTMP_FORMAT = "rtmp://rtmp-ws.stream.example/stream/%s";

	int CS_LOGIN = 139;
	int SC_LOGIN = 140;

	int CS_USER_LIST = 111; // 用户列表
	int SC_USER_LIST = 112;// 用户列表

	/**
	 * Several codes here equal 110, so a code alone cannot tell these messages apart; the main
	 * code and the sub-code must be read together.
	 */
	int CS_HAPPY_PK = 110;
	int CS_SUB_HAPPY_PK = 110;
	int SC_HAPPY_PK = 110;
	int SC_SUB_HAPPY_PK = 111;
	
	int CS_BATCH = 110;
	int SC_BATCH = 110;

	int CS_SUB_SET_NAME = 315; // 设置昵称
	int SC_SUB_SET_NAME = 315;

	int CS_SUB_USER_NUM = 110; // 进出房间人数
	int SC_SUB_USER_NUM = 307;

	int CS_SUB_SPEAK = 321; // 发送文本
	int SC_SUB_SPEAK = 322;

	int SC_SUB_SPEAK_ID = 323; // 文本消息推送

	int SC_FORBID = 106; // 禁言踢出房间

	/**
	 * Sub-codes for server-pushed room events such as mic links, gifts and users entering or
	 * leaving.
	 */
	int SC_SUB_LINK_MIC = 313;
	int SC_SUB_GIFT_ID = 346;
	int CS_KEEP_ALIVE = 103;
	int SC_KEEP_ALIVE = 104;

	int SC_SERVER_STATUS = 20000; // 服务器可用状态

	int SC_SUB_USER_OUT = 302;
	int SC_SUB_USER_IN = 301;

	int SC_MIC_LIST = 116;
	int SC_SUB_MIC_CHANGE_ID = 304;

	int SC_SUB_FLOWER_ID = 324;

	int SC_SUB_GIFT_345 = 345;

}
