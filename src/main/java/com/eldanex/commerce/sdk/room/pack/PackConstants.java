/*
 * Shared numeric and string constants for a room messaging protocol: packet framing (text
 * encoding, head and tail markers, size limits), packet type codes grouped by server family,
 * server type ids, room roles, proxy commands and results, and several families of result and
 * error codes. Nothing here holds state or runs logic; other classes read these values when they
 * frame, build and dispatch packets and when they turn server replies into results. Most packet
 * codes are a family base plus an offset, and seven bases are equal (100), so the same number
 * recurs across families. A packet type therefore names a message only together with the server
 * family it came from.
 */
package com.eldanex.commerce.sdk.room.pack;

/**
 * Interface fields are implicitly public static final. The primitive and String fields here have
 * constant initializers, so they can be switch case labels, and every class that reads them must
 * be rebuilt when a value changes. Equal values such as the several 101 codes cannot be cases in
 * one switch. PACK_ENCODE is UTF-16LE, which writes each BMP char as two little-endian bytes, so a
 * text field takes twice its char count in bytes. constPackHead and constPackTail hold two bytes
 * each, fewer than DEF_PACK_HEAD_LEN (6) and DEF_PACK_TAIL_LEN (4), so those lengths cover more
 * than the marker bytes.
 */
public interface PackConstants {

    /**
     * 发包名称编码
     */

    public static final String PACK_ENCODE = "UTF-16LE";
    /**
     * 最大发包长度
     */
    public static final short DEF_MAX_TCPPACK_LEN = 2048;
    /**
     * 包头长度
     */
    public static final int DEF_PACK_HEAD_LEN = 6;
    /**
     * 包尾长度
     */
    public static final int DEF_PACK_TAIL_LEN = 4;
    /**
     * 昵称的长度
     */
    public static final int DEF_NICK_NAME_LEN = 40;
    /**
     * 字体名称的长度
     */
    public static final int DEF_RLS_FONT_NAME_LEN = 32;
    /**
     * 勋章最多的数量
     */
    public static final int DEF_NET_MAX_MEDAL_MAX_NUM = 5;
    /**
     * 默认的发包头
     */
    public static final byte constPackHead[] = {0x03, 0x02};
    /**
     * 默认的发包尾
     */
    public static final byte constPackTail[] = {0x05, 0x04};

    /**
     * 最大请求次数
     */
    public static final int DEF_NET_MAX_LINUX_SERVER_RETRY_NUM = 3;

    /**
     * 用户列表最大数量
     */
    public static final int DEF_RLSP_MAX_USER_LIST_NUM = 10;
    /**
     * These four limits carry no base offset, while the codes they sit beside are larger. The RLS
     * codes below run from 301 to 352 and the RLSP request codes from 101 to 142, so a raw pack
     * type is already past each of these values.
     */
    public static final int DEF_RLS_MAX_SUB_PACK_TYPE = 100;
    /**
     * RLSP request/response offsets reach 42 and its notify offsets reach 209, both against this
     * limit of 64.
     */
    public static final int DEF_SVR_RLSP_MAX_PACK_TYPE = 64;
    public static final int DEF_SVR_RLSP_MAX_SUB_PACK_TYPE = 32;
    /**
     * The UP offsets used in this interface run from 1 to 17, all below this limit of 20.
     */
    public static final int DEF_SVR_UP_MAX_PACK_TYPE = 20;
    /**
     * 粉丝团相关长度与数量
     */
    public static final int DEF_US_FANS_LABLE_MAX_LEN = 2;
    /**
     * If these lengths count chars, UTF-16LE doubles them in bytes: a 32-char fans name takes 64
     * bytes and a 2-char label 4 bytes.
     */
    public static final int DEF_US_FANS_NAME_MAX_LEN = 32;
    public static final int DEF_US_USER_FANS_MAX_COUNT = 50;

    /**
     * 勋章位置
     */
    public static final int MEDAL_POS_DOWN = 1;
    /**
     * Only 1 and 2 are defined, so a position of 0, the default of an unset int field, matches
     * neither value.
     */
    public static final int MEDAL_POS_UP = 2;

    /**
     * 重新登录与错误回调
     */
    public static final int ON_RLSP_ERROR = 30001;
    /**
     * These callback codes sit in the 20000s (UP) and 30000s (RLSP). That is above MIN_FAIL
     * (10000) and above every enum_net_result value, the largest being 1002, so the two kinds of
     * int never share a value.
     */
    public static final int ON_RLSP_RE_LOGIN = 30000;
    public static final int ON_UP_RE_LOGIN = 20000;
    public static final int ON_UP_RE_LOGIN_ROOM = 20001;

    /**
     * 发包协议的起始是 100
     */
    public static final int PACK_SVR_GRT_BASE = 100; // GRT 基包协议
    /**
     * GRT, LRDC, RLS, RLSP, RRDC, UP and US all use base 100. As a result
     * PACK_GRT_SVR_ROOM_TYPE_RQ, PACK_LRDC_RDC_DATA, PACK_RRDC_REQUEST, PACK_UP_SVR_LOGIN_RQ and
     * PACK_RLSP_SVR_LOGIN_RQ are all 100 + 1 = 101.
     */
    public static final int PACK_SVR_LRDC_BASE = 100; // LRDC 直播数据中心基包协议
    /**
     * LRDC and US sub codes both start at 200. So PACK_LRDC_ROOM_USER_BLACK_LIST_RQ (200 + 1 =
     * 201) equals PACK_US_SVR_STATUS_INFO_RQ (200 + 1 = 201).
     */
    public static final int PACK_SVR_LRDC_SUB_BASE = 200; // LRDC 子包协议
    public static final int PACK_SVR_RLS_BASE = 100; // RLS 房间逻辑服务器基包协议
    /**
     * The RLS codes below add offsets of 201 and more to PACK_SVR_RLS_BASE, not to this sub base.
     * PACK_RLS_GENERAL_RQ is 100 + 201 = 301, which numerically equals this sub base + 1.
     */
    public static final int PACK_SVR_RLS_SUB_BASE = 300; // RLS 子包协议
    public static final int PACK_SVR_RLSP_BASE = 100; // RLSP 基包协议
    /**
     * The RLSP notify codes add 150 to 209 to PACK_SVR_RLSP_BASE, giving 250 to 309. The 296 to
     * 309 notifications sit just above this 300 sub base, while the permission change notify (250)
     * lies below it.
     */
    public static final int PACK_SVR_RLSP_SUB_BASE = 300; // RLSP 子包协议
    public static final int PACK_SVR_RRDC_BASE = 100; // RRDC 房间数据中心基包协议
    public static final int PACK_SVR_UP_BASE = 100; // UP 基包协议
    public static final int PACK_SVR_US_BASE = 100; // US 用户状态 user status 基包协议
    /**
     * All US server codes below are built on this sub base rather than on PACK_SVR_US_BASE, so
     * they span 201 to 270.
     */
    public static final int PACK_SVR_US_SUB_BASE = 200; // US 子包协议


    /**
     * 媒体包协议的起始是 30
     */
    public static final int PACK_MEDIA_PACK_BASE = 30;

    /*
     * GRT包协议
     */
    public static final int PACK_GRT_SVR_ROOM_TYPE_RQ = PACK_SVR_GRT_BASE + 1;
    /**
     * Here the request is odd (101) and its response the next even value (102). Many families keep
     * this layout, but not all; PACK_UP_SVR_USER_AUTH_TOKEN_RQ, for example, is 116, which is
     * even.
     */
    public static final int PACK_GRT_SVR_ROOM_TYPE_RS = PACK_SVR_GRT_BASE + 2;
    /**
     * 获取IDC地址
     */
    public static final int PACK_GET_IDC_IP_RQ = 103;
    /**
     * These IDC codes are plain literals, not base plus offset. 103 also equals
     * PACK_LRDC_LRDC_DATA, PACK_UP_SVR_USER_LOGOUT and PACK_RLSP_SVR_ALIVE_RQ, and this 104 equals
     * PACK_UP_SVR_FORCE_DISCONNECT and PACK_RLSP_SVR_ALIVE_RS.
     */
    public static final int PACK_GET_IDC_IP_RS = 104;
    /**
     * The V2 pair keeps the odd request / even response layout at 105 and 106.
     */
    public static final int PACK_GET_IDC_IP_RQ_V2 = 105;
    public static final int PACK_GET_IDC_IP_RS_V2 = 106;
    /**
     * This code has no response partner, and 107 also equals PACK_UP_SVR_LOGIN_ROOM_RQ.
     */
    public static final int PACK_GET_IDC_SCORE = 107;
    /**
     * rdc包协议
     */
    public static final int PACK_LRDC_RDC_DATA = PACK_SVR_LRDC_BASE + 1;
    /**
     * lrdc数据
     */
    public static final int PACK_LRDC_LRDC_DATA = PACK_SVR_LRDC_BASE + 3;
    /**
     * user数据
     */
    public static final int PACK_LRDC_USER_DATA = PACK_SVR_LRDC_BASE + 2;
    /**
     * 房间黑名单一览
     */
    public static final int PACK_LRDC_ROOM_USER_BLACK_LIST_RQ = PACK_SVR_LRDC_SUB_BASE + 1;
    /**
     * The LRDC sub offsets are declared out of numeric order (1 to 6, 17 to 22, 13 and 14, 9 to
     * 12, 15 and 16), and offsets 7 and 8 are not assigned. A new LRDC code must be checked
     * against the whole group, not just its neighbours.
     */
    public static final int PACK_LRDC_ROOM_USER_BLACK_LIST_RS = PACK_SVR_LRDC_SUB_BASE + 2;
    /**
     * 房间封IP一览
     */
    public static final int PACK_LRDC_ROOM_IP_BLACK_LIST_RQ = PACK_SVR_LRDC_SUB_BASE + 3;
    /**
     * 203 and 204.
     */
    public static final int PACK_LRDC_ROOM_IP_BLACK_LIST_RS = PACK_SVR_LRDC_SUB_BASE + 4;
    /**
     * 房间管理员信息
     */
    public static final int PACK_LRDC_ROOM_MANAGER_USER_INFO_RQ = PACK_SVR_LRDC_SUB_BASE + 5;
    /**
     * 205 and 206, the last pair before the unassigned offsets 7 and 8.
     */
    public static final int PACK_LRDC_ROOM_MANAGER_USER_INFO_RS = PACK_SVR_LRDC_SUB_BASE + 6;
    /**
     * 房间用户黑名单设置添加
     */
    public static final int PACK_LRDC_ROOM_USER_BLACK_RQ = PACK_SVR_LRDC_SUB_BASE + 17;
    /**
     * Offsets 17 and 18 give 217 and 218, which numerically follow the query pair declared further
     * down (213 and 214).
     */
    public static final int PACK_LRDC_ROOM_USER_BLACK_RS = PACK_SVR_LRDC_SUB_BASE + 18;
    /**
     * 房间封IP
     */
    public static final int PACK_LRDC_ROOM_IP_BLACK_RQ = PACK_SVR_LRDC_SUB_BASE + 19;
    /**
     * 219 and 220.
     */
    public static final int PACK_LRDC_ROOM_IP_BLACK_RS = PACK_SVR_LRDC_SUB_BASE + 20;
    /**
     * 房间管理员列表
     */
    public static final int PACK_LRDC_ROOM_MANAGER_USER_LIST_RQ = PACK_SVR_LRDC_SUB_BASE + 21;
    /**
     * 221 and 222, the highest LRDC sub codes.
     */
    public static final int PACK_LRDC_ROOM_MANAGER_USER_LIST_RS = PACK_SVR_LRDC_SUB_BASE + 22;
    /**
     * 房间黑名单设置一览
     */
    public static final int PACK_LRDC_QUERY_USER_BLACK_RQ = PACK_SVR_LRDC_SUB_BASE + 13;
    /**
     * 213 and 214 sit numerically between the audio and video config pairs (209 to 212) and the
     * room info query pair (215 and 216), though they are declared before both.
     */
    public static final int PACK_LRDC_QUERY_USER_BLACK_RS = PACK_SVR_LRDC_SUB_BASE + 14;

    /**
     * 房间音频设置请求
     */
    public static final int PACK_LRDC_AUDIO_CONFIG_RQ = PACK_SVR_LRDC_SUB_BASE + 9;
    /**
     * 209 and 210.
     */
    public static final int PACK_LRDC_AUDIO_CONFIG_RS = PACK_SVR_LRDC_SUB_BASE + 10;
    /**
     * 房间视频设置请求
     */
    public static final int PACK_LRDC_VIDEO_CONFIG_RQ = PACK_SVR_LRDC_SUB_BASE + 11;
    /**
     * 211 and 212.
     */
    public static final int PACK_LRDC_VIDEO_CONFIG_RS = PACK_SVR_LRDC_SUB_BASE + 12;
    /**
     * 查询房间音、视频设置
     */
    public static final int PACK_LRDC_QUERY_ROOM_INFO_RQ = PACK_SVR_LRDC_SUB_BASE + 15;
    /**
     * 215 and 216.
     */
    public static final int PACK_LRDC_QUERY_ROOM_INFO_RS = PACK_SVR_LRDC_SUB_BASE + 16;
    /**
     * RDC包协议
     */
    public static final int PACK_RRDC_REQUEST = PACK_SVR_RRDC_BASE + 1;
    /**
     * RRDC offsets 3 and 4 and 7 to 9 are not assigned; the room list pair is 105 and 106.
     */
    public static final int PACK_RRDC_RESULT = PACK_SVR_RRDC_BASE + 2;
    public static final int PACK_RRDC_ROOM_LIST_RQ = PACK_SVR_RRDC_BASE + 5;
    public static final int PACK_RRDC_ROOM_LIST_RS = PACK_SVR_RRDC_BASE + 6;
    /**
     * From here the parity flips: the status info request is 110, which is even, and its response
     * is 111.
     */
    public static final int PACK_RRDC_STATUS_INFO_RQ = PACK_SVR_RRDC_BASE + 10;
    public static final int PACK_RRDC_STATUS_INFO_RS = PACK_SVR_RRDC_BASE + 11;
    /**
     * This request (112) has no response code; the next offset, 13, begins the status operation
     * pair at 113 and 114.
     */
    public static final int PACK_RRDC_MODIFY_STATUS_INFO_RQ = PACK_SVR_RRDC_BASE + 12;
    public static final int PACK_RRDC_STATUS_OPERATION_RQ = PACK_SVR_RRDC_BASE + 13;
    public static final int PACK_RRDC_STATUS_OPERATION_RS = PACK_SVR_RRDC_BASE + 14;
    /**
     * 115 and 116, the highest RRDC codes.
     */
    public static final int PACK_RRDC_STATUS_SEQUENCE_ID_RQ = PACK_SVR_RRDC_BASE + 15;
    public static final int PACK_RRDC_STATUS_SEQUENCE_ID_RS = PACK_SVR_RRDC_BASE + 16;
    /**
     * UP包协议
     */
    public static final int PACK_UP_SVR_LOGIN_RQ = PACK_SVR_UP_BASE + 1;
    /**
     * UP codes 101 to 112 run without gaps, with most requests odd and their responses even.
     */
    public static final int PACK_UP_SVR_LOGIN_RS = PACK_SVR_UP_BASE + 2;
    public static final int PACK_UP_SVR_USER_LOGOUT = PACK_SVR_UP_BASE + 3;
    public static final int PACK_UP_SVR_FORCE_DISCONNECT = PACK_SVR_UP_BASE + 4;
    public static final int PACK_UP_SVR_REDIRECT = PACK_SVR_UP_BASE + 5;
    /**
     * 106, the same value as PACK_GET_IDC_IP_RS_V2.
     */
    public static final int PACK_UP_SVR_ALIVE = PACK_SVR_UP_BASE + 6;
    public static final int PACK_UP_SVR_LOGIN_ROOM_RQ = PACK_SVR_UP_BASE + 7;
    public static final int PACK_UP_SVR_LOGIN_ROOM_RS = PACK_SVR_UP_BASE + 8;
    public static final int PACK_UP_SVR_PROXY_ADDR_RQ = PACK_SVR_UP_BASE + 9;
    public static final int PACK_UP_SVR_PROXY_ADDR_RS = PACK_SVR_UP_BASE + 10;
    public static final int PACK_UP_SVR_LOGOUT_ROOM_RQ = PACK_SVR_UP_BASE + 11;
    public static final int PACK_UP_SVR_LOGOUT_ROOM_RS = PACK_SVR_UP_BASE + 12;
    /**
     * UP offsets 13 to 15 (113 to 115) are declared further down under UP_SERVER, so the auth
     * token pair at 116 and 117 comes after them numerically.
     */
    public static final int PACK_UP_SVR_USER_AUTH_TOKEN_RQ = PACK_SVR_UP_BASE + 16;
    public static final int PACK_UP_SVR_USER_AUTH_TOKEN_RS = PACK_SVR_UP_BASE + 17;
    /**
     * RLSP协议
     */
    public static final int PACK_RLSP_SVR_LOGIN_RQ = PACK_SVR_RLSP_BASE + 1;
    public static final int PACK_RLSP_SVR_LOGIN_RS = PACK_SVR_RLSP_BASE + 2;
    /**
     * Offsets 5 and 6 are declared before 3 and 4. Offset 7 is PACK_RLSP_SVR_ERROR at the end of
     * the RLSP block, and offset 9 is not assigned.
     */
    public static final int PACK_RLSP_SVR_LOGOUT = PACK_SVR_RLSP_BASE + 5;
    public static final int PACK_RLSP_SVR_FORCE_DISCONNECT = PACK_SVR_RLSP_BASE + 6;
    public static final int PACK_RLSP_SVR_ALIVE_RQ = PACK_SVR_RLSP_BASE + 3;
    public static final int PACK_RLSP_SVR_ALIVE_RS = PACK_SVR_RLSP_BASE + 4;
    /**
     * 108.
     */
    public static final int PACK_RLSP_SVR_STOP_SERVICE = PACK_SVR_RLSP_BASE + 8;
    /**
     * 110, sitting between the stop service code (108) and the first list request (111).
     */
    public static final int PACK_RLSP_SVR_DATA = PACK_SVR_RLSP_BASE + 10;
    /**
     * Offsets 11 to 32 form eleven back-to-back pairs, each request odd and its response the next
     * even value: 111/112 through 131/132.
     */
    public static final int PACK_RLSP_SVR_USER_LIST_RQ = PACK_SVR_RLSP_BASE + 11;
    public static final int PACK_RLSP_SVR_USER_LIST_RS = PACK_SVR_RLSP_BASE + 12;
    public static final int PACK_RLSP_SVR_CHECK_USER_RQ = PACK_SVR_RLSP_BASE + 13;
    public static final int PACK_RLSP_SVR_CHECK_USER_RS = PACK_SVR_RLSP_BASE + 14;
    public static final int PACK_RLSP_SVR_ROOM_MIC_STATE_RQ = PACK_SVR_RLSP_BASE + 15;
    public static final int PACK_RLSP_SVR_ROOM_MIC_STATE_RS = PACK_SVR_RLSP_BASE + 16;
    public static final int PACK_RLSP_SVR_ROOM_MIC_COUNT_RQ = PACK_SVR_RLSP_BASE + 17;
    public static final int PACK_RLSP_SVR_ROOM_MIC_COUNT_RS = PACK_SVR_RLSP_BASE + 18;
    public static final int PACK_RLSP_SVR_ROOM_MIC_CONFIG_RQ = PACK_SVR_RLSP_BASE + 19;
    public static final int PACK_RLSP_SVR_ROOM_MIC_CONFIG_RS = PACK_SVR_RLSP_BASE + 20;
    /**
     * 121 and 122.
     */
    public static final int PACK_RLSP_SVR_ROOM_MIC_LIST_RQ = PACK_SVR_RLSP_BASE + 21;
    public static final int PACK_RLSP_SVR_ROOM_MIC_LIST_RS = PACK_SVR_RLSP_BASE + 22;
    public static final int PACK_RLSP_SVR_ROOM_GET_MIC_LIST_INFO_RQ = PACK_SVR_RLSP_BASE + 23;
    public static final int PACK_RLSP_SVR_ROOM_GET_MIC_LIST_INFO_RS = PACK_SVR_RLSP_BASE + 24;
    public static final int PACK_RLSP_SVR_SET_MSG_RECV_STATE_RQ = PACK_SVR_RLSP_BASE + 25;
    public static final int PACK_RLSP_SVR_SET_MSG_RECV_STATE_RS = PACK_SVR_RLSP_BASE + 26;
    public static final int PACK_RLSP_SVR_GET_MSG_RECV_STATE_RQ = PACK_SVR_RLSP_BASE + 27;
    public static final int PACK_RLSP_SVR_GET_MSG_RECV_STATE_RS = PACK_SVR_RLSP_BASE + 28;
    /**
     * 129 and 130.
     */
    public static final int PACK_RLSP_SVR_GET_ROOM_RUNING_STATE_RQ = PACK_SVR_RLSP_BASE + 29;
    public static final int PACK_RLSP_SVR_GET_ROOM_RUNING_STATE_RS = PACK_SVR_RLSP_BASE + 30;
    public static final int PACK_RLSP_SVR_GET_ROOM_CHAT_MSG_INTERVAL_RQ = PACK_SVR_RLSP_BASE + 31;
    public static final int PACK_RLSP_SVR_GET_ROOM_CHAT_MSG_INTERVAL_RS = PACK_SVR_RLSP_BASE + 32;
    /**
     * Offsets 33 to 38 are not assigned. This direct live pair (141 and 142) is declared before
     * the fast enter pair (139 and 140).
     */
    public static final int PACK_RLSP_SVR_DIRECT_ROOM_LIVE_RQ = PACK_SVR_RLSP_BASE + 41;
    public static final int PACK_RLSP_SVR_DIRECT_ROOM_LIVE_RS = PACK_SVR_RLSP_BASE + 42;
    /**
     * 139; its response, 140, follows.
     */
    public static final int PACK_RLSP_SVR_FAST_ENTER_ROOM_RQ = PACK_SVR_RLSP_BASE + 39;
    // 快速进房
    public static final int PACK_RLSP_SVR_FAST_ENTER_ROOM_RS = PACK_SVR_RLSP_BASE + 40;

    // 红包加钱通知
    public static final int PACK_RLSP_SVR_SRP_ADD_MONEY_NOTIFY = PACK_SVR_RLSP_BASE + 196;
    // 红包爆开通知
    public static final int PACK_RLSP_SVR_SRP_EXPLODE_NOTIFY = PACK_SVR_RLSP_BASE + 197;
    // 守护全局消息通知
    public static final int PACK_RLSP_SVR_GUARD_GLOBAL_MSG_NOTIFY = PACK_SVR_RLSP_BASE + 198;
    // 全局消息通知
    public static final int PACK_RLSP_SVR_GLOBAL_MSG_NOTIFY = PACK_SVR_RLSP_BASE + 199;
    // 权限变化通知
    public static final int PACK_RLSP_SVR_PERMISSIONS_CHANGE_NOTIFY = PACK_SVR_RLSP_BASE + 150;
    // 麦位开关状态变化通知;
    public static final int PACK_RLSP_SVR_MIC_STATE_CHANGE_NOTIFY = PACK_SVR_RLSP_BASE + 204;
    // 麦位配置状态变化通知;
    public static final int PACK_RLSP_SVR_MIC_CONFIG_CHANGE_NOTIFY = PACK_SVR_RLSP_BASE + 205;
    // 麦位列表变化通知;
    public static final int PACK_RLSP_SVR_MIC_LIST_CHANGE_NOTIFY = PACK_SVR_RLSP_BASE + 206;
    // 房间在线人数变化通知;
    public static final int PACK_RLSP_SVR_ROOM_NUMBER_NOTIFY = PACK_SVR_RLSP_BASE + 207;
    // 房间开关状态变化通知;
    public static final int PACK_RLSP_SVR_ROOM_RUNING_STATE_NOTIFY = PACK_SVR_RLSP_BASE + 208;
    // 房间聊天限频变化通知;
    public static final int PACK_RLSP_SVR_ROOM_CHAT_MSG_INTERVAL_NOTIFY = PACK_SVR_RLSP_BASE + 209;
    // 用户进房通知;
    public static final int PACK_RLSP_SVR_USER_ENTER_NOTIFY = PACK_SVR_RLSP_BASE + 201;
    // 用户离房通知;
    public static final int PACK_RLSP_SVR_USER_LEAVE_NOTIFY = PACK_SVR_RLSP_BASE + 202;
    // 用户属性变化通知;
    public static final int PACK_RLSP_SVR_USER_CHANGE_NOTIFY = PACK_SVR_RLSP_BASE + 203;
    // 服务错误
    public static final int PACK_RLSP_SVR_ERROR = PACK_SVR_RLSP_BASE + 7;
    /**
     * RLS_SERVER协议
     */
    public static final int PACK_RLS_GENERAL_RQ = PACK_SVR_RLS_BASE + 201;
    /**
     * RLS codes group by tens of offset: 301 and 302 general; 311 to 316 room and user changes;
     * 321 to 327 messages, broadcasts and notices; 331 to 336 mic; 341 to 348 presents and fly
     * screen; 351 and 352 user interaction.
     */
    public static final int PACK_RLS_GENERAL_RS = PACK_SVR_RLS_BASE + 202;
    /**
     * Offsets 203 to 210 are not assigned; the room config change pair is 311 and 312.
     */
    public static final int PACK_RLS_ROOM_CONFIG_CHG_RQ = PACK_SVR_RLS_BASE + 211;
    // 房间信息变更(房间配置);
    public static final int PACK_RLS_ROOM_CONFIG_CHG_RS = PACK_SVR_RLS_BASE + 212;
    public static final int PACK_RLS_ROOM_STATE_CHG_RQ = PACK_SVR_RLS_BASE + 213;
    // 房间信息变更(房间状态);
    public static final int PACK_RLS_ROOM_STATE_CHG_RS = PACK_SVR_RLS_BASE + 214;
    /**
     * 315 and 316.
     */
    public static final int PACK_RLS_USER_PROPERTY_CHG_RQ = PACK_SVR_RLS_BASE + 215;
    // 用户变更(用户属性);
    public static final int PACK_RLS_USER_PROPERTY_CHG_RS = PACK_SVR_RLS_BASE + 216;
    /**
     * 321 and 322.
     */
    public static final int PACK_RLS_MESSAGE_DATA_RQ = PACK_SVR_RLS_BASE + 221;
    public static final int PACK_RLS_MESSAGE_DATA_RS = PACK_SVR_RLS_BASE + 222;
    /**
     * Offsets 223 to 227 (323 to 327) are single IDs with no request/response partner.
     */
    public static final int PACK_RLS_ROOM_MSG_BROADCAST_ID = PACK_SVR_RLS_BASE + 223;
    public static final int PACK_RLS_ROOM_EVENT_BROADCAST_ID = PACK_SVR_RLS_BASE + 224;
    public static final int PACK_RLS_TO_RLS_EVENT_ID = PACK_SVR_RLS_BASE + 225;
    public static final int PACK_RLS_ROOM_NOTIFY_ID = PACK_SVR_RLS_BASE + 226;
    public static final int PACK_RLS_USER_NOTICE_ID = PACK_SVR_RLS_BASE + 227;
    /**
     * 331 to 336 hold three mic pairs, each request odd and its response even.
     */
    public static final int PACK_RLS_MIC_MANAGE_RQ = PACK_SVR_RLS_BASE + 231;
    public static final int PACK_RLS_MIC_MANAGE_RS = PACK_SVR_RLS_BASE + 232;
    public static final int PACK_RLS_MIC_OP_RQ = PACK_SVR_RLS_BASE + 233;
    public static final int PACK_RLS_MIC_OP_RS = PACK_SVR_RLS_BASE + 234;
    public static final int PACK_RLS_MIC_RES_RQ = PACK_SVR_RLS_BASE + 235;
    public static final int PACK_RLS_MIC_RES_RS = PACK_SVR_RLS_BASE + 236;
    /**
     * The present goods pair is 341/342 with its ID at 345. The package present pair (343/344) and
     * its ID (346) are declared in between, so the two families interleave numerically.
     */
    public static final int PACK_RLS_PRESENT_GOODS_RQ = PACK_SVR_RLS_BASE + 241;
    public static final int PACK_RLS_PRESENT_GOODS_RS = PACK_SVR_RLS_BASE + 242;
    public static final int PACK_RLS_PRESENT_GOODS_ID = PACK_SVR_RLS_BASE + 245;
    public static final int PACK_RLS_PACKAGE_PRESENT_RQ = PACK_SVR_RLS_BASE + 243;
    public static final int PACK_RLS_PACKAGE_PRESENT_RS = PACK_SVR_RLS_BASE + 244;
    public static final int PACK_RLS_PACKAGE_PRESENT_ID = PACK_SVR_RLS_BASE + 246;
    /**
     * 347 and 348.
     */
    public static final int PACK_RLS_FLY_SCREEN_SEND_RQ = PACK_SVR_RLS_BASE + 247;
    public static final int PACK_RLS_FLY_SCREEN_SEND_RS = PACK_SVR_RLS_BASE + 248;

    /**
     * Offsets 249 and 250 are not assigned; the user interaction pair is 351 and 352.
     */
    public static final int PACK_RLS_USER_INTERACTION_RQ = PACK_SVR_RLS_BASE + 251;

    // 用户交互
    public static final int PACK_RLS_USER_INTERACTION_RS = PACK_SVR_RLS_BASE + 252;
    /**
     * US_SERVER协议
     */
    public static final int PACK_US_SVR_STATUS_INFO_RQ = PACK_SVR_US_SUB_BASE + 1;
    /**
     * 201 to 208 form four pairs, each request odd and its response even.
     */
    public static final int PACK_US_SVR_STATUS_INFO_RS = PACK_SVR_US_SUB_BASE + 2;
    public static final int PACK_US_SVR_MODIFY_STATUS_INFO_RQ = PACK_SVR_US_SUB_BASE + 3;
    public static final int PACK_US_SVR_MODIFY_STATUS_INFO_RS = PACK_SVR_US_SUB_BASE + 4;
    public static final int PACK_US_SVR_STATISTICS_INFO_RQ = PACK_SVR_US_SUB_BASE + 5;
    public static final int PACK_US_SVR_STATISTICS_INFO_RS = PACK_SVR_US_SUB_BASE + 6;
    public static final int PACK_US_SVR_STATISTICS_INFO_REPORT_RQ = PACK_SVR_US_SUB_BASE + 7;
    public static final int PACK_US_SVR_STATISTICS_INFO_REPORT_RS = PACK_SVR_US_SUB_BASE + 8;
    /**
     * This request (209) has no response. From 210 the parity flips: the user message request is
     * 210 and its response 211, and the confirm code takes 212.
     */
    public static final int PACK_US_SVR_ADD_USER_MESSAGE_RQ = PACK_SVR_US_SUB_BASE + 9;
    public static final int PACK_US_SVR_USER_MESSAGE_RQ = PACK_SVR_US_SUB_BASE + 10;
    public static final int PACK_US_SVR_USER_MESSAGE_RS = PACK_SVR_US_SUB_BASE + 11;
    public static final int PACK_US_SVR_USER_MESSAGE_CONFIRM = PACK_SVR_US_SUB_BASE + 12;
    /**
     * 213/214 and then 215/216 keep the flipped layout, request odd and response even, ending at
     * 216.
     */
    public static final int PACK_US_SVR_USER_CONFIG_INFO_RQ = PACK_SVR_US_SUB_BASE + 13;
    public static final int PACK_US_SVR_USER_CONFIG_INFO_RS = PACK_SVR_US_SUB_BASE + 14;
    public static final int PACK_US_SVR_MODIFY_USER_CONFIG_RQ = PACK_SVR_US_SUB_BASE + 15;
    public static final int PACK_US_SVR_MODIFY_USER_CONFIG_RS = PACK_SVR_US_SUB_BASE + 16;
    /**
     * Offsets 17 to 19 are not assigned. The fans pairs start at 220 with the request even and the
     * response odd, through the destroy pair at 234 and 235.
     */
    public static final int PACK_US_SVR_CREATE_FANS_RQ = PACK_SVR_US_SUB_BASE + 20;
    public static final int PACK_US_SVR_CREATE_FANS_RS = PACK_SVR_US_SUB_BASE + 21;
    public static final int PACK_US_SVR_MODIFY_FANS_RQ = PACK_SVR_US_SUB_BASE + 22;
    public static final int PACK_US_SVR_MODIFY_FANS_RS = PACK_SVR_US_SUB_BASE + 23;
    public static final int PACK_US_SVR_JOIN_FANS_RQ = PACK_SVR_US_SUB_BASE + 24;
    public static final int PACK_US_SVR_JOIN_FANS_RS = PACK_SVR_US_SUB_BASE + 25;
    public static final int PACK_US_SVR_FANS_LIST_RQ = PACK_SVR_US_SUB_BASE + 26;
    public static final int PACK_US_SVR_FANS_LIST_RS = PACK_SVR_US_SUB_BASE + 27;
    public static final int PACK_US_SVR_ANCHOR_FANS_INFO_RQ = PACK_SVR_US_SUB_BASE + 28;
    public static final int PACK_US_SVR_ANCHOR_FANS_INFO_RS = PACK_SVR_US_SUB_BASE + 29;
    public static final int PACK_US_SVR_USER_FANS_INFO_RQ = PACK_SVR_US_SUB_BASE + 30;
    public static final int PACK_US_SVR_USER_FANS_INFO_RS = PACK_SVR_US_SUB_BASE + 31;
    public static final int PACK_US_SVR_QUIT_FANS_RQ = PACK_SVR_US_SUB_BASE + 32;
    public static final int PACK_US_SVR_QUIT_FANS_RS = PACK_SVR_US_SUB_BASE + 33;
    public static final int PACK_US_SVR_DESTROY_FANS_RQ = PACK_SVR_US_SUB_BASE + 34;
    public static final int PACK_US_SVR_DESTROY_FANS_RS = PACK_SVR_US_SUB_BASE + 35;
    /**
     * 270 stands alone, 35 past the last fans code.
     */
    public static final int PACK_US_SVR_NOTIFY = PACK_SVR_US_SUB_BASE + 70;
    /**
     * 服务器类型
     */
    public static final int SERVER_TYPE_USER_SERVER = 1602;
    /**
     * These literal 16xx ids do not overlap the enum_svr_type values further down (1631, 1632,
     * 1700), nor the small PROXY, FMS and CMS values (28, 39, 41).
     */
    public static final int SERVER_TYPE_RSYS_RLS = 1607;
    public static final int SERVER_TYPE_RSYS_RLSP = 1608;
    public static final int SERVER_TYPE_RSYS_CMSP = 1611;
    public static final int SERVER_TYPE_RSYS_LRDC = 1613;
    public static final int SERVER_TYPE_RSYS_DCGW = 1605;
    /**
     * 28.
     */
    public static final int SERVER_TYPE_PROXY = 28;
    // FMS
    public static final int SERVER_TYPE_FMS = 39;
    // CMS
    public static final int SERVER_TYPE_CMS = 41;
    // 房间角色
    // Emcee
    public static final int enum_room_role_Emcee = 70;
    // Op
    public static final int enum_room_role_Op = 50;
    // recep
    public static final int enum_room_role_recep = 55;
    // Dop
    public static final int enum_room_role_Dop = 80;
    // Mop
    public static final int enum_room_role_Mop = 90;
    // Cop
    public static final int enum_room_role_Cop = 120;
    // Aop
    public static final int enum_room_role_Aop = 200;
    // Pop
    public static final int enum_room_role_Pop = 250;
    // Sop
    public static final int enum_room_role_Sop = 251;
    // user
    public static final int enum_room_role_user = 0;
    // CL/MS协议
    public static final int PACK_CL_MS_SPEAKER_CHANNEL_RQ = 91;
    /**
     * CL/MS codes are literals from 91 to 104. PACK_CL_MS_STOP_SERVICE is 100, the value of every
     * non-sub PACK_SVR_*_BASE, and the fast register pair 103/104 equals the PACK_GET_IDC_IP pair.
     */
    public static final int PACK_CL_MS_SPEAKER_CHANNEL_RS = 92;
    public static final int PACK_CL_MS_MIC_RECV_STATE_CHG_RQ = 93;
    public static final int PACK_CL_MS_MIC_RECV_STATE_CHG_RS = 94;
    public static final int PACK_CL_MS_REGISTER_RQ = 96;
    public static final int PACK_CL_MS_REGISTER_RS = 97;
    /**
     * The alive ID and the unregister request have no response code, and 95, 101 and 102 are not
     * assigned in this group.
     */
    public static final int PACK_CL_MS_ALIVE_ID = 98;
    public static final int PACK_CL_MS_UNREGISTER_RQ = 99;
    public static final int PACK_CL_MS_STOP_SERVICE = 100;
    public static final int PACK_CL_MS_FAST_REGISTER_RQ = 103;
    public static final int PACK_CL_MS_FAST_REGISTER_RS = 104;
    /**
     * UP_SERVER协议
     */
    public static final int PACK_UP_SVR_CS_RTOXY_KEY_RQ = PACK_SVR_UP_BASE + 13;
    /**
     * UP offsets 13 and 14 give 113 and 114, filling the gap between the logout room pair (111 and
     * 112) and the auth token pair (116 and 117).
     */
    public static final int PACK_UP_SVR_CS_RTOXY_KEY_RS = PACK_SVR_UP_BASE + 14;
    /**
     * 115, the last unassigned UP value before the auth token pair.
     */
    public static final int PACK_UP_SVR_DATA = PACK_SVR_UP_BASE + 15;
    /**
     * Proxy协议
     */
    public final static int enmu_room_proxy_heart = 0x7;
    public final static int enmu_room_proxy_login = 0;
    public final static int enmu_room_proxy_silence = 20;
    public final static int enmu_room_proxy_tiren = 18;

    /**
     * Praise uses 16, and its receive code is 17. For tiren and silence the broadcast code is the
     * callback plus one (18 becomes 19, 20 becomes 21), so each action uses two adjacent values.
     */
    public static final int enum_room_proxy_praise = 16;
    public static final int enum_room_proxy_receive_heart_callback = 7;
    public static final int enum_room_proxy_receive_login = 0;
    public static final int enum_room_proxy_receive_praise = 17;
    public static final int enum_room_proxy_receive_silence_broadcast = 21;
    public static final int enum_room_proxy_receive_silence_callback = 20;
    public static final int enum_room_proxy_receive_tiren_broadcast = 19;
    public static final int enum_room_proxy_receive_tiren_callback = 18;

    /**
     * 0 means success for login, silence and tiren alike. Login adds -1 for tiren, while silence
     * and tiren share 1 for no admin and 2 for not same room. A result value must therefore be
     * read together with the action it answers.
     */
    public static final int room_proxy_login_success = 0;
    public static final int room_proxy_login_tiren = -1;
    public static final int room_proxy_silence_no_admin = 1;
    public static final int room_proxy_silence_not_same_room = 2;
    public static final int room_proxy_silence_success = 0;
    public static final int room_proxy_tiren_no_admin = 1;
    public static final int room_proxy_tiren_not_same_room = 2;
    public static final int room_proxy_tiren_success = 0;

    /**
     * States 8 to 12 are single ids. The mic state start (100) and end (200) are only the two
     * bounds of a range, and enum_room_config_mic_config_start and _end further down use the same
     * two numbers.
     */
    public static final int enum_room_state_mic_rank_close = 12;
    public static final int enum_room_state_mic_state_end = 200;
    public static final int enum_room_state_mic_state_start = 100;
    public static final int enum_room_state_online_count = 9;
    public static final int enum_room_state_private_chat_close = 11;
    public static final int enum_room_state_public_chat_close = 10;
    public static final int enum_room_state_sum_child_online_count = 8;

    /**
     * 116 is enum_rls_ret_user_key_wrong (4) + 112.
     */
    public static final int enum_net_result_user_key_wrong = 116;

    //用户多次请求

    public static final int enum_net_result_request_time_limit = 214;

    /**
     * 156 to 160 are enum_rls_ret 44 to 48 plus 112.
     */
    public static final int enum_net_result_mic_is_closed = 156;
    public static final int enum_net_result_mic_order_first_not_user = 157;
    //麦位被占
    public static final int enum_net_result_control_mic_used = 158;
    /**
     * 159 and 160 correspond to enum_rls_ret 47 and 48.
     */
    public static final int enum_net_result_control_mic_no_user_in_ordinary = 159;
    public static final int enum_net_result_control_mic_no_apply_speakmic = 160;

    /**
     * 查询房间信息失败
     */
    public static final int enum_net_result_query_room_info_failed = 161;

    /**
     * This value lies above every enum_net_result value (the largest is 1002) and below the ON_
     * callback codes (20000 to 30001).
     */
    public static final int MIN_FAIL = 10000;
    /**
     * 未购票，演唱会未开始
     */
    public static final int enum_net_result_not_ticket_and_concert_not_begin = 164;
    /**
     * 已购票，演唱会未开始
     */
    public static final int enum_net_result_ticket_and_concert_not_begin = 165;

    /**
     * 网络请求超时
     */
    public static final int enum_net_result_net_rq_timeout = 1001;

    /**
     * 1000, together with the 1001 timeout and the 1002 unknown, sits well above the
     * server-derived range of 0 to 219. The same offsets 1000 and 1001 reappear in the qqk network
     * codes.
     */
    public static final int enum_net_result_net_rq_failure = 1000;

    /**
     * 未购票，演唱会已开始
     */
    public static final int enum_net_result_not_ticket_and_concert_begin = 166;
    /**
     * 演唱会结束
     */
    public static final int enum_net_result_concert_end = 167;
    /**
     * 观看演唱会结束
     */
    public static final int enum_net_result_look_concert_end = 168;

    /**
     * 当前服务器停止服务
     */
    public static final int enum_net_result_current_server_stop_service = 217;

    /**
     * 参数错误
     */
    public static final int enum_net_result_rls_invalid_param = 218;

    /**
     * 目标用户不能是自己
     */
    public static final int enum_net_result_dest_user_can_not_self = 219;

    /**
     * 访问过于频繁
     */
    public static final int enum_net_result_request_action_limit = 215;

    /**
     * 104 is declared here, apart from its neighbours 103 and 105 further down.
     */
    public static final int enum_net_result_have_joined_fans = 104;

    /**
     * 113 is enum_rls_ret_failed (1) + 112, unlike enum_net_result_failure, which is 1.
     */
    public static final int enum_net_result_rls_failure = 113;

    /**
     * 216 is enum_rls_ret_room_not_allow_login (105) + 111. The similarly named
     * enum_net_result_usp_room_not_allow_login is 14.
     */
    public static final int enum_net_result_room_not_allow_login = 216;

    /**
     * 126 is enum_rls_ret_user_relogin (14) + 112.
     */
    public static final int enum_net_result_user_relogin = 126;

    /**
     * 9 fills the slot between 8 and 10 of the run below.
     */
    public static final int enum_net_result_user_config_opt_failed = 9;

    /**
     * Net result codes are spread across this interface: 0 to 19 here, 100 to 168 mostly below
     * with some above, 211 to 219 partly above, and 1000 to 1002. Check any new value against
     * every enum_net_result_ field.
     */
    public static final int enum_net_result_ok = 0;
    public static final int enum_net_result_failure = 1;
    public static final int enum_net_result_usp_svr_busy = 2;
    public static final int enum_net_result_no_find_user_data = 3;
    public static final int enum_net_result_modify_state_failed = 4;
    public static final int enum_net_result_modify_online_failed = 5;
    public static final int enum_net_result_online_user_rq_failed = 6;
    public static final int enum_net_result_user_state_rq_failed = 7;
    public static final int enum_net_result_user_config_rq_failed = 8;
    public static final int enum_net_result_user_logout = 10;
    public static final int enum_net_result_user_force_disconnect = 11;
    public static final int enum_net_result_user_equip_rq_failed = 12;
    public static final int enum_net_result_user_consume_rq_failed = 13;
    public static final int enum_net_result_usp_room_not_allow_login = 14;
    public static final int enum_net_result_no_valid_rls = 15;
    public static final int enum_net_result_no_valid_us = 16;
    public static final int enum_net_result_context_invalid = 17;
    public static final int enum_net_result_login_key_verify_failed = 18;
    public static final int enum_net_result_invalid_param = 19;
    /**
     * Fans results run from 100 to 110, with 104 declared earlier.
     */
    public static final int enum_net_result_create_fans_no_power = 100;
    public static final int enum_net_result_fans_exist = 101;
    public static final int enum_net_result_modify_fans_no_power = 102;
    public static final int enum_net_result_destroy_fans_no_power = 103;
    public static final int enum_net_result_join_fans_exceed_limit = 105;
    public static final int enum_net_result_fans_no_exist = 106;
    public static final int enum_net_result_fans_name_exist = 107;
    public static final int enum_net_result_get_fans_info_failed = 108;
    public static final int enum_net_result_get_fans_org_info_failed = 109;
    public static final int enum_net_result_start_fans_star_failed = 110;
    /**
     * 111 is below the RLS-mapped block that starts at 112, so it has no enum_rls_ret counterpart.
     */
    public static final int enum_net_result_timeout = 111;
    /**
     * Each RLS return code from 0 to 56, plus 112, is a defined net result. For example, 4
     * (user_key_wrong) gives 116 and 44 (mic_is_closed) gives 156. Code 18
     * (canot_imprison_nobility) gives 130, which is named dst_user_has_forbid_not_privilege here.
     */
    public static final int enum_net_result_rls_ok = 112;
    public static final int enum_net_result_rls_svr_busy = 114;
    public static final int enum_net_result_not_reg_room = 115;
    public static final int enum_net_result_user_not_in_room = 117;
    public static final int enum_net_result_room_pwd_wrong = 118;
    public static final int enum_net_result_room_not_exsit = 119;
    public static final int enum_net_result_enter_room_timeout = 120;
    public static final int enum_net_result_client_ver_low = 121;
    public static final int enum_net_result_user_is_blackip = 122;
    public static final int enum_net_result_user_is_blackuser = 123;
    public static final int enum_net_result_room_closed = 124;
    public static final int enum_net_result_room_user_full = 125;
    public static final int enum_net_result_gift_recver_not_star = 127;
    public static final int enum_net_result_write_pdc_failed = 128;
    public static final int enum_net_result_write_rdc_failed = 129;
    /**
     * 130 is enum_rls_ret_canot_imprison_nobility (18) + 112.
     */
    public static final int enum_net_result_dst_user_has_forbid_not_privilege = 130;
    public static final int enum_net_result_read_system_config_failed = 131;
    public static final int enum_net_result_canot_perform_opt = 132;
    public static final int enum_net_result_room_close_mic_order = 133;
    public static final int enum_net_result_user_in_mic_order_list = 134;
    public static final int enum_net_result_user_is_mic_speaking = 135;
    public static final int enum_net_result_user_is_forbidden_audio = 136;
    public static final int enum_net_result_room_is_forbidden_chat = 137;
    public static final int enum_net_result_user_is_forbidden_chat = 138;
    public static final int enum_net_result_user_is_on_mic_speaking = 139;
    public static final int enum_net_result_room_mic_count_zero = 140;
    public static final int enum_net_result_user_is_not_mic_speaking = 141;
    public static final int enum_net_result_modify_user_mic_info_failed = 142;
    public static final int enum_net_result_user_mic_index_error = 143;
    public static final int enum_net_result_write_pdc_user_state_failed = 144;
    public static final int enum_net_result_query_room_state_failed = 145;
    public static final int enum_net_result_query_room_config_failed = 146;
    public static final int enum_net_result_query_room_manage_failed = 147;
    public static final int enum_net_result_query_user_state_failed = 148;
    public static final int enum_net_result_query_user_config_failed = 149;
    public static final int enum_net_result_user_refuse_mic = 150;
    public static final int enum_net_result_get_rrdc_seq_failed = 151;
    public static final int enum_net_result_get_pdc_seq_failed = 152;
    public static final int enum_net_result_canot_perform_putmic = 153;
    public static final int enum_net_result_query_user_flower = 154;
    public static final int enum_net_result_sub_user_flower_failed = 155;
    /**
     * 162 and 163 are enum_rls_ret 50 and 51 plus 112.
     */
    public static final int enum_net_result_room_is_forbidden_private_chat = 162;
    public static final int enum_net_result_room_is_entertain_screen_closed = 163;
    /**
     * RLS codes 100 to 108 map with an offset of 111 instead: 100 (no_available_rls) gives 211 and
     * 108 (dest_user_can_not_self) gives 219.
     */
    public static final int enum_net_result_no_available_rls = 211;
    public static final int enum_net_result_invalid_user_id = 212;
    public static final int enum_net_result_invalid_room_id = 213;
    /**
     * 1002 is the highest enum_net_result value.
     */
    public static final int enum_net_result_unknow = 1002;

    /**
     * Every qqk failure code is Integer.MIN_VALUE plus a small offset, so each is negative, while
     * success (0) and wait_response (1) are not. A sign test alone separates failures from the
     * other two.
     */
    public static final int enum_qqk_error_code_success = 0;
    /**
     * The network codes sit at MIN_VALUE + 1000 to + 1003 (failure, then timeout at 617, busy and
     * disconnect). The first two share offsets 1000 and 1001 with enum_net_result_net_rq_failure
     * and _timeout.
     */
    public static final int enum_qqk_error_code_net_rq_failure = -2147482648;
    public static final int enum_qqk_error_code_no_available_server = -2147483642;
    /**
     * The login and system key codes occupy MIN_VALUE + 50 to + 54: login_failure 50,
     * invalid_system_key 51, login_timeout 52, login_status_error 53 and system_key_wrong 54.
     */
    public static final int enum_qqk_error_code_system_key_wrong = -2147483594;
    /**
     * The general codes run from MIN_VALUE + 1 (invalid_arg) to + 20 (room_chat_closed) with no
     * gap. They are declared out of order; for example, limit_max (+10) comes before limit_time
     * (+9).
     */
    public static final int enum_qqk_error_code_invalid_arg = -2147483647;
    public static final int enum_qqk_error_code_invalid_request = -2147483641;
    public static final int enum_qqk_error_code_timeout = -2147483643;
    public static final int enum_qqk_error_code_limit_max = -2147483638;
    public static final int enum_qqk_error_code_limit_time = -2147483639;
    public static final int enum_qqk_error_code_error_password = -2147483637;
    public static final int enum_qqk_error_code_version_too_low = -2147483636;
    public static final int enum_qqk_error_code_relogin_account = -2147483632;
    public static final int enum_qqk_error_code_action_forbid = -2147483629;
    /**
     * black_ip is + 14 and black_user + 13, declared in reverse order.
     */
    public static final int enum_qqk_error_code_black_ip = -2147483634;
    public static final int enum_qqk_error_code_black_user = -2147483635;
    public static final int enum_qqk_error_code_existed = -2147483644;
    /**
     * This is MIN_VALUE itself. Math.abs and unary minus both return MIN_VALUE for it, so negating
     * the codes does not give clean positive offsets.
     */
    public static final int enum_qqk_error_code_failure = -2147483648;
    public static final int enum_qqk_error_code_invalid_system_key = -2147483597;
    public static final int enum_qqk_error_code_limit_request = -2147483640;
    public static final int enum_qqk_error_code_login_failure = -2147483598;
    public static final int enum_qqk_error_code_login_status_error = -2147483595;
    public static final int enum_qqk_error_code_login_timeout = -2147483596;
    public static final int enum_qqk_error_code_mic_order_closed = -2147483630;
    public static final int enum_qqk_error_code_net_rq_timeout = -2147482647;
    public static final int enum_qqk_error_code_net_server_busy = -2147482646;
    public static final int enum_qqk_error_code_net_server_disconnect = -2147482645;
    public static final int enum_qqk_error_code_not_exist = -2147483645;
    public static final int enum_qqk_error_code_not_permission = -2147483646;
    public static final int enum_qqk_error_code_room_chat_closed = -2147483628;
    public static final int enum_qqk_error_code_room_closed = -2147483633;
    public static final int enum_qqk_error_code_target_not_star = -2147483631;
    /**
     * This is positive like success, so checking for zero alone does not tell success from this
     * pending state.
     */
    public static final int enum_qqk_error_code_wait_response = 1;

    /**
     * In this family success is 1, not 0 as in the qqk and net result families. 2 is not defined
     * here.
     */
    public static final int enum_qqk_acs_error_success = 1;
    public static final int enum_qqk_acs_error_not_enough_money = 3;

    /**
     * 系统配置项
     */
    public static final int enum_config_system_openid = 0;
    /**
     * System config ids run from 0 to 15 with 9 skipped, plus 30 for the acs equip state.
     */
    public static final int enum_config_system_income = 1;
    public static final int enum_config_system_star_level = 2;
    public static final int enum_config_system_vip_level = 3;
    public static final int enum_config_system_noble_level = 4;
    public static final int enum_config_system_star_exp = 5;
    public static final int enum_config_system_is_star = 6;
    public static final int enum_config_system_star_give_exp = 7;
    public static final int enum_config_system_flower_count = 8;
    public static final int enum_config_system_allow_create_fans_org = 10;
    public static final int enum_config_system_qq_vip_level = 11;
    public static final int enum_config_system_qq_super_vip_level = 12;
    public static final int enum_config_system_qq_green_diamond_level = 13;
    public static final int enum_config_system_car_enter_room_effect = 14;
    public static final int enum_config_system_alias_id = 15;
    public static final int enum_config_system_acs_equip_state = 30;
    /**
     * Every system id above is below this 100, and both user config ids (101 and 102) are above
     * it, so comparing an id with 100 tells the two groups apart.
     */
    public static final int enum_config_system_end = 100;
    /**
     * 用户配置项
     */
    public static final int enum_config_user_show_fans_id = 101;
    public static final int enum_config_user_client_config = 102;

    /**
     * 勋章请求命令
     */
    public static final int enum_medal_rq_cmd_unknown = 0;
    /**
     * 0 is the unknown command, so an int field left at its default 0 reads as unknown rather than
     * as a real command.
     */
    public static final int enum_medal_rq_cmd_medallist = 1;
    public static final int enum_medal_rq_cmd_setmedal = 2;
    public static final int enum_medal_rq_cmd_setmedalposone = 3;
    public static final int enum_medal_rq_cmd_setmedalpos = 4;
    public static final int enum_medal_rq_cmd_wearmedal = 5;
    /**
     * 勋章请求来源
     */
    public static final int enum_medal_rq_from_web = 0;
    /**
     * Here 0 is a real source (web), unlike in the command group where 0 is unknown, so an unset
     * value reads as web.
     */
    public static final int enum_medal_rq_from_client = 1;
    public static final int enum_medal_rq_from_mobile = 2;

    /**
     * 导航请求与错误码
     */
    public static final int enum_navigate_get_room_live_data = 1;
    /**
     * Request kinds start at 1, while error codes start at 0 for no error. Both groups use 1 and
     * 2, so a value alone does not say which group it belongs to.
     */
    public static final int enum_navigate_apply_direct_live_room = 2;
    public static final int enum_navigate_error_no_error = 0;
    public static final int enum_navigate_error_user_token_error = 1;
    public static final int enum_navigate_error_no_room_exist = 2;
    public static final int enum_navigate_error_live_key_error_format = 3;
    public static final int enum_navigate_error_live_key_error_data = 4;
    public static final int enum_navigate_error_live_key_error_content = 5;
    public static final int enum_navigate_error_live_key_expired = 6;
    public static final int enum_navigate_error_direct_live_no_permission = 7;
    public static final int enum_navigate_error_no_valid_rpm_server = 8;
    public static final int enum_navigate_error_request_rpm_error = 9;
    public static final int enum_navigate_error_rpm_reply_error = 10;
    /**
     * Navigate error codes run from 0 to 11 with no gaps.
     */
    public static final int enum_navigate_error_no_available_room = 11;

    /**
     * 操作者类型
     */
    public static final int enum_operator_user = 1;
    public static final int enum_operator_other = 2;
    public static final int enum_operator_system = 3;

    /**
     * RLS 相关定义
     */
    public static final short enum_rls_act_send_flower = 0;
    /**
     * enum_rls_act_send_flower above is a short, and enum_rls_msg_flag_user_hide below is a long.
     * The short widens to int without a cast, while storing the long flag in an int needs an
     * explicit cast.
     */
    public static final int enum_rls_look_concert_overtime = 6;
    /**
     * A single low bit (1L), so a 64-bit flag word is tested with (flags &
     * enum_rls_msg_flag_user_hide) != 0.
     */
    public static final long enum_rls_msg_flag_user_hide = 1L;
    /**
     * Message types 0 to 2.
     */
    public static final int enum_rls_msg_type_public = 0;
    public static final int enum_rls_msg_type_private = 1;
    public static final int enum_rls_msg_type_entertain = 2;
    /**
     * 0 is the invalid notice, and values 1 to 5 are real notices; downmic is 4 and upmic 5.
     */
    public static final int enum_rls_notice_invalid = 0;
    public static final int enum_rls_notice_kicked = 1;
    public static final int enum_rls_notice_forbidenTxt = 2;
    public static final int enum_rls_notice_forbidenAudio = 3;
    public static final int enum_rls_notice_downmic = 4;
    public static final int enum_rls_notice_upmic = 5;

    /**
     * RLS 返回码
     */
    public static final int enum_rls_ret_sucess = 0;
    /**
     * RLS return codes run from 0 to 56 without gaps and then jump to 100 to 108.
     */
    public static final int enum_rls_ret_failed = 1;
    public static final int enum_rls_ret_svr_busy = 2;
    public static final int enum_rls_ret_not_reg_room = 3;
    public static final int enum_rls_ret_user_key_wrong = 4;
    public static final int enum_rls_ret_user_not_in_room = 5;
    public static final int enum_rls_ret_room_pwd_wrong = 6;
    public static final int enum_rls_ret_room_not_exsit = 7;
    public static final int enum_rls_ret_enter_room_timeout = 8;
    public static final int enum_rls_ret_client_ver_low = 9;
    public static final int enum_rls_ret_user_is_blackip = 10;
    public static final int enum_rls_ret_user_is_blackuser = 11;
    public static final int enum_rls_ret_room_closed = 12;
    public static final int enum_rls_ret_room_user_full = 13;
    public static final int enum_rls_ret_user_relogin = 14;
    public static final int enum_rls_ret_gift_recver_not_star = 15;
    public static final int enum_rls_ret_write_pdc_failed = 16;
    public static final int enum_rls_ret_write_rdc_failed = 17;
    /**
     * 18 is the one code whose net result counterpart (130) has a different name.
     */
    public static final int enum_rls_ret_canot_imprison_nobility = 18;
    public static final int enum_rls_ret_read_system_config_failed = 19;
    public static final int enum_rls_ret_canot_perform_opt = 20;
    public static final int enum_rls_ret_room_close_mic_order = 21;
    public static final int enum_rls_ret_user_in_mic_order_list = 22;
    public static final int enum_rls_ret_user_is_mic_speaking = 23;
    public static final int enum_rls_ret_user_is_forbidden_audio = 24;
    public static final int enum_rls_ret_room_is_forbidden_chat = 25;
    public static final int enum_rls_ret_user_is_forbidden_chat = 26;
    public static final int enum_rls_ret_user_is_on_mic_speaking = 27;
    public static final int enum_rls_ret_room_mic_count_zero = 28;
    public static final int enum_rls_ret_user_is_not_mic_speaking = 29;
    public static final int enum_rls_ret_modify_user_mic_info_failed = 30;
    public static final int enum_rls_ret_user_mic_index_error = 31;
    public static final int enum_rls_ret_write_pdc_user_state_failed = 32;
    public static final int enum_rls_ret_query_room_state_failed = 33;
    public static final int enum_rls_ret_query_room_config_failed = 34;
    public static final int enum_rls_ret_query_room_manage_failed = 35;
    public static final int enum_rls_ret_query_user_state_failed = 36;
    public static final int enum_rls_ret_query_user_config_failed = 37;
    public static final int enum_rls_ret_user_refuse_mic = 38;
    public static final int enum_rls_ret_get_rrdc_seq_failed = 39;
    public static final int enum_rls_ret_get_pdc_seq_failed = 40;
    public static final int enum_rls_ret_canot_perform_putmic = 41;
    public static final int enum_rls_ret_query_user_flower = 42;
    public static final int enum_rls_ret_sub_user_flower_failed = 43;
    /**
     * 44 to 48 are the mic-control results, giving net results 156 to 160.
     */
    public static final int enum_rls_ret_mic_is_closed = 44;
    public static final int enum_rls_ret_mic_order_first_not_user = 45;
    public static final int enum_rls_ret_control_mic_used = 46;
    public static final int enum_rls_ret_control_mic_no_user_in_ordinary = 47;
    public static final int enum_rls_ret_control_mic_no_apply_speakmic = 48;
    public static final int enum_rls_ret_query_room_info_failed = 49;
    public static final int enum_rls_ret_room_is_forbidden_private_chat = 50;
    public static final int enum_rls_ret_room_is_entertain_screen_closed = 51;
    public static final int enum_rls_ret_not_ticket_and_concert_not_begin = 52;
    public static final int enum_rls_ret_ticket_and_concert_not_begin = 53;
    public static final int enum_rls_ret_not_ticket_and_concert_begin = 54;
    public static final int enum_rls_ret_concert_end = 55;
    public static final int enum_rls_ret_look_concert_end = 56;
    /**
     * 100 to 108 are the second block, giving net results 211 to 219.
     */
    public static final int enum_rls_ret_no_available_rls = 100;
    public static final int enum_rls_ret_invalid_user_id = 101;
    public static final int enum_rls_ret_invalid_room_id = 102;
    public static final int enum_rls_ret_request_time_limit = 103;
    public static final int enum_rls_ret_request_action_limit = 104;
    public static final int enum_rls_ret_room_not_allow_login = 105;
    public static final int enum_rls_ret_current_server_stop_service = 106;
    public static final int enum_rls_ret_invalid_param = 107;
    /**
     * 108 is the highest RLS return code.
     */
    public static final int enum_rls_ret_dest_user_can_not_self = 108;

    /**
     * The flower broadcast type is 0 and the two event broadcasts are 1 and 2, so the three kinds
     * never share a value.
     */
    public static final int enum_rls_room_broadcast_type_flower = 0;
    public static final int enum_rls_room_event_broadcast_user_advice = 1;
    public static final int enum_rls_room_event_broadcast_fly_screen = 2;
    public static final int enum_rls_scope_room = 0;

    /**
     * 用户属性
     */
    public static final int enum_rls_user_property_nick = 0;
    /**
     * Property ids run from 0 to 4, and enum_rls_user_property_end (5) equals their count. A loop
     * from 0 while below end visits all five.
     */
    public static final int enum_rls_user_property_phono = 1;
    public static final int enum_rls_user_property_state = 2;
    public static final int enum_rls_user_property_permission = 3;
    public static final int enum_rls_user_property_alias = 4;
    /**
     * 5, one past the last property id.
     */
    public static final int enum_rls_user_property_end = 5;

    /**
     * 房间配置项
     */
    public static final int enum_room_config_room_password = 10;
    /**
     * Config ids 10 to 13 are single items, and the mic config start (100) and end (200) bound a
     * range of ids.
     */
    public static final int enum_room_config_mic_count = 11;
    public static final int enum_room_config_chat_msg_interval = 12;
    public static final int enum_room_config_chat_msg_len = 13;
    public static final int enum_room_config_mic_config_start = 100;
    public static final int enum_room_config_mic_config_end = 200;

    /**
     * 房间属性位
     */
    public static final int enum_rrdc_room_property_virtuale = 1;
    /**
     * Each room property is a single bit, 2^0 to 2^6, so values combine with | and are tested with
     * &. For example, a hidden charge room is 2 | 32 = 34, and (p & enum_rrdc_room_property_close)
     * != 0 tests the close bit.
     */
    public static final int enum_rrdc_room_property_hide = 2;
    public static final int enum_rrdc_room_property_close = 4;
    public static final int enum_rrdc_room_property_solo_room = 8;
    public static final int enum_rrdc_room_property_private_room = 16;
    public static final int enum_rrdc_room_property_charge_room = 32;
    /**
     * 64 = 2^6 is the highest room property bit.
     */
    public static final int enum_rrdc_room_property_qqav_room = 64;

    /**
     * 服务类型
     */
    public static final int enum_svr_type_linux_for_medal = 1700;
    /**
     * 1631 and 1632 are adjacent, and 1700 stands apart.
     */
    public static final int enum_svr_type_rsys_car_dealer_game = 1631;
    public static final int enum_svr_type_rsys_qiqi_web_business = 1632;
    public static final int enum_svr_type_rsys_qiqi_web_business_modify = 33333;

    /**
     * US 通知类型
     */
    public static final int enum_us_svr_notify_type_unknown = 0;
    /**
     * 0 is unknown, and values 1 to 6 are real notify kinds.
     */
    public static final int enum_us_svr_notify_type_income = 1;
    public static final int enum_us_svr_notify_type_fans_level = 2;
    public static final int enum_us_svr_notify_type_star_level = 3;
    public static final int enum_us_svr_notify_type_fans_intimacy = 4;
    public static final int enum_us_svr_notify_type_star_exp = 5;
    public static final int enum_us_svr_notify_type_flower_count = 6;

    /**
     * 用户房间权限位
     */
    public static final int enum_user_room_permissions_user = 1;
    /**
     * Each permission is a single bit: 2^0 to 2^3, 2^5, 2^12 to 2^14 and 2^16 to 2^23. They
     * combine with | and are tested with &; for example, a manager who is also a star holds 2 | 4
     * = 6. Bits 4, 6 to 11 and 15 are unassigned.
     */
    public static final int enum_user_room_permissions_manager = 2;
    public static final int enum_user_room_permissions_star = 4;
    public static final int enum_user_room_permissions_noble = 8;
    public static final int enum_user_room_permissions_init = 32;
    /**
     * 2^12 to 2^14 form a separate block from the room role bits 2^0 to 2^5.
     */
    public static final int enum_user_room_permissions_qq_vip = 4096;
    public static final int enum_user_room_permissions_qq_super_vip = 8192;
    public static final int enum_user_room_permissions_qq_green_diamond = 16384;
    /**
     * 2^16, followed by see_hide at 2^17.
     */
    public static final int enum_user_room_permissions_hide = 65536;
    public static final int enum_user_room_permissions_see_hide = 131072;
    /**
     * 2^18 and 2^19 (audio). A permission word carries other bits too, so a forbidden check must
     * use & rather than ==.
     */
    public static final int enum_user_room_permissions_forbidden_text = 262144;
    public static final int enum_user_room_permissions_forbidden_audio = 524288;
    public static final int enum_user_room_permissions_show_fans_badge = 1048576;
    public static final int enum_user_room_permissions_in_entertain_screen = 2097152;
    public static final int enum_user_room_permissions_sister = 4194304;
    /**
     * 2^23 is the highest permission bit, so all bits fit well within a signed int.
     */
    public static final int enum_user_room_permissions_wear_medal = 8388608;


}
