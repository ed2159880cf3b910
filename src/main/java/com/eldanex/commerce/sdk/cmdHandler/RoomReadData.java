/*
 * Turns each decoded room-server packet into a typed object, updates room state from some of them,
 * and passes each object on to an Android Handler. onReceiveData reads a two-byte packet type and
 * calls the matching _NNNN parser. Each parser reads its fields in a fixed order from one shared
 * ByteBuffer. For several types a callback then updates the LiveRoomManager singleton: login
 * state, user lists, mic queues and media configs. handleMessage then posts the object with the
 * packet type as Message.what. The login reply also swaps the socket client's pack buffer for one
 * built from the key it carries, and disconnects or timed-out errors ask LiveRoomManager to
 * reconnect.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.net.tcp.TcpListener;
import com.eldanex.commerce.lib.net.tcp.TcpPackBuffer;
import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_AUDIO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CHECK_CAS_KEEP_LIVE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ASK_ACTION_RQ_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_DUMMY_INFO_LIST_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_GET_ROOM_COUNSUME_TOP3_USER_INFO_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_HIT_EGG_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_KING_KICK_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LIVE_BROADCAST_MSG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LIVE_PUBLISH_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_LOGOUT_ROOM_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V4;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MESSAGE_DATA_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_NORMAL_ROOM_USER_INFO_LIST;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V3;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V5;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V6;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_PRESENT_WORLD_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_QUERY_RELATIONSHIP_SPERKER_AND_USER;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_QUERY_USER_GRADE;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_REQUEST_RADIO_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_PROPERTY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_SEND_BUGLE_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_SEND_NOTIFY_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_USER_DUMMY_INFO_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_USER_INFO_CHG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_USER_PROPERTY_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_NOTIFY;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_RAIN_MONEY_TOP5;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_REDPACK_BEGIN;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_RAS_REDPACK_END;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_ACS_PACKAGE_PRESENT_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_LUCKY_WIN_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_ROOM_CUNSUME_TOP3_USER_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_SVR_WEEK_GIFT_RANKING_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.http.LiveGiftSDK;
import com.eldanex.commerce.sdk.utils.PublicUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class RoomReadData implements TcpListener {

	/**
	 * Bundle key under which handleMessage stores the parsed packet object; whoever handles the
	 * Message must read it back with this same key.
	 */
	public static final String RECEIVE_DATA = "receive_data";
	
	/**
	 * Public table of packet type numbers, some with their meaning noted beside them; the switch
	 * in onReceiveData keeps its own separate case list and does not read this array.
	 */
	public static final int DEFAULT_CALL_BACK[] = {
		  1002, // 登陆应答
		  1040, // 用户列表
		  1007, // 文字聊天信息
		  1047, // 房间礼物消息
		  1046, // 房间礼物请求
		  1033,
		  1009, // 系统音视频配置信息
		  1025, // 广播所有麦状态信息
		  1026, // 广播单个麦状态信息
		  1005, // 新用户进入
		  1006, // 用户离开
		  4010,
		  1029,
		  1030,
		  1011, // 上麦或下麦
		  1031,  // 服务器CMS视频转发服务器地址列表
		  100003,
		  100004,
		  100007,
		  100005,
		  1016, // 服务器返回房间和麦的信息
		  1057, // 通知进入私密房间
			1173,  // 增加房间发言
			1174,
			1178,
			1049,
			1179, // 增加上麦下麦命令，包含用户信息
			1232, // 增加普通房用户列表
			1180,// 增加房间通知
			1015,// 用户状态发生改变通知包
			1019,
			1157,// 国王踢人返回
			20001,
			1184,
			1183,
			1185,
			1163, // 同1025
			1028,
			1066,1067,
			1171, // 移动端私密直播上麦信息
			1170,
			1035, // 心跳请求回包
			1176,
			1223,
			1217,
			1219,
			1224,1225,
			1229,
			1231,
			1218, // 用户升级包
			5924,
			1241,
			
	};
	
	/**
	 * Receives one Message per packet whose parser returned a non-null object, with Message.what
	 * set to the packet type.
	 */
	Handler handler;
	/**
	 * Its roomInfoInit is called only after a login reply reports result 1.
	 */
	RoomCmdHandler roomCmdHandler;
	/**
	 * resetKey assigns this client's public packBuffer field each time a login reply is parsed.
	 */
	TcpSocketClient socketClient;
	/**
	 * Holds the last buffer built by resetKey from a login reply's key; it stays null until the
	 * first login reply arrives.
	 */
	TcpPackBuffer tcpPackBuffer;
	public static final String TAG = "RoomReadData"; 

	/**
	 * Set to zero by a successful login and raised by one for every packet passed to
	 * userListCallBack, whichever of 1040, 1041, 1232, 1233 or 1236 delivered it.
	 */
	private int userListReceiveCount = 0;
	/**
	 * Room id from the most recent successful login reply; 0 until one arrives.
	 */
	private int loginRoomId = 0;
	
	/**
	 * Only stores the three collaborators; all work starts when the TcpListener callbacks fire.
	 */
	public RoomReadData(RoomCmdHandler roomCmdHandler, TcpSocketClient socketClient, Handler handler) {
		this.roomCmdHandler = roomCmdHandler;
		this.socketClient = socketClient;
		this.handler = handler;
	}

	private void loginCallBack(STRU_CL_CAS_LOGIN_ROOM_RS obj){
		// loginState becomes 2 for every login reply, failed or not; only a result of 1 goes on to
		// store the session data.
		LiveRoomManager.getInstance().loginState = 2;
		if (obj.m_byLoginResult == 1) {
			// On success the counter and room id are reset and the session key is put on the
			// manager before roomInfoInit is called.
			userListReceiveCount = 0;
			loginRoomId = obj.m_lRoomID;
		
			LiveRoomManager.getInstance().key = obj.m_lSessionKey;
			roomCmdHandler.roomInfoInit();
		}
	}
	
	private void userListCallBack(ArrayList<RoomUser> obj){

		// The users are merged into the manager before the counter is raised, and an empty list
		// still counts as one received packet.
		LiveRoomManager.getInstance().addUserList(obj);
		userListReceiveCount ++;
	
	}
	
	private void newUserCallBack(RoomUser obj){
		// The RoomUser is handed over exactly as _1005 built it, with sortIndex, identity icon and
		// face URL already filled in.
		LiveRoomManager.getInstance().addNewUser(obj);
	}
	
	private void newUserZom(STRU_CL_CAS_USER_DUMMY_INFO_ID obj){
		// Passes the dummy-user packet to the manager unchanged.
		LiveRoomManager.getInstance().addNewUserZom(obj);
	}

	private void addUserListZom(STRU_CL_CAS_DUMMY_INFO_LIST_ID obj){
		// Adds to a running total; nothing in this class resets zomUserListCount, so repeated 1225
		// packets accumulate.
		LiveRoomManager.getInstance().zomUserListCount += obj.m_lDummyCount;
	}
	
	private void levalUserCallBack(STRU_CL_CAS_LEAVE_USER_ID obj){
		// Passes the leaving user, the dummy count and the speaker id together, so the manager can
		// adjust all three from one notice.
		LiveRoomManager.getInstance().addLeave(obj.m_i64UserID,obj.m_lDummyCount,obj.m_i64SpeakerID);
	}
	
	private void macOrderCallBack(ArrayList<Long> obj){
		// Clear then addAll replaces the whole queue in packet order, so a packet with zero
		// entries leaves the queue empty.
		LiveRoomManager.getInstance().micUserIDList.clear();
		LiveRoomManager.getInstance().micUserIDList.addAll(obj);
	}
	
	private void userInfoChanged(STRU_CL_CAS_USER_INFO_CHG_ID obj){
		// Only the nickname is applied, and only to a user the manager already holds; an unknown
		// uid is ignored, and the packet's photo number is not applied here.
		RoomUser user = LiveRoomManager.getInstance().getUser(obj.uid);
		if(user!=null){
			user.name = obj.nickName;
		}
	}
	
	public void receiveMicUserCallBack(ArrayList<STRU_MIC_STATE_INFO> obj) {
		LogUtils.i("RoomReadData","RoomReadData receiveMicUserCallBack onReceiveData packType:1025");
		// Adds every entry in packet order without checking the speaker id, unlike
		// receiveMicUserChangeCallBack, which skips ids of 0 or less.
		for (int i = 0; i < obj.size(); i++) {
			STRU_MIC_STATE_INFO mic = obj.get(i);
			LiveRoomManager.getInstance().addMicUser(mic);
			LogUtils.i("RoomReadData","RoomReadData receiveMicUserCallBack addMicUser obj:"+mic.m_i64SpeakUserID);
		}
		LogUtils.i("RoomReadData","RoomReadData receiveMicUserCallBack addMicUser end");
	}
	
	public void receiveMicUserChangeCallBack(STRU_MIC_STATE_INFO obj) {
		// Only a positive speaker id is added; a change that reports 0 or a negative id leaves the
		// manager untouched.
		if(obj.m_i64SpeakUserID > 0) {
			LiveRoomManager.getInstance().addMicUser(obj);
			LogUtils.i("RoomReadData","receiveMicUserChangeCallBack 用户上麦:"+obj.m_i64SpeakUserID);
		}
	}
	
	

	/**
	 * 1011回包 上麦下麦响应
	 */
	private void onManagerActionCallBack(STRU_CL_CAS_MANAGER_ON_USER_ID obj){
		// Acts only when the opt type is 5 and the result is 1; any other combination is just
		// posted. A non-zero destination user goes onto the mic whose index is the low 16 bits of
		// m_lOtherParam, because the short cast drops the high half.
		if(obj.m_byOptType == 5){
			if(obj.m_byResult == 1){
				if(obj.m_i64DstUserId != 0) {
					STRU_MIC_STATE_INFO micStateInfo = new STRU_MIC_STATE_INFO();
					micStateInfo.m_sMicIndex = (short) obj.m_lOtherParam;
					micStateInfo.m_i64SpeakUserID = obj.m_i64DstUserId;
					LiveRoomManager.getInstance().addMicUser(micStateInfo);
				} else {//下麦根据麦序号下麦
					// With no destination user, the param is split. The high 16 bits, taken by an
					// arithmetic shift and so sign-extended, give the mic type, and the low 16
					// bits give the index. For example, 0x00020003 gives type 2 and index 3, so
					// updatePrivateMicList(3) is called. 0x00000004 gives type 0, so deleteMicUser
					// receives the whole value 4.
					int MicType = obj.m_lOtherParam>>16;//高16位为麦类型
					int MicIndex = obj.m_lOtherParam & 0x0000ffff; //低16位为麦序号
					if(MicType==2){
						LiveRoomManager.getInstance().updatePrivateMicList(MicIndex);
					}else{
						LiveRoomManager.getInstance().deleteMicUser(obj.m_lOtherParam);
					}
				}
			}
		}
		
	}
	
	/***
	 * 1176回包 上麦下麦响应
	 */
	private void onManagerActionCallBackV3(STRU_CL_CAS_MANAGER_ON_USER_ID_V3 obj){
		// Mirrors onManagerActionCallBack step for step on the shorter 1176 layout, so a change to
		// the mic rules there needs the same change here.
		if(obj.m_byOptType == 5){
			if(obj.m_byResult == 1){
				if(obj.m_i64DstUserId != 0) {
					STRU_MIC_STATE_INFO micStateInfo = new STRU_MIC_STATE_INFO();
					micStateInfo.m_sMicIndex = (short) obj.m_lOtherParam;
					micStateInfo.m_i64SpeakUserID = obj.m_i64DstUserId;
					LiveRoomManager.getInstance().addMicUser(micStateInfo);
				} else {//下麦根据麦序号下麦
					int MicType = obj.m_lOtherParam>>16;//高16位为麦类型
					int MicIndex = obj.m_lOtherParam & 0x0000ffff; //低16位为麦序号
					if(MicType==2){
						LiveRoomManager.getInstance().updatePrivateMicList(MicIndex);
					}else{
						LiveRoomManager.getInstance().deleteMicUser(obj.m_lOtherParam);
					}
				}
			}
		}
		
	}
	
	
	
	
	/**
	 * 解析数据
	 */
	@Override
	public void onReceiveData(byte[] datas) {
		// Every parser reads from this one buffer in sequence, so the two-byte type read first
		// leaves it positioned at the start of the packet body.
		ByteBuffer dataBuffer = new ByteBuffer(datas);
		// An IOException from any parser drops the whole packet: the catch below only logs it,
		// handleMessage is never reached, and no callback after the throwing read runs.
		try {
			int packType = dataBuffer.readShort();
			Object obj = null;
			Log.i("RoomReadData", "packType:"+packType);
			// Unknown types fall to default with obj still null, so nothing is posted. Cases that
			// call a callback update LiveRoomManager before handleMessage runs, so the manager
			// already reflects the packet when the Message is sent.
			switch (packType) {
			case 1002:
				obj = _1002(dataBuffer);
				// The login callback runs after _1002 has already replaced the pack buffer through
				// resetKey.
				loginCallBack((STRU_CL_CAS_LOGIN_ROOM_RS)obj);
				break;
			case 1040:
				obj = _1040(dataBuffer);
				userListCallBack((ArrayList<RoomUser>) obj);
				break;
			case 1005:
				obj = _1005(dataBuffer);
				newUserCallBack((RoomUser)obj);
				break;
				//1006房间用户离开通知
			case 1006:
				obj = _1006(dataBuffer);
				levalUserCallBack((STRU_CL_CAS_LEAVE_USER_ID)obj);
				break;
			case 1007:
				obj = _1007(dataBuffer);
				break;
			case 1046:
				obj = _1046(dataBuffer);
				break;
			case 1066:
				obj = _1066(dataBuffer);
				break;
			case 1047:
				obj = _1047(dataBuffer);
				break;
			case 1067:
				obj = _1067(dataBuffer);
				break;
				
			case 1029:
				obj = _1029(dataBuffer);
				break;
				//系统配置信息
			case 1009:
				obj = _1009(dataBuffer);
				// The media config is filed in receiveMediaConfig by its mic type and count, and
				// it is also posted below.
				STRU_CL_CAS_MEDIA_CONFIG_ID mediaObj = (STRU_CL_CAS_MEDIA_CONFIG_ID)obj;
				receiveMediaConfig(mediaObj);
				break;
			case 1016:
				obj = _1016(dataBuffer);
				break;
			case 1011:
				Log.i("TestLog", "roomreaddata _1011");
				obj = _1011(dataBuffer);
				Log.i("TestLog", "roomreaddata _1011 finish");
				// Only 1011 and 1176 outcomes change mic state here; 1179, which embeds the same
				// 1011 fields, is only posted.
				onManagerActionCallBack((STRU_CL_CAS_MANAGER_ON_USER_ID)obj);
				Log.i("TestLog", "roomreaddata onManagerActionCallBack");
				break;
				// 公共麦信息
			case 1025:
				obj = _1025(dataBuffer);
				STRU_CL_CAS_MIC_STATE_ID  micObj = (STRU_CL_CAS_MIC_STATE_ID) obj;
				receivePublicMicState(micObj);
				// Type 0 replaces the public mic state and adds each entry as a mic user. Type 2
				// with exactly one entry records that entry as the PC private-mic anchor. Any
				// other type or entry count is only posted.
				if (micObj.m_byMicType == 0) {
				    receiveMicUserCallBack(micObj.mic);
				} else if(micObj.m_byMicType == 2 && micObj.mic.size()==1 ) {
					LiveRoomManager.getInstance().addPCprivateMicAnthor(micObj.mic.get(0).m_i64SpeakUserID, micObj.mic.get(0).m_sMicIndex);
				}
			
				break;
				//广播公麦变更消息
			case 1026:
				obj = _1026(dataBuffer);
				receiveMicUserChangeCallBack((STRU_MIC_STATE_INFO)obj);
				break;
			case 1024:
				obj = _1024(dataBuffer);
				// The 1024 queue is posted after it has replaced micUserIDList.
				macOrderCallBack((ArrayList<Long>)obj);
				break;
			case 1013:
				obj = _1013(dataBuffer);
				userInfoChanged((STRU_CL_CAS_USER_INFO_CHG_ID)obj);
				break;
			case 1015:
				// _1015 updates the user in place and returns null for an unknown uid, in which
				// case nothing is posted.
				obj = _1015(dataBuffer);
				break;
			case 1028:
				obj = _1028(dataBuffer);
				break;
			case 1030:
				obj = _1030(dataBuffer);
				break;
			case 1031:
				obj = _1031(dataBuffer);
				break;
			case 1035:
				obj = _1035(dataBuffer);
				break;
			case 1082:
				obj = _1082(dataBuffer);
				// obj cannot be null here, because _1082 always returns a new object.
				LogUtils.e("RoomReadData","_1082回包 ******  "+obj.toString());
				break;
				
			case 1041:
				obj = _1041(dataBuffer);
				// 1041 carries users in the parseRoomUser layout but feeds the same callback as
				// 1040.
				userListCallBack((ArrayList<RoomUser>) obj);
				break;
				
			case 1049:
				obj = _1049(dataBuffer);
				break;
				//1179 回包 -设置用户上麦下麦新
			case 1179:
				obj = _1179(dataBuffer);
				break;
			case 1176:
				obj = _1176(dataBuffer);
				onManagerActionCallBackV3((STRU_CL_CAS_MANAGER_ON_USER_ID_V3)obj);
				break;
				
			case 1232:
				obj = _1232(dataBuffer);
				userListCallBack((ArrayList<RoomUser>) obj);
				break;
			case 1229:
				obj = _1229(dataBuffer);
				break;
			//私密房公麦， 上麦用户信息消息协议 1163 
			case 1163:
				obj = _1163(dataBuffer);
				//处理私密房麦序队列信息
				STRU_CL_CAS_MIC_STATE_ID_V2 objMic = (STRU_CL_CAS_MIC_STATE_ID_V2)obj;
				receivePrivateMicStateUser(objMic);
				break;
				
			case 1171:
				obj = _1171(dataBuffer);
				//处理直播麦序队列信息
				STRU_CL_CAS_MOBILE_MIC_STATE_ID liveMic = (STRU_CL_CAS_MOBILE_MIC_STATE_ID)obj;
				receiveLiveMicStateUser(liveMic);
				break;
			
			case 1234:
				obj = _1234(dataBuffer);
				STRU_CL_CAS_MIC_STATE_ID_V2 objpricMic = (STRU_CL_CAS_MIC_STATE_ID_V2)obj;
				receivePrivateMicStateUser(objpricMic);
				break;
			case 1233:
				obj = _1233(dataBuffer);
				//处理用户列表 
				STRU_CL_CAS_NORMAL_ROOM_USER_INFO_LIST userListMsg = (STRU_CL_CAS_NORMAL_ROOM_USER_INFO_LIST) obj;
				// 1233 wraps its list in an object, so the list is unwrapped for the shared
				// user-list callback, while the wrapper is what gets posted.
				userListCallBack(userListMsg.userList);
				break;
			
			case 1173:
				obj = _1173(dataBuffer);
				break;
			case 1174:
				obj = _1174(dataBuffer);
				break;
				//国王踢人回包
			case 1157:
				obj = _1157(dataBuffer);
				break;
			case 1183:
				obj = _1183(dataBuffer);
				break;
				
			case 20001:
				obj = _20001(dataBuffer);
				break;
			case 1180:
				obj = _1180(dataBuffer);
				break;
			case 1185:
				obj = _1185(dataBuffer);
				break;
			case 1170:
				obj = _1170(dataBuffer);
				break;
				
			case 1223:
				obj = _1223(dataBuffer);
				break;
			case 1217:
				obj = _1217(dataBuffer);
				break;
			case 1224:
				obj = _1224(dataBuffer);
				// Each 1224 notice is handed to the manager one dummy user at a time.
				newUserZom((STRU_CL_CAS_USER_DUMMY_INFO_ID)obj);
				break;
			case 1225:
				obj = _1225(dataBuffer);
				// 1225 only adds its count to the manager's dummy total.
				addUserListZom((STRU_CL_CAS_DUMMY_INFO_LIST_ID)obj);
				break;
				
			case 1219:
				obj =_1219(dataBuffer);
				break;
				
			case 1019:
				obj = _1019(dataBuffer);
				break;
			case 1221:
				LogUtils.e("RoomReadData","回包  _1221 :");
				obj = _1221(dataBuffer);
				break;
			case 1235:
				obj = _1235(dataBuffer);
				break;
			case 1218:
				obj = _1218(dataBuffer);
				break;
			case 1231:
				obj = _1231(dataBuffer);
				break;
				
			case 1178:
				obj = _1178(dataBuffer);
				break;

			case 1236:
				obj = _1236(dataBuffer);
				userListCallBack((ArrayList<RoomUser>) obj);
				break;
			case 1053:
				LogUtils.e("RoomReadData","_1053回包 ******  " );
				obj = _1053(dataBuffer);
				break;
					
			case 1057:
				obj = _1057(dataBuffer);
				break;
					
			case 1033:
				obj =_1033(dataBuffer);
				break;
			case 1243:
				LogUtils.i("receive","switch PACK_CL_CAS_REDPACKET_DATA");
				// The room id read has its own try, so a failure there is logged and reading
				// carries on. The header fields that follow are held in locals and are not posted;
				// reading them moves the buffer on to the inner type.
				try {
					int m_lRoomID = dataBuffer.readInt();
					Log.i("recieve", "m_lRoomID:"+m_lRoomID);
				} catch (Exception e) {
					e.printStackTrace();
				}

				byte m_byVersions = dataBuffer.readByte();
				long m_i64UserID = dataBuffer.readLong();
				byte m_byRedPacketID = dataBuffer.readByte();
				short m_wDataLen = dataBuffer.readShort();
				short type = dataBuffer.readShort();
				//5921 red packet begin
				if(type == (short)5921){
					STRU_CL_RAS_REDPACK_BEGIN begin = new STRU_CL_RAS_REDPACK_BEGIN(dataBuffer);
					obj = begin;
				}
				//5923 red packet end
				if(type == (short)5923){
					STRU_CL_RAS_REDPACK_END end = new STRU_CL_RAS_REDPACK_END(dataBuffer);
					obj = end;
				}
				
				//解析红包雨
				if(type == (short)5924){
					STRU_CL_RAS_RAIN_MONEY_TOP5 top = new STRU_CL_RAS_RAIN_MONEY_TOP5(dataBuffer);
					obj = top;
				}
				break;
			case 1246:
				LogUtils.e("RoomReadData","_1246回包 ******  ");
				obj =_1246(dataBuffer);
				break;
			case 1241:
				obj =_1241(dataBuffer);
				break;
			default:
				break;
			}
			
			
			// Runs once per packet after the switch; null results are skipped inside
			// handleMessage.
			handleMessage(packType, obj);
		} catch (IOException e) {
			// Only IOException is caught; runtime exceptions from a parser, a cast or a callback
			// propagate to whatever called onReceiveData.
			LogUtils.printStackTrace(e, true);
		}
	}

	
	// 1241 回包
	
	private Object _1241(ByteBuffer dataBuffer) throws IOException{
		// Fields are read in the order speaker id, opt type, 4-byte param, result; the object is
		// only logged and posted.
		STRU_CL_CAS_REQUEST_RADIO_ID obj = new STRU_CL_CAS_REQUEST_RADIO_ID();
		obj.m_i64SpeakerID = dataBuffer.readLong();
		obj.m_byOptType = dataBuffer.readByte();
		obj.m_lOtherParam = dataBuffer.readInt();
		obj.m_byResult = dataBuffer.readByte();
		Log.e(TAG,"=======> 1241 :"+obj.m_byOptType+":"+obj.m_lOtherParam);
		return obj;
	}
	
	
	
	private void handleMessage(int MessageId, Object object) {
		// Null results post nothing. The object goes into a Bundle as Serializable, so every
		// parsed type must implement Serializable. Otherwise the cast throws ClassCastException,
		// which onReceiveData does not catch.
		if (object != null) {
			Bundle b = new Bundle();
			// 服务器端返回对象
			b.putSerializable(RECEIVE_DATA, (Serializable) object);
			Message msg = new Message();
			// The receiver tells packets apart by Message.what, which is the raw packet type.
			msg.what = MessageId;
			// 将bundle赋值给消息对象,让handler能够获取到传递来的bundle对象
			msg.setData(b);
			// sendMessage queues the Message on the Handler's Looper, so the receiver runs later
			// on that thread, not inside onReceiveData.
			handler.sendMessage(msg);
		}
	}
	
	
	
	/**************************************
	   ***** SDK维护公共房信息类Start *****
	 **************************************/
	private void receivePublicMicState(STRU_CL_CAS_MIC_STATE_ID micObj) {
		// Only mic type 0 replaces roomPublicMicState; any other type leaves the stored state as
		// it was.
		if( micObj.m_byMicType == 0) {
			LiveRoomManager.getInstance().roomPublicMicState = micObj;
		}
	}
	/**
	 * 私密麦状态队列
	 * @param objMic
	 */
	private void receivePrivateMicStateUser(STRU_CL_CAS_MIC_STATE_ID_V2 objMic) {
		// Only mic type 2 replaces roomPrivateMicState; 1163 or 1234 packets of any other type are
		// posted but not stored.
		if( objMic.m_byMicType == 2) {
			LiveRoomManager.getInstance().roomPrivateMicState = objMic;
		}
	}
	/**
	 * 直播上麦队列
	 * @param objMic
	 */
	private void receiveLiveMicStateUser(STRU_CL_CAS_MOBILE_MIC_STATE_ID objMic) {
		LogUtils.i("bbb", "1171---type:"+objMic.m_byMicType+",m_sMicCount:"+objMic.m_sMicCount);
		// m_sMicCount is the count given in the packet header, not the number of entries that
		// parsed. With type 2, a count of 10 hands over the whole object and a count of 1 records
		// only its first entry. Any other count or type changes nothing.
		if( objMic.m_byMicType == 2 && objMic.m_sMicCount==10 ) {
			LiveRoomManager.getInstance().addLiveAnthorMicList(objMic);
			
		}else if(objMic.m_byMicType == 2 && objMic.m_sMicCount==1){
			LiveRoomManager.getInstance().addLiveAnthorMic(objMic.mic.get(0).m_i64SpeakUserID,objMic.mic.get(0).m_sMicIndex);
		}
	}
	
	private void receiveMediaConfig(STRU_CL_CAS_MEDIA_CONFIG_ID mediaObj) {
		Log.e(TAG, "=====>receiveMediaConfig :"+mediaObj.m_byMicType+":"+mediaObj.m_byMicCount);
		//监听视频协议包 1009 
		if(mediaObj.m_byMicType == 0 && mediaObj.m_byMicCount == 3){
			LiveRoomManager.getInstance().roomPublicMediaCinfig = mediaObj;
		} else if(mediaObj.m_byMicType == 2 && mediaObj.m_byMicCount ==15){
			LiveRoomManager.getInstance().roomPrivateMediaCinfig = mediaObj;
		} else if(mediaObj.m_byMicType == 2 && mediaObj.m_byMicCount ==30){
			LiveRoomManager.getInstance().liveMediaCinfig = mediaObj;
		}
	}
	/**************************************
	 ***** SDK维护公共房信息类   End  *****
	 **************************************/

	
	@Override
	public void onDisconnect(int what, String msg) {
		// Every disconnect asks for reconnection, whatever the code and message.
		LiveRoomManager.getInstance().reConnection();
		LogUtils.e("onDisconnect ","重连了 。。。。。。。。。。");
	}

	@Override
	public void onError(int what, String msg) {
		// Only errors whose message contains the text "timed out" trigger reconnection; msg must
		// not be null, since contains is called on it.
		if(msg.contains("timed out")){
			LiveRoomManager.getInstance().reConnection();
		}
	}
	
	/**
	 * 重置解密Key
	 * @param m_szEncryKey
	 */
	 private void resetKey(byte[] m_szEncryKey) {
		// Builds a new pack buffer from the login reply's key with the AES_C cipher type and
		// assigns it to the socket client, replacing the previous buffer. This happens while the
		// login reply is still being parsed, before loginCallBack runs.
		tcpPackBuffer = TcpPackBuffer.newCProtocolsInstance(m_szEncryKey, CipherType.AES_C);
		socketClient.packBuffer = tcpPackBuffer;
	}
	
	
	
	//用户升级包
	private STRU_CL_CAS_QUERY_USER_GRADE _1218(ByteBuffer data) throws IOException {
		// The user id is followed by the current grade and the old grade, each a 4-byte int; the
		// object is only logged and posted.
		STRU_CL_CAS_QUERY_USER_GRADE obj = new STRU_CL_CAS_QUERY_USER_GRADE();
		obj.m_i64UserID = data.readLong();
		obj.m_lUserCurrentGrade = data.readInt();
		obj.m_lUserOldGrade = data.readInt();
		LogUtils.i("RoomReadData","用户升级包:1218:"+obj.m_i64UserID+":"+obj.m_lUserCurrentGrade+":"+obj.m_lUserOldGrade);
		
		return obj;
	}
	
	
	// ------------------------------解析Socket数据 开始 ---------------------------------------------------------
	
	private static int checkLength(int len) throws IOException {
		// Guards array sizes taken from wire fields: a negative length, such as a count read as a
		// signed value, becomes an IOException that drops the whole packet in onReceiveData. Zero
		// passes and yields an empty array.
		if (len < 0) {
			throw new IOException("invalid length: " + len);
		}
		return len;
	}
	
	//登陆应答,读取后重置解密Key
	private STRU_CL_CAS_LOGIN_ROOM_RS _1002(ByteBuffer data) throws IOException {
		// Fields are read strictly in wire order, since each read advances the shared buffer; the
		// key length must be read before the key bytes it sizes.
		LogUtils.i("RoomReadData","登陆应答 1002");
		STRU_CL_CAS_LOGIN_ROOM_RS obj = new STRU_CL_CAS_LOGIN_ROOM_RS();
		obj.m_i64UserID = data.readLong();
		obj.m_lRoomID = data.readInt();
		obj.m_byLoginResult = data.readByte();
		obj.m_szErrInfo = ByteBuffer.readGB2312String(data);
		obj.m_lSessionKey = data.readInt();
		obj.m_wEncryKeyLen = data.readShort();
		// A negative key length throws here, so for that packet neither resetKey nor loginCallBack
		// runs and nothing is posted.
		byte[] encryKey = new byte[checkLength(obj.m_wEncryKeyLen)];
		data.read(encryKey, 0, encryKey.length);
		obj.m_szEncryKey = encryKey;
		obj.m_wRoomMaxUser = data.readShort();
		obj.m_lRoomProperty = data.readInt();
		obj.m_lRoomState = data.readInt();
		obj.m_lNatIpAddr = data.readInt();
		obj.m_byMicCount = data.readByte();
		obj.m_byVideoCount = data.readByte();
		obj.m_szMcsAddr = ByteBuffer.readGB2312String(data);
		obj.m_wMcsPort = data.readShort();
		LogUtils.e("RoomReadData","=====> 1002: "+obj.m_szMcsAddr+":"+obj.m_wMcsPort);
		obj.m_i64MOPID = data.readLong();
		obj.m_szVerifyKey = ByteBuffer.readGB2312String(data);
		//房间状态第5位
		obj.allowedCheers = obj.m_lRoomState >> 5 & 1;
		// The buffer is swapped for every login reply that parses, whether the login succeeded or
		// not.
		resetKey(obj.m_szEncryKey);
		return obj;
	}
	
	//用户列表包
	private ArrayList<RoomUser> _1040(ByteBuffer data) throws IOException {
		// The leading 4-byte int is skipped, and the user count is a signed short, so a count of 0
		// or less yields an empty list. This per-user layout has no enter time, so it cannot be
		// read with parseRoomUser.
		data.readInt();
		int userCount = data.readShort();
		LogUtils.i("RoomReadData","用户列表包 _1040 userCount = "+userCount);
		ArrayList<RoomUser> userList = new ArrayList<RoomUser>();
		for(int i=0; i<userCount; i++){
			RoomUser userMode = new RoomUser();
			userMode.uid = data.readLong();
			userMode.name = ByteBuffer.readGB2312String(data);
			userMode.m_wPhotoNum = data.readShort();
			userMode.m_byUserRule = ByteBuffer.readUnsignedByte(data.readByte());
			userMode.m_userState = data.readInt();
			userMode.m_i64EquipState = data.readLong();
			userMode.m_wTuyaImage = data.readShort();
			userMode.m_i64EquipState2 = data.readLong();
			// sortIndex depends only on the uid and the first equip state, so it is computed once
			// both are read.
			userMode.sortIndex = UserGradeUtils.calculationSortNum(userMode.uid, userMode.m_i64EquipState);
			// The face URL is built from the photo number rather than read from the packet.
			userMode.m_szFaceUrl = "http://static.example/head/"+userMode.m_wPhotoNum+".bmp";
			userList.add(userMode);
		}
		return userList;
	}
	
	//用户列表包
	private ArrayList<RoomUser> _1041(ByteBuffer data) throws IOException {
		// Same header as 1040, but each user is read by parseRoomUser, which also consumes an
		// 8-byte enter time per user.
		LogUtils.i("RoomReadData","用户列表包 _1041");
		data.readInt();
		int userCount = data.readShort();
		ArrayList<RoomUser> userList = new ArrayList<RoomUser>();
		for(int i=0; i<userCount; i++){
			RoomUser userMode = parseRoomUser(data);
			userMode.sortIndex = UserGradeUtils.calculationSortNum(userMode.uid, userMode.m_i64EquipState);
			userList.add(userMode);
		}
		return userList;
	}
	
	//新用户进入
	private RoomUser _1005(ByteBuffer data) throws IOException {
		// The room id is read only so that it can be logged.
		int roomId = data.readInt();
		RoomUser user = new RoomUser();
		user.uid = data.readLong();
		user.name = ByteBuffer.readGB2312String(data);
		user.m_wPhotoNum = data.readShort();
		user.m_byUserRule = ByteBuffer.readUnsignedByte(data.readByte());
		user.m_userState = data.readInt();
		user.m_i64EquipState = data.readLong();
		user.m_wTuyaImage = data.readShort();
		user.comeinTip = ByteBuffer.readGB2312String(data);
		user.m_i64EquipState2 = data.readLong();
		user.m_szCity = ByteBuffer.readGB2312String(data);
		user.m_szFaceUrl = ByteBuffer.readGB2312String(data);
		user.m_speakId = data.readLong();
		// One 8-byte field between the speaker id and the grade is read and discarded.
		data.readLong();
		long m_i64GradeLevelv2 = data.readLong();
		user.m_i64UserGrade = m_i64GradeLevelv2;
		user.sortIndex = UserGradeUtils.calculationSortNum(user.uid, user.m_i64EquipState);
		// The OEM id is read after sortIndex has been computed; it only decides whether the
		// packet's face URL is replaced.
		user.m_wOemID = data.readShort();
		// For OEM ids 1, 2, 3 and 6, the face URL from the packet is replaced by one built from
		// the photo number, using the face path for photo 14040 and the head path otherwise. Other
		// OEM ids keep the packet's URL.
		if(user.m_wOemID == 1 || user.m_wOemID == 2 || user.m_wOemID == 3 || user.m_wOemID == 6){
			if(user.m_wPhotoNum == 14040){
				user.m_szFaceUrl = "http://static.example/face/"+user.m_wPhotoNum+".bmp";
			}else{
				user.m_szFaceUrl = "http://static.example/head/"+user.m_wPhotoNum+".bmp";
			}
		}
		// The identity icon is derived from both equip states before the medal id, the last field,
		// is read.
		user.room_resouce_id = PublicUtils.getUserIdentityIcon(user.m_i64EquipState, user.m_i64EquipState2);
		user.m_lMedalGoodsID = data.readInt();
		Log.i("RoomReadData", "1005 medal id "+user.m_lMedalGoodsID);
		LogUtils.i("RoomReadData","房间ID:"+roomId+" 新用户进入 _1005 "+user.m_szFaceUrl+":"+user.m_i64UserGrade);
		return user;
	}
	
	//用户离开
	private STRU_CL_CAS_LEAVE_USER_ID _1006(ByteBuffer data) throws IOException {
		// The dummy count and speaker id at the end are passed on by levalUserCallBack along with
		// the user id.
		STRU_CL_CAS_LEAVE_USER_ID obj = new STRU_CL_CAS_LEAVE_USER_ID();
		obj.m_lRoomID = data.readInt();
		obj.m_i64UserID = data.readLong();
		obj.m_byLeaveType = data.readByte();
		obj.m_szReason = ByteBuffer.readGB2312String(data);
		obj.m_szLeaveTip = ByteBuffer.readGB2312String(data);
		obj.m_lDummyCount = data.readInt();
		obj.m_i64SpeakerID = data.readLong();
		LogUtils.i("RoomReadData","房间ID:"+obj.m_lRoomID+" 用户离开:_1006 id:"+obj.m_i64UserID);
		return obj;
	}

	
	/**
	 * 1057 进入私密房
	 * @param data
	 * @return
	 * @throws IOException 
	 */
	private CMSAddress _1057(ByteBuffer data) throws IOException{
		// Reads the room, mic type and index, then a host string and a 2-byte port; the address is
		// only posted.
		CMSAddress address = new CMSAddress();
		address.roomId = data.readInt();
		address.m_byMicType = data.readByte();
		address.m_sMicIndex = data.readShort();
		address.roomIp = ByteBuffer.readGB2312String(data);
		address.roomPort = data.readShort();
		LogUtils.i("privateMicLog","_1057 roomId:"+address.roomId+" m_byMicType:"+address.m_byMicType+" m_sMicIndex:"+address.m_sMicIndex+" roomIp:"+address.roomIp+" roomPort:"+address.roomPort);
		
		return address;
	}
	/**
	 * The property count is read as an unsigned byte; the data is taken as a single 4-byte int,
	 * whatever the property type.
	 */
	private STRU_CL_CAS_USER_PROPERTY_ID _1053(ByteBuffer data) throws IOException{
			
			STRU_CL_CAS_USER_PROPERTY_ID obj = new STRU_CL_CAS_USER_PROPERTY_ID();
			obj.m_lRoomID = data.readInt();
			obj.m_i64UserID = data.readLong();
			obj.m_sPropertyCount = data.readUnsignedByte();
			obj.m_wPropertyType = data.readShort();
			obj.m_sDataLen = data.readShort();
			obj.m_szDataBuff = data.readInt();
	
			return obj;
			
	}

	/**
	 * Applies one property change directly to the manager's RoomUser and returns null, so a caller
	 * would have nothing to post. The data length is read but not used to skip; how much body is
	 * read depends only on the property type.
	 */
	private String _1053_old(ByteBuffer data) throws IOException{
		
		int m_lRoomID = data.readInt();
		long m_i64UserID = data.readLong();
		int m_sPropertyCount = data.readByte();
		short m_wPropertyType = data.readShort();
		RoomUser userModel = LiveRoomManager.getInstance().getUser(m_i64UserID);
		if(userModel!=null){
			LogUtils.i("RoomReadData","用户资料变化通知 1053 用户:"+userModel.name+" 类型:"+m_wPropertyType);
		}
		short m_sDataLen = data.readShort();
		// Type 5 carries a 2-byte image index, type 4 carries nothing, type 0 carries a new
		// nickname, and any other type carries a string that is read and discarded.
		if(m_wPropertyType == 5){
			short tuyaImageIndex = data.readShort();
			if(userModel!=null){
				userModel.m_wTuyaImage = tuyaImageIndex;	
			}
		}else if(m_wPropertyType == 4){
			// 类型4没有需要读取的数据
		}else if(m_wPropertyType == 0){
			//更改昵称
			if(userModel!=null){
				// For type 0 with an unknown user, the nickname string is left unread; no further
				// read follows in this method.
				userModel.name = ByteBuffer.readGB2312String(data);
			}
		} else{
			ByteBuffer.readGB2312String(data);
		}
		if(userModel!=null){
			// sortIndex is recomputed from the uid and the first equip state after any change to a
			// known user.
			userModel.sortIndex = UserGradeUtils.calculationSortNum(userModel.uid, userModel.m_i64EquipState);
		}
		return null;
	}
	

	/**
	 * Reads the user, room, logout type and error text; the object is only posted.
	 */
	private STRU_CL_CAS_LOGOUT_ROOM_ID _1019(ByteBuffer dataBuffer) throws IOException {
		STRU_CL_CAS_LOGOUT_ROOM_ID obj = new STRU_CL_CAS_LOGOUT_ROOM_ID();
		obj.m_i64UserID = dataBuffer.readLong();
		obj.m_lRoomID = dataBuffer.readInt();
		obj.m_byLogOutType = dataBuffer.readByte();
		obj.m_szErrInfo = ByteBuffer.readGB2312String(dataBuffer);
		return obj;
	}
	/**
	 * Reads the room, user, session key, target user, opt type and param; _1175 reuses this as the
	 * first part of its own layout.
	 */
	private STRU_CL_CAS_ASK_ACTION_RQ _1029(ByteBuffer data) throws IOException{
		STRU_CL_CAS_ASK_ACTION_RQ obj = new STRU_CL_CAS_ASK_ACTION_RQ();
		obj.m_lRoomID = data.readInt();
		obj.m_i64UserID = data.readLong();
		obj.m_nSessionKey = data.readInt();
		obj.m_i64DstUserId = data.readLong();
		obj.m_byOptType = data.readByte();
		obj.m_lOtherParam = data.readInt();
		LogUtils.i("RoomReadData","_1029 type:"+obj.m_byOptType+",m_lOtherParam:"+obj.m_lOtherParam);
		
		return obj;
	}
	/**
	 * A fixed audio block comes first, then a signed-byte video type count and that many video
	 * entries. The mic type and mic count come last, and receiveMediaConfig uses them to file the
	 * object.
	 */
	private STRU_CL_CAS_MEDIA_CONFIG_ID _1009(ByteBuffer data) throws IOException{
		STRU_CL_CAS_MEDIA_CONFIG_ID mediaObj = new STRU_CL_CAS_MEDIA_CONFIG_ID();
		mediaObj.m_lRoomID = data.readInt();
		STRU_AUDIO_CONFIG_INFO audioConfig = new STRU_AUDIO_CONFIG_INFO();
		audioConfig.m_byCodeType = data.readByte();
		audioConfig.m_dwSamplesPerSec = data.readInt();
		audioConfig.m_wChannels = data.readShort();
		audioConfig.m_wBitsPerSample = data.readShort();
		audioConfig.m_wBandWidth = data.readShort();
		audioConfig.m_wPerPackTimes = data.readShort();
		mediaObj.m_oAudioConfig = audioConfig;

		mediaObj.m_nVideoTypeCount = data.readByte();
		// A negative video count throws in checkLength and drops the packet.
		int[] videoHeightArr = new int[checkLength(mediaObj.m_nVideoTypeCount)];
		ArrayList<STRU_VIDEO_CONFIG_INFO> lists = new ArrayList<STRU_VIDEO_CONFIG_INFO>();
		for(int i=0; i<mediaObj.m_nVideoTypeCount; i++){
			STRU_VIDEO_CONFIG_INFO obj = new STRU_VIDEO_CONFIG_INFO();
			obj.m_byCodeType    = data.readByte();
			obj.m_sFrameWidth   = data.readShort();
			obj.m_sFrameHeight  = data.readShort();
			obj.m_sColorSpace   = data.readShort();
			obj.m_sFramesPerSec = data.readShort();
			videoHeightArr[i] = obj.m_sFrameHeight;
			obj.m_byVideoQuality = data.readByte();
			lists.add(obj);
		}
		mediaObj.m_szVideoConfig = lists;

		// These two bytes are valid only if every video entry before them was read in full.
		mediaObj.m_byMicType = data.readByte();
		mediaObj.m_byMicCount = data.readByte();

	    return mediaObj;	
	}
	//服务器返回房间和麦的信息
	private  ArrayList<STRU_CL_CAS_ROOM_PROPERTY> _1016(ByteBuffer data) throws IOException {
        // The property count is a signed byte, so a value above 127 reads as negative and the loop
        // does not run.
        ArrayList<STRU_CL_CAS_ROOM_PROPERTY> result = new ArrayList<STRU_CL_CAS_ROOM_PROPERTY>();
        int propertyCount = data.readByte();
        
        for(int i=0; i<propertyCount; i++){
        	STRU_CL_CAS_ROOM_PROPERTY obj = new STRU_CL_CAS_ROOM_PROPERTY();
        	obj.m_wPropertyType   = data.readShort();
        	obj.m_sDataLen  = data.readShort();
        	// Types 1, 5 and 15 read fixed sizes of 4, 4 and 1 bytes without using m_sDataLen.
        	// Every other type reads exactly m_sDataLen bytes as GB2312 text. Type 5 writes the
        	// room state straight into LiveRoomManager's room and leaves m_szDataBuff unset.
        	switch (obj.m_wPropertyType) {
			case 1:
				obj.m_szDataBuff  = String.valueOf(data.readInt());
				break;
			case 5:
				LiveRoomManager.getInstance().room.m_lRoomState = data.readInt();
				break;
			case 15:
				obj.m_szDataBuff  = String.valueOf(data.readByte());
				break;
			default:
				byte[] temp = new byte[checkLength(obj.m_sDataLen)];
				data.read(temp, 0, temp.length);
				obj.m_szDataBuff  =  new String(temp,"GB2312");
				break;
			}
        
         
        	LogUtils.i("RoomReadData","STRU_CL_CAS_ROOM_PROPERTY:"+obj.m_szDataBuff);
        	result.add(obj);
        }

        return result;
	}
	//麦序
	private  STRU_CL_CAS_MANAGER_ON_USER_ID _1011(ByteBuffer data) throws IOException{
		// The trailing float is the last field. _1179 reads this layout and then two users, so a
		// field added or removed here shifts 1179 too.
		STRU_CL_CAS_MANAGER_ON_USER_ID obj = new STRU_CL_CAS_MANAGER_ON_USER_ID();
		obj.m_i64ManagerId = data.readLong();
		obj.m_i64DstUserId = data.readLong();
		obj.m_byOptType = data.readByte();
		obj.m_lOtherParam = data.readInt();
		Log.e(TAG,"=======>1011 " +obj.m_byOptType +":"+ obj.m_lOtherParam);
		
		obj.m_byResult = data.readByte();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);
		obj.m_byOtherParam1 = data.readByte();
		obj.m_i64SpeakerLiveTime = data.readLong();
		obj.m_fTotalConsume = data.readFloat();
		
		return obj;
	}
	
	
	/**
	 * Same first six fields as 1011, but the packet ends at the description string.
	 */
	private  STRU_CL_CAS_MANAGER_ON_USER_ID_V3 _1176(ByteBuffer data) throws IOException{
		STRU_CL_CAS_MANAGER_ON_USER_ID_V3 obj = new STRU_CL_CAS_MANAGER_ON_USER_ID_V3();
		obj.m_i64ManagerId = data.readLong();
		obj.m_i64DstUserId = data.readLong();
		obj.m_byOptType = data.readByte();
		obj.m_lOtherParam = data.readInt();
		obj.m_byResult = data.readByte();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);	
		return obj;
	}
	
	
	/**
	 * Like 1176, with an 8-byte live room id between the param and the result; the object is only
	 * posted.
	 */
	private  STRU_CL_CAS_MANAGER_ON_USER_ID_V4 _1231(ByteBuffer data) throws IOException{
		STRU_CL_CAS_MANAGER_ON_USER_ID_V4 obj = new STRU_CL_CAS_MANAGER_ON_USER_ID_V4();
		obj.m_i64ManagerId = data.readLong();
		obj.m_i64DstUserId = data.readLong();
		obj.m_byOptType = data.readByte();
		LogUtils.e(TAG,"======>m_byOptType:"+obj.m_byOptType);
		obj.m_lOtherParam = data.readInt();
		obj.m_i64LiveRoomId = data.readLong();
		obj.m_byResult = data.readByte();
		//操作结果描述
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);	
		return obj;
	}
	
	
		
	
	
	//用户信息变化
	private STRU_CL_CAS_USER_INFO_CHG_ID _1013(ByteBuffer data)throws IOException{
		// Room id, uid, session key, nickname and photo number; userInfoChanged applies only the
		// nickname.
		STRU_CL_CAS_USER_INFO_CHG_ID obj = new STRU_CL_CAS_USER_INFO_CHG_ID();
		obj.roomId = data.readInt();
		obj.uid = data.readLong();
		obj.sessionKey = data.readInt();
		obj.nickName = ByteBuffer.readGB2312String(data);
		obj.m_wPhotoNum = data.readShort();
		return obj;
	}
	/**
	 * 用户状态发生改变通知包
	 * @param data
	 * @return
	 * @throws IOException
	 */
	private RoomUser _1015(ByteBuffer data) throws IOException{
		// Writes the new state into the manager's own RoomUser. If the new state does not hide the
		// user, they are re-added through addNewUser; a hidden user just keeps the new state.
		int roomId = data.readInt();
		long uid = data.readLong();
		int sessionKey = data.readInt();
		int newState = data.readInt();
		RoomUser user = LiveRoomManager.getInstance().getUser(uid);
		if(user!=null){
			user.m_userState = newState;
			if (!user.isHideInRoom()) {
				LiveRoomManager.getInstance().addNewUser(user);
			}		
		}
		LogUtils.i("RoomReadData","用户状态发生改变通知包 "+(user!=null ? user.name : String.valueOf(uid))+" state:"+newState);
		// Returns the manager's object, or null for an unknown uid; a null result means nothing is
		// posted.
		return user;
	}

	//公麦上麦队列
	private ArrayList<Long> _1024(ByteBuffer data) throws IOException {
		// The count is a signed byte followed by that many 8-byte user ids in queue order; a
		// negative count gives an empty list.
		ArrayList<Long> result = new ArrayList<Long>();
		byte micCount = data.readByte();
		for (int i = 0; i < micCount; i++) {
			long uid = data.readLong();
			result.add(uid);
		}
		return result;
	}

	/**
	 * 解析全部麦状态信息
	 * @param data
	 * @return
	 */
	private STRU_CL_CAS_MIC_STATE_ID _1025(ByteBuffer data) throws IOException {
		// Each mic entry is read in its own try: on any exception the loop stops and keeps the
		// entries read so far. The trailing room id and mic type have their own try, so a
		// truncated packet still returns an object, with those two fields as the new object set
		// them.
		LogUtils.d("lib","STRU_CL_CAS_MIC_STATE_ID _1025(ByteBuffer data)");
		STRU_CL_CAS_MIC_STATE_ID micIdObj = new STRU_CL_CAS_MIC_STATE_ID();
		int micCount = data.readShort();
		LogUtils.i("RoomReadData","RoomReadData onReceiveData packType:_1025 start micCount:"+micCount);
		ArrayList<STRU_MIC_STATE_INFO> list=new ArrayList<STRU_MIC_STATE_INFO>();
		for (int i = 0; i < micCount; i++) {
			try {
				STRU_MIC_STATE_INFO obj = new STRU_MIC_STATE_INFO();
				obj.m_sMicIndex = data.readShort();
				obj.m_lMicState = data.readInt();
				obj.m_i64ManagerID = data.readLong();
				obj.m_sMicTime = data.readShort();
				obj.m_i64SpeakUserID = data.readLong();
				LogUtils.d("lib","m_lAudioChannelID:"+obj.m_lAudioChannelID);
				LogUtils.d("lib","m_lVideoChannelID:"+obj.m_lVideoChannelID);
				LogUtils.d("lib","m_i64SpeakUserID:"+obj.m_i64SpeakUserID);
				obj.m_lAudioChannelID = data.readInt();
				obj.m_lVideoChannelID = data.readInt();
				// Adding at index i is the same as appending, because the loop stops at the first
				// failure and leaves no gaps.
				list.add(i,obj);
			} catch (Exception e) {
				LogUtils.printStackTrace(e, true);
				break;
			}
		}

		try {
			micIdObj.m_lRoomID = data.readInt();
			micIdObj.m_byMicType = data.readByte();
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
			
		}
		micIdObj.mic = list;

		LogUtils.i("RoomReadData","RoomReadData onReceiveData packType:_1025 end");
	
		return micIdObj;
	}

	/**
	 * 私密房麦状态信息
	 * @param data
	 * @return
	 * @throws IOException
	 */
	private STRU_CL_CAS_MIC_STATE_ID_V2 _1163(ByteBuffer data) throws IOException {
		// Like 1025, but each entry carries a nickname before the channel ids, and the header
		// count is kept on the object as m_sMicCount.
		STRU_CL_CAS_MIC_STATE_ID_V2 micIdObj = new STRU_CL_CAS_MIC_STATE_ID_V2();
		micIdObj.m_sMicCount = data.readShort();
		
		int micCount = micIdObj.m_sMicCount;

		ArrayList<STRU_MIC_STATE_INFO_V2> list=new ArrayList<STRU_MIC_STATE_INFO_V2>();
		for (int i = 0; i < micCount; i++) {
			try {
				STRU_MIC_STATE_INFO_V2 obj = new STRU_MIC_STATE_INFO_V2();
				obj.m_sMicIndex = data.readShort();
				obj.m_lMicState = data.readInt();
				obj.m_i64ManagerID = data.readLong();
				obj.m_sMicTime = data.readShort();
				obj.m_i64SpeakUserID = data.readLong();
				obj.m_szNickName = ByteBuffer.readGB2312String(data);
				obj.m_lAudioChannelID = data.readInt();
				obj.m_lVideoChannelID = data.readInt();
				LogUtils.i("lib", " 1163的包obj.m_sMicIndex:"+obj.m_sMicIndex+",obj.m_i64SpeakUserID:"+obj.m_i64SpeakUserID+",obj.m_szNickName:"+obj.m_szNickName);
				list.add(i,obj);
			} catch (Exception e) {
				LogUtils.printStackTrace(e, true);
				break;
			}
		}

		try {
			micIdObj.m_lRoomID = data.readInt();
			micIdObj.m_byMicType = data.readByte();
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
			
		}
		LogUtils.i("lib"," micIdObj.m_lRoomID:"+micIdObj.m_lRoomID+",micIdObj.m_byMicType:"+micIdObj.m_byMicType+",micIdObj.m_sMicCount:"+micIdObj.m_sMicCount
				+",list.length:"+list.size());
		
		micIdObj.mic = list;
		
		return micIdObj;
	}
	
	/**
	 * 直播上麦队列
	 * @param data
	 * @return
	 * @throws IOException
	 */
	private STRU_CL_CAS_MOBILE_MIC_STATE_ID _1171(ByteBuffer data) throws IOException {
		// One try covers the whole loop, so entries read before a failure are kept, as in 1163.
		// Each entry ends with a face URL string after the channel ids.
		STRU_CL_CAS_MOBILE_MIC_STATE_ID micIdObj = new STRU_CL_CAS_MOBILE_MIC_STATE_ID();
		micIdObj.m_sMicCount = data.readShort();
		
		int micCount = micIdObj.m_sMicCount;

		ArrayList<STRU_MIC_STATE_INFO_V2> list=new ArrayList<STRU_MIC_STATE_INFO_V2>();
		try {
			for (int i = 0; i < micCount; i++) {

				STRU_MIC_STATE_INFO_V2 obj = new STRU_MIC_STATE_INFO_V2();
				
				obj.m_sMicIndex = data.readShort();
				obj.m_lMicState = data.readInt();
				obj.m_i64ManagerID = data.readLong();
				obj.m_sMicTime = data.readShort();
				obj.m_i64SpeakUserID = data.readLong();

				obj.m_szNickName = ByteBuffer.readGB2312String(data);
				obj.m_lAudioChannelID = data.readInt();
				obj.m_lVideoChannelID = data.readInt();
				//这个包多了头像链接
				obj.m_szFaceUrl = ByteBuffer.readGB2312String(data);
				list.add(obj);
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
			
		}
		try {
			micIdObj.m_lRoomID = data.readInt();
			micIdObj.m_byMicType = data.readByte();
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
			
		}
		LogUtils.i("lib", "1171 micIdObj.m_lRoomID:"+micIdObj.m_lRoomID+",micIdObj.m_byMicType:"+micIdObj.m_byMicType+",micIdObj.m_sMicCount:"+micIdObj.m_sMicCount
				+",list.length:"+list.size());
		micIdObj.mic = list;
		
		return micIdObj;
	}

	
	
	/**
	 * The room id and mic state are read into locals and not stored; the object carries the
	 * speaker, index, channels and mic type.
	 */
	private STRU_MIC_STATE_INFO _1026(ByteBuffer data) throws IOException {
		Log.e("RoomReadData", "=========> 1026 get ........");
		STRU_MIC_STATE_INFO obj = new STRU_MIC_STATE_INFO();
		int m_lRoomID = data.readInt();
		obj.m_i64SpeakUserID = data.readLong();
		int m_lMicState = data.readInt();
		obj.m_sMicIndex = data.readShort();
		obj.m_lAudioChannelID = data.readInt();
		obj.m_lVideoChannelID = data.readInt();
		obj.m_byMicType = data.readByte();
		return obj;
	}
	
	
	/**
	 * The 1029 layout plus a 4-byte result and a description string.
	 */
	private STRU_CL_CAS_ASK_ACTION_RQ _1030(ByteBuffer data) throws IOException{
		STRU_CL_CAS_ASK_ACTION_RQ obj = new STRU_CL_CAS_ASK_ACTION_RQ();
		obj.m_lRoomID = data.readInt();
		obj.m_i64UserID = data.readLong();
		obj.m_nSessionKey = data.readInt();
		obj.m_i64DstUserId = data.readLong();
		obj.m_byOptType = data.readByte();
		obj.m_lOtherParam = data.readInt();
		obj.m_lResult = data.readInt();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);
		return obj;
	}
	
	/**
	 * Only servers whose type field is 41 are kept; the others are read and dropped. The header's
	 * room id is copied into each kept address.
	 */
	private ArrayList<CMSAddress> _1031(ByteBuffer data) throws IOException{
		ArrayList<CMSAddress> list = new ArrayList<CMSAddress>();
		//video server
		ArrayList<CMSAddress> result=  new ArrayList<CMSAddress>();
		int roomid = data.readInt();
		int m_iSessionKey = data.readInt();
		short m_wSvrCount = data.readShort();
		for(int i=0; i<m_wSvrCount; i++){
			CMSAddress address = new CMSAddress();
			address.m_wSvrType = data.readShort();
			address.m_lSvrID = data.readInt();
			address.m_bSvrState = data.readByte();
			address.m_byIspType = data.readByte();	
			address.roomId = roomid;
			address.roomIp = ByteBuffer.readGB2312String(data);
			address.roomPort = data.readShort();
			
			LogUtils.i("RoomReadData","m_wSvrType = "+address.m_wSvrType+" ip:"+address.roomIp+"  port:"+address.roomPort);
			
			if(address.m_wSvrType == 41){
				list.add(address);
			}
		}
		
		
		//随机打乱地址顺序
		int count = list.size();
		while(list.size()>0){
			// Picks a random remaining index until the list is empty. For example, with 3 kept
			// addresses the draw lies in [0,300): 157 % 3 = 1 takes index 1, then 88 % 2 = 0 takes
			// index 0. Each kept address appears exactly once in the result.
			int random = (int) (Math.random()*count*100);

			random = random % list.size();
			result.add(list.remove(random));
		}
	
		return result;
	}
	
	/**
	 * A 2-byte field after m_bIsPrivate is read into a local and not stored. The font name and
	 * message text are GB18030, unlike the GB2312 strings used elsewhere.
	 */
	private  STRU_CL_CAS_MESSAGE_DATA_ID _1007(ByteBuffer data)throws IOException {
		STRU_CL_CAS_MESSAGE_DATA_ID obj = new STRU_CL_CAS_MESSAGE_DATA_ID();
		obj.m_lRoomID = data.readInt();
		obj.m_i64UserID = data.readLong();
		obj.m_nSessionKey = data.readInt();
		obj.m_i64DstUserID = data.readLong();
		obj.m_bIsPrivate = data.readByte();
		int m_bAllowStockings = data.readShort();
		obj.m_wDataLen = data.readShort();
		obj.fontColor = data.readInt();
		obj.fontSize = data.readShort();
		obj.effects = data.readInt();
		obj.fontName = ByteBuffer.readGB18030String(data);
		obj.txtMsg = ByteBuffer.readGB18030String(data);

		// Sender and receiver come from the manager's current users, so a user the manager does
		// not hold gives null and no identity icon.
		obj.sender = LiveRoomManager.getInstance().getRoomUser(obj.m_i64UserID);
		obj.recevier = LiveRoomManager.getInstance().getRoomUser(obj.m_i64DstUserID);

		if(obj.sender!=null){
			obj.senderLevelResId = PublicUtils.getUserIdentityIcon(obj.sender.m_i64EquipState,obj.sender.m_i64EquipState2);
		}
		if(obj.recevier!=null){
			obj.recevierLeveResId = PublicUtils.getUserIdentityIcon(obj.recevier.m_i64EquipState,obj.recevier.m_i64EquipState2);
		}
	
		return obj;
	}
	
	/**
	 * The 4-byte int after the room id is read and skipped.
	 */
	private  STRU_CL_CAS_PRESENT_WORLD_GOODS_RS _1066(ByteBuffer data)throws IOException{
		STRU_CL_CAS_PRESENT_WORLD_GOODS_RS obj = new STRU_CL_CAS_PRESENT_WORLD_GOODS_RS();
		obj.m_lRoomID = data.readInt();
		data.readInt();
		obj.m_i64UserID = data.readLong();

		obj.m_byRecvUserStationId = data.readByte();
		obj.m_i64RecvUserID = data.readLong();
		obj.m_szRecvUserNickName = ByteBuffer.readGB2312String(data);
		obj.m_lGoodsID = data.readInt();
		obj.m_lBaseGoodsID = data.readInt();
		obj.m_lGoodsCount = data.readInt();
		obj.m_lRecvProperty = data.readInt();
		obj.m_lActionProperty = data.readInt();
		obj.m_byResult = data.readByte();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);
		obj.m_fRecvBeanAmount = data.readFloat();
		obj.m_fRecvCoinAmount = data.readFloat();
		return obj;
	}
	
	
	/**
	 * 普通礼物消息
	 * @param data
	 * @throws IOException
	 */
	private  STRU_CL_CAS_PRESENT_GOODS_ID _1047(ByteBuffer data)throws IOException {
		// After the fields are read, the gift is looked up and sender and receiver are attached
		// from the manager's users.
		STRU_CL_CAS_PRESENT_GOODS_ID obj = new STRU_CL_CAS_PRESENT_GOODS_ID();
		obj.m_lRoomID = data.readInt();
		obj.m_i64UserID = data.readLong();
		obj.m_szSrcNickName = ByteBuffer.readGB2312String(data);
		obj.m_i64RecvUserID = data.readLong();
		obj.m_szRecvNickName = ByteBuffer.readGB2312String(data);
		obj.m_lGoodsID = data.readInt();
		obj.m_lBaseGoodsID = data.readInt();
		obj.m_lGoodsCount = data.readInt();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);

		Gift gift ;
		// Base ids from 9801 to 9900 inclusive are looked up by base id; others are looked up by
		// goods id, with base id as the fallback when that returns null. For example, base 9850
		// uses the base lookup, while base 120 with goods 5 tries getGiftById(5) and then
		// getGiftByBaseGoodId(120).
		if (obj.m_lBaseGoodsID <= 9900 && obj.m_lBaseGoodsID >= 9801) {
			gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(obj.m_lBaseGoodsID);
		} else {
			gift = LiveGiftSDK.getInstance().getGiftById(obj.m_lGoodsID);
		}
		if (gift == null) {
			gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(obj.m_lBaseGoodsID);
		}
		obj.gift = gift;
		obj.sender = LiveRoomManager.getInstance().getRoomUser(obj.m_i64UserID);
		obj.recevier = LiveRoomManager.getInstance().getRoomUser(obj.m_i64RecvUserID);
		
		if(obj.sender!=null){
			obj.senderLevelResId = PublicUtils.getUserIdentityIcon(obj.sender.m_i64EquipState,obj.sender.m_i64EquipState2);
		}
		if(obj.recevier!=null){
			obj.recevierLeveResId = PublicUtils.getUserIdentityIcon(obj.recevier.m_i64EquipState,obj.recevier.m_i64EquipState2);
		}

		return obj;
	}
	/**
	 * Here the gift is always looked up by base goods id, and obj.gift may be null if it is
	 * unknown.
	 */
	private  STRU_CL_CAS_PRESENT_WORLD_GOODS_ID _1067(ByteBuffer data)throws IOException {
		STRU_CL_CAS_PRESENT_WORLD_GOODS_ID obj = new STRU_CL_CAS_PRESENT_WORLD_GOODS_ID();
		obj.m_lRoomID = data.readInt();
		obj.m_byUserStationID = data.readByte();
		obj.m_i64UserID = data.readLong();
		obj.m_szUserNickName = ByteBuffer.readGB2312String(data);
		obj.m_byRecvUserStationId = data.readByte();
		obj.m_i64RecvUserID = data.readLong();
		obj.m_szRecvUserNickName = ByteBuffer.readGB2312String(data);
		obj.m_lGoodsID = data.readInt();
		obj.m_lBaseGoodsID = data.readInt();
		obj.m_lGoodsCount = data.readInt();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);
		obj.m_lOtherPara = data.readInt();
		obj.m_lOemID = data.readInt();
		obj.m_lOnlineState = data.readInt();
		obj.m_lGoodsTotal = data.readInt();
		obj.m_fRecvBeanAmount = data.readFloat();
		obj.m_fRecvCoinAmount = data.readFloat();
		Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(obj.m_lBaseGoodsID);
		obj.gift = gift;
		
		obj.sender = LiveRoomManager.getInstance().getRoomUser(obj.m_i64UserID);
		obj.recevier = LiveRoomManager.getInstance().getRoomUser(obj.m_i64RecvUserID);
		if(obj.sender!=null){
			obj.senderLevelResId = PublicUtils.getUserIdentityIcon(obj.sender.m_i64EquipState,obj.sender.m_i64EquipState2);
		}
		if(obj.recevier!=null){
			obj.recevierLeveResId = PublicUtils.getUserIdentityIcon(obj.recevier.m_i64EquipState,obj.recevier.m_i64EquipState2);
		}
	
		return obj;
	}
	
	
	/**
	 * The 4-byte int after the sender id is read and skipped.
	 */
	private STRU_CL_CAS_PRESENT_GOODS_RQ _1046(ByteBuffer data)throws IOException{
		STRU_CL_CAS_PRESENT_GOODS_RQ obj = new STRU_CL_CAS_PRESENT_GOODS_RQ();
		obj.m_lRoomID = data.readInt();
		obj.m_i64UserID = data.readLong();
		data.readInt();
		obj.m_i64RecvUserID = data.readLong();
		obj.m_bIsPrivate = data.readByte();
		obj.m_lGoodsID = data.readInt();
		obj.m_lBaseGoodsID = data.readInt();
		obj.m_lGoodsCount = data.readInt();
		obj.m_byResult = data.readByte();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);
		
		return obj;
	}
	
	/**
	 * The result is read as an unsigned byte and the prize money as an 8-byte double.
	 */
	private  STRU_CL_CAS_HIT_EGG_RS _1082(ByteBuffer data) throws IOException{
		STRU_CL_CAS_HIT_EGG_RS obj = new STRU_CL_CAS_HIT_EGG_RS();
		obj.m_i64UserID = data.readLong();
		obj.m_lRoomID = data.readInt();
		obj.m_byResult = data.readUnsignedByte();
		obj.m_lPrizeGrade = data.readInt();
		obj.m_dbPrizeMoney = data.readDouble();
		obj.m_szErrInfo = ByteBuffer.readGB2312String(data);
		
		return obj;
	}
	
	
	/**
	 * The last field is read as a 4-byte int.
	 */
	private  STRU_CL_CAS_SEND_BUGLE_RS _1049(ByteBuffer data) throws IOException{
		STRU_CL_CAS_SEND_BUGLE_RS obj = new STRU_CL_CAS_SEND_BUGLE_RS();
		obj.m_i64UserID = data.readLong();
		obj.m_lRoomID = data.readInt();
		obj.m_byResult = data.readByte();
		obj.m_fUsedMoney = data.readFloat();
		obj.m_szErrInfo = ByteBuffer.readGB2312String(data);
		obj.m_dbUserGoodsCountBalanc = data.readInt();
		
		return obj;
	}
	
	
	/**
	 * 房间通知消息
	 * @param data
	 * @return
	 */
	private STRU_CL_CAS_SEND_NOTIFY_ID_V2 _1180(ByteBuffer data) throws IOException{
		// The notifying user's details follow the text in the parseRoomUser layout, including the
		// enter time.
		STRU_CL_CAS_SEND_NOTIFY_ID_V2 notify = new STRU_CL_CAS_SEND_NOTIFY_ID_V2();
		notify.m_i64UserID = data.readLong();
		notify.m_lRoomID = data.readInt();
		notify.m_nSessionKey = data.readInt();
		notify.m_byNotifyType = data.readByte();
		notify.m_szNotifyInfo = ByteBuffer.readGB2312String(data);
		notify.m_oUserInfo = parseRoomUser(data);
		LogUtils.i("RoomReadData","_1180: notify.m_byNotifyType:"+notify.m_byNotifyType+" "+notify.m_oUserInfo.name+" 说: "+notify.m_szNotifyInfo);
		
		return notify;
	}
	
	/**
	 * 新的房间发言
	 * @param data
	 * @return
	 */
	private STRU_CL_CAS_MESSAGE_DATA_ID_V2 _1173(ByteBuffer data) throws IOException{
		// Reuses the 1007 body as it stands, then two users in parseRoomUser layout, sender first
		// and receiver second; any change to _1007's reads shifts this packet too.
		STRU_CL_CAS_MESSAGE_DATA_ID_V2 msgV2 = new STRU_CL_CAS_MESSAGE_DATA_ID_V2();
		STRU_CL_CAS_MESSAGE_DATA_ID msg = _1007(data);
		msgV2.msg = msg;
		RoomUser sendUser = parseRoomUser(data);
		RoomUser receiveUser = parseRoomUser(data);
		msgV2.sendUser = sendUser;
		msgV2.receiveUser = receiveUser;
		
		LogUtils.i("RoomReadData","_1173: "+msgV2.sendUser.name+" 对 "+msgV2.receiveUser.name+" 说:"+msgV2.msg.txtMsg);
		
		return msgV2;
	}
	
	
	

	/**
	 * Shared user layout for 1041, 1173, 1175, 1179 and 1180. It ends with an 8-byte enter time
	 * and does not compute sortIndex; only _1041 adds that afterwards.
	 */
	private RoomUser parseRoomUser(ByteBuffer data) throws IOException {
		RoomUser sendUser = new RoomUser();
		sendUser.uid = data.readLong();
		
		sendUser.name =  ByteBuffer.readGB2312String(data);
		sendUser.m_wPhotoNum = data.readShort();
		sendUser.m_byUserRule = ByteBuffer.readUnsignedByte(data.readByte());
		sendUser.m_userState = data.readInt();
		sendUser.m_i64EquipState = data.readLong();
		sendUser.m_wTuyaImage = data.readShort();
		sendUser.m_i64EquipState2 = data.readLong();
		sendUser.enterTime = data.readLong();
		
		return sendUser;
	}
	
	
	//命令管理回包
	private STRU_CL_CAS_ASK_ACTION_RQ_V2 _1175(ByteBuffer data) throws IOException {
		// The 1029 body, then the source and destination users in parseRoomUser layout; in this
		// class it is reached only through _1183.
		STRU_CL_CAS_ASK_ACTION_RQ_V2 actionV2 = new STRU_CL_CAS_ASK_ACTION_RQ_V2();
		STRU_CL_CAS_ASK_ACTION_RQ actionV1 = _1029(data);
		actionV2.actionRQ = actionV1;
		RoomUser sendUser = parseRoomUser(data);
		RoomUser receiveUser = parseRoomUser(data);
		actionV2.srcUser = sendUser;
		actionV2.desUser = receiveUser;
		
		LogUtils.i("RoomReadData","_1175: "+sendUser.name+" 对 "+receiveUser.name+" m_byOptType:"
				+actionV1.m_byOptType+" m_lResult:"+actionV1.m_lResult);
		
		return actionV2;
	}
	
	
	/**
	 * Two 8-byte ids, user then speaker; the object is only posted.
	 */
	private STRU_CL_CAS_LIVE_PUBLISH_ID _1178(ByteBuffer data) throws IOException{
		STRU_CL_CAS_LIVE_PUBLISH_ID obj = new STRU_CL_CAS_LIVE_PUBLISH_ID();
		obj.m_i64UserID = data.readLong();
		obj.m_i64SpeakerUserID = data.readLong();
		return obj;
	}
	
	/**
	 * 1179 设置用户上麦下麦
	 */
	private STRU_CL_CAS_MANAGER_ON_USER_ID_V2 _1179(ByteBuffer data) throws IOException{
		// The 1011 body, then the manager user and the destination user. The mic list is not
		// updated from this packet; it is only posted.
		STRU_CL_CAS_MANAGER_ON_USER_ID_V2 managerV2 = new STRU_CL_CAS_MANAGER_ON_USER_ID_V2();
		STRU_CL_CAS_MANAGER_ON_USER_ID managerV1 = _1011(data);
		managerV2.managerV1 = managerV1;
		RoomUser managerUser = parseRoomUser(data);
		RoomUser destUser = parseRoomUser(data);
		managerV2.managerUser = managerUser;
		managerV2.destUser = destUser;
		LogUtils.i("RoomReadData","_1179: "+managerUser.name+" 对 "+destUser.name+" m_byOptType:"+managerV1.m_byOptType+" m_szDescribe:"+managerV1.m_szDescribe);
		return managerV2;
	}
	
	
	//国王踢人操作回包
	private STRU_CL_CAS_KING_KICK_RS _1157(ByteBuffer data) throws IOException{
		// Room id, session key and result come before the two 8-byte user ids.
		STRU_CL_CAS_KING_KICK_RS kingKickRs = new STRU_CL_CAS_KING_KICK_RS();
		kingKickRs.m_lRoomID = data.readInt();
		kingKickRs.m_lSessionKey = data.readInt();
		kingKickRs.m_byResult = data.readByte();
		kingKickRs.m_i64UsrId = data.readLong();
		kingKickRs.m_i64DstUserId = data.readLong();
		kingKickRs.m_szDescribe = ByteBuffer.readGB2312String(data);
		LogUtils.i("RoomReadData","_1157: 国王ID:"+kingKickRs.m_i64UsrId+" kingKickRs.m_byResult:"+kingKickRs.m_byResult+" kingKickRs.m_szDescribe"+kingKickRs.m_szDescribe);
		return kingKickRs;
	}
	
	
	/**
	 * The 1175 body, then one 8-byte and two 4-byte extension fields; the V3 object is built from
	 * the V2 one before the extensions are filled in.
	 */
	private STRU_CL_CAS_ASK_ACTION_RQ_V3 _1183(ByteBuffer data) throws IOException{
		STRU_CL_CAS_ASK_ACTION_RQ_V2 rqv2 = _1175(data);
		STRU_CL_CAS_ASK_ACTION_RQ_V3 rqv3 = new STRU_CL_CAS_ASK_ACTION_RQ_V3(rqv2);
		
		rqv3.m_i64ExtendPara1 = data.readLong();
		rqv3.m_i64ExtendPara2 = data.readInt();
		rqv3.m_i64ExtendPara3 = data.readInt();
		
		LogUtils.i("RoomReadData","_1183: rqv3.m_i64ExtendPara1:"+rqv3.m_i64ExtendPara1);
		
		return rqv3;
		
	}
	
	/**
	 * Reads the room, user, opt type, 4-byte param, 4-byte result and description; the object is
	 * only logged and posted.
	 */
	private STRU_CL_CAS_RES_REQUEST_RS _1028(ByteBuffer data) throws IOException{
		STRU_CL_CAS_RES_REQUEST_RS obj = new STRU_CL_CAS_RES_REQUEST_RS();
		obj.m_lRoomID = data.readInt();
		obj.m_i64UserID = data.readLong();
		obj.m_byOptType = data.readByte();
		obj.m_lOtherParam = data.readInt();
		obj.m_lResult = data.readInt();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);
		LogUtils.i("RoomReadData","_1028 房间ID:"+obj.m_lRoomID+",obj.m_i64UserID::"+obj.m_i64UserID+", result = "+obj.m_lResult+", desc = "+obj.m_szDescribe);
		return obj;
	}

	/**
	 * Three fields: room id, uid and session key.
	 */
	public STRU_CHECK_CAS_KEEP_LIVE_ID _1035(ByteBuffer data) throws IOException{
		STRU_CHECK_CAS_KEEP_LIVE_ID obj = new STRU_CHECK_CAS_KEEP_LIVE_ID();
		obj.m_roomId = data.readInt();
		obj.m_uid = data.readLong();
		obj.m_sessionKey = data.readInt();
		return obj;
	}
	
	
/**
 * The 2-byte field after the user grade is read and skipped before the face URL.
 */
private STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS _1229(ByteBuffer data)
			throws IOException {
		STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS obj = new STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS();
		obj.m_lRoomID = data.readInt();
		obj.m_szRoomName = ByteBuffer.readGB2312String(data);
		obj.m_i64UserID = data.readLong();
		obj.m_szNickName = ByteBuffer.readGB2312String(data);
		obj.m_i64OpenTime = data.readLong();
		obj.m_lOnlineNum = data.readInt();
		obj.m_bIsReborter = data.readByte();
		obj.m_byMicIndex = data.readByte();
		obj.m_byMicType = data.readByte();
		obj.m_szCmdAddr = ByteBuffer.readGB2312String(data);
		obj.m_wCmdPort = data.readShort();
		obj.m_lAudioChannelID = data.readInt();
		obj.m_lVideoChannelID = data.readInt();
		obj.m_i64LastUpdateTime = data.readLong();
		obj.m_szCityAddr = ByteBuffer.readGB2312String(data);
		obj.m_lUserGrade = data.readInt();
		
		data.readShort();
		
		obj.m_szFaceUrl = ByteBuffer.readGB2312String(data);

		obj.m_i64SenderUserID = data.readLong();
		obj.m_szSenderNickName = ByteBuffer.readGB2312String(data);
		obj.m_lBaseGoodID = data.readInt();
		return obj;
	}
	

	//礼物消息
	private STRU_CL_CAS_PRESENT_GOODS_ID_V4 _1174(ByteBuffer data) throws IOException{
	    // The gift is looked up by base goods id. Its name is used only in the log, and when the
	    // gift is unknown the base id is logged instead and goodV3.gift stays null.
	    STRU_CL_CAS_PRESENT_GOODS_ID_V4 goodV4 = new STRU_CL_CAS_PRESENT_GOODS_ID_V4();
	  
		STRU_CL_CAS_PRESENT_GOODS_ID_V3 goodV3 = new STRU_CL_CAS_PRESENT_GOODS_ID_V3();
		goodV3.m_lRoomID = data.readInt();
		goodV3.m_i64SenderUserID = data.readLong();
		goodV3.m_szSenderNickName = ByteBuffer.readGB2312String(data);
		goodV3.m_bySenderUserRule = data.readByte();
		goodV3.m_lSenderUserState = data.readInt();
		goodV3.m_i64SenderEquipState = data.readLong();
		goodV3.m_i64RecvUserID = data.readLong();
		goodV3.m_szRecvNickName = ByteBuffer.readGB2312String(data);
		goodV3.m_byRecvUserRule = data.readByte();
		goodV3.m_lRecvUserState = data.readInt();
		goodV3.m_i64RecvEquipState = data.readLong();
		goodV3.m_lGoodsID = data.readInt();
		goodV3.m_lBaseGoodsID = data.readInt();
		goodV3.m_lGoodsCount = data.readInt();
		goodV3.m_szDescribe = ByteBuffer.readGB2312String(data);
		goodV3.m_lGoodsTotal = data.readInt();
		
		String name;
		Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodV3.m_lBaseGoodsID);
		if(gift!=null){
			name = gift.name;
		}else{
			name = String.valueOf(goodV3.m_lBaseGoodsID);
		}
		LogUtils.i("RoomReadData","_1174: "+goodV3.m_szSenderNickName+" 送给 "+goodV3.m_szRecvNickName+goodV3.m_lGoodsCount+"个:"+name);

		goodV3.gift = gift;
		
		goodV3.sender = LiveRoomManager.getInstance().getRoomUser(goodV3.m_i64SenderUserID);
		goodV3.recevier = LiveRoomManager.getInstance().getRoomUser(goodV3.m_i64RecvUserID);
		
		if(goodV3.sender!=null){
			goodV3.senderLevelResId = PublicUtils.getUserIdentityIcon(goodV3.sender.m_i64EquipState,goodV3.sender.m_i64EquipState2);
		}
		if(goodV3.recevier!=null){
			goodV3.recevierLeveResId = PublicUtils.getUserIdentityIcon(goodV3.recevier.m_i64EquipState,goodV3.recevier.m_i64EquipState2);
		}
	    goodV4.goodsV3 = goodV3;
	    return goodV4;
		}
	
	//在1174的基础上增加双方的第二装备状态
	private STRU_CL_CAS_PRESENT_GOODS_ID_V5 _1185(ByteBuffer data) throws IOException{
		// The 1174 body, then the sender's and receiver's second equip states as two 8-byte
		// values.
		STRU_CL_CAS_PRESENT_GOODS_ID_V4 goodsV4 = _1174(data);
		STRU_CL_CAS_PRESENT_GOODS_ID_V5 goodsV5 = new STRU_CL_CAS_PRESENT_GOODS_ID_V5(goodsV4);
		goodsV5.m_i64SenderEquipState2 = data.readLong();
		goodsV5.m_i64RecvEquipState2 = data.readLong();
		return goodsV5;
	}
	
	
	/**
	 * All strings are GB18030; the receiver's two equip states follow the receiver id.
	 */
	public STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS _1170(ByteBuffer data) throws IOException{
		STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS obj=new STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS();
		obj.m_lRoomID=data.readInt();
		obj.m_i64SendUserID=data.readLong();
		obj.m_szSendNickName=ByteBuffer.readGB18030String(data);
		obj.m_byType=data.readByte();
		obj.m_byScope=data.readByte();
		obj.m_lBaseGoodsID=data.readInt();
		obj.m_lGoodsCount=data.readInt();
		obj.m_szFontName = ByteBuffer.readGB18030String(data);
		obj.m_byFontSize = data.readByte();
		obj.m_dwFontColor = data.readInt();
		obj.m_strMsgText = ByteBuffer.readGB18030String(data);
		obj.m_i64SendEquipState = data.readLong();
		obj.m_i64SendEquipState2 = data.readLong();
		
		obj.m_i64RecvUserID = data.readLong();
		obj.m_i64RecvEquipState=data.readLong();
		obj.m_i64RecvEquipState2=data.readLong();
		obj.m_lOemID=data.readInt();
		obj.m_dbChargeCount=data.readDouble();
		obj.m_byResult=data.readByte();
		obj.m_pErrReason=ByteBuffer.readGB18030String(data);
	
		return obj;
		
	}
	
	
	//普通房用户列表
	private ArrayList<RoomUser> _1232(ByteBuffer data)throws IOException {
		// Each user has the parseRoomUser-like prefix without enter time, then hit-egg count,
		// come-in time, city and face URL strings, one skipped 8-byte field, grade, relationship
		// and medal id. There is no OEM id, so the face URL is kept as sent.
		LogUtils.i("RoomReadData","用户列表包 _1232");
		data.readInt();
		int userCount = data.readShort();
		ArrayList<RoomUser> userList = new ArrayList<RoomUser>();
		Log.i("MedalGoodId", "count:"+userCount);
		for(int i=0; i<userCount; i++){
			RoomUser userMode = new RoomUser();
			userMode.uid = data.readLong();
			userMode.name = ByteBuffer.readGB2312String(data);
			userMode.m_wPhotoNum = data.readShort();
			userMode.m_byUserRule = ByteBuffer.readUnsignedByte(data.readByte());
			userMode.m_userState = data.readInt();
			userMode.m_i64EquipState = data.readLong();
			userMode.m_wTuyaImage = data.readShort();
			userMode.m_i64EquipState2 = data.readLong();
			userMode.m_lHitEggTimes = data.readInt();
			userMode.m_i64ComeinRoomTime = data.readLong();
			userMode.m_szCity = ByteBuffer.readGB2312String(data);
			userMode.m_szFaceUrl = ByteBuffer.readGB2312String(data);
			LogUtils.i("RoomReadData","userMode.uid:"+userMode.uid + ",userMode.m_szFaceUrl："+userMode.m_szFaceUrl);
			userMode.sortIndex = UserGradeUtils.calculationSortNum(userMode.uid, userMode.m_i64EquipState);
			data.readLong();
			userMode.m_i64UserGrade = data.readLong();
			userMode.m_iRelationship = data.readInt();
			userMode.m_lMedalGoodsID = data.readInt();
			LogUtils.e("RoomReadData", "============>:"+userMode.m_i64UserGrade);
			Log.i("MedalGoodId", "medal:"+userMode.m_lMedalGoodsID);
			userList.add(userMode);
		}
		return userList;
	}
	
	
	//普通房用户列表
	private STRU_CL_CAS_NORMAL_ROOM_USER_INFO_LIST _1233(ByteBuffer data) throws IOException {
		// Same per-user fields as 1232 up to the relationship, then a 2-byte OEM id in place of
		// the medal id; the face URL is not rewritten here. The room id is read and discarded.
		LogUtils.i("RoomReadData","用户列表包 _1233");
		STRU_CL_CAS_NORMAL_ROOM_USER_INFO_LIST obj = new STRU_CL_CAS_NORMAL_ROOM_USER_INFO_LIST();
		int m_lRoomID = data.readInt();
		int userCount = data.readShort();
		ArrayList<RoomUser> userList = new ArrayList<RoomUser>();
		for(int i=0; i<userCount; i++){
			RoomUser userMode = new RoomUser();
			userMode.uid = data.readLong();
			userMode.name = ByteBuffer.readGB2312String(data);
			userMode.m_wPhotoNum = data.readShort();
			userMode.m_byUserRule = ByteBuffer.readUnsignedByte(data.readByte());
			userMode.m_userState = data.readInt();
			userMode.m_i64EquipState = data.readLong();
			userMode.m_wTuyaImage = data.readShort();
			userMode.m_i64EquipState2 = data.readLong();
			userMode.m_lHitEggTimes = data.readInt();
			userMode.m_i64ComeinRoomTime = data.readLong();
			userMode.m_szCity = ByteBuffer.readGB2312String(data);
			userMode.m_szFaceUrl = ByteBuffer.readGB2312String(data);
			LogUtils.i("RoomReadData","userMode.uid:"+userMode.uid + ",userMode.m_szFaceUrl："+userMode.m_szFaceUrl);
			userMode.sortIndex = UserGradeUtils.calculationSortNum(userMode.uid, userMode.m_i64EquipState);
			// This 8-byte value is read into a local and not assigned to the user.
			long enterTime = data.readLong();
			userMode.m_i64UserGrade = data.readLong();
			userMode.m_iRelationship = data.readInt();
			LogUtils.e("RoomReadData", "============>:"+userMode.m_i64UserGrade);
			userMode.m_wOemID = data.readShort();
			LogUtils.i("RoomReadData","userMode.uid:"+userMode.uid + "----" +",userMode.m_wPhotoNum ="+userMode.m_wPhotoNum);
			userList.add(userMode);
		}
		obj.userList = userList;
		return obj;
	}
	
	//用户列表,带勋章
	private ArrayList<RoomUser> _1236(ByteBuffer data) throws IOException {
		// The 1233 layout plus a trailing 4-byte medal id, with the same OEM-based face URL
		// replacement as 1005.
		Log.i("RoomReadData", "用户列表包 1236");
		data.readInt();
		int userCount = data.readShort();
		ArrayList<RoomUser> userList = new ArrayList<RoomUser>();
		Log.i("RoomReadData", "userCount : "+userCount);
		for(int i=0; i<userCount; i++){
			RoomUser userMode = new RoomUser();
			userMode.uid = data.readLong();
			userMode.name = ByteBuffer.readGB2312String(data);
			userMode.m_wPhotoNum = data.readShort();
			userMode.m_byUserRule = ByteBuffer.readUnsignedByte(data.readByte());
			userMode.m_userState = data.readInt();
			userMode.m_i64EquipState = data.readLong();
			userMode.m_wTuyaImage = data.readShort();
			userMode.m_i64EquipState2 = data.readLong();
			userMode.m_lHitEggTimes = data.readInt();
			userMode.m_i64ComeinRoomTime = data.readLong();
			userMode.m_szCity = ByteBuffer.readGB2312String(data);
			userMode.m_szFaceUrl = ByteBuffer.readGB2312String(data);
			LogUtils.i("RoomReadData","userMode.uid:"+userMode.uid + ",userMode.m_szFaceUrl："+userMode.m_szFaceUrl);
			userMode.sortIndex = UserGradeUtils.calculationSortNum(userMode.uid, userMode.m_i64EquipState);
			data.readLong();
			userMode.m_i64UserGrade = data.readLong();
			userMode.m_iRelationship = data.readInt();
			LogUtils.e("RoomReadData", "============>:"+userMode.m_i64UserGrade);
			userMode.m_wOemID = data.readShort();
			if(userMode.m_wOemID == 1 || userMode.m_wOemID == 2 || userMode.m_wOemID == 3 || userMode.m_wOemID == 6){
				if(userMode.m_wPhotoNum == 14040){
					userMode.m_szFaceUrl = "http://static.example/face/"+userMode.m_wPhotoNum+".bmp";
				}else{
					userMode.m_szFaceUrl = "http://static.example/head/"+userMode.m_wPhotoNum+".bmp";
				}
			}
			userMode.m_lMedalGoodsID = data.readInt();
			Log.i("RoomReadData", "medalGood : "+userMode.m_lMedalGoodsID);
			userList.add(userMode);
		}
		return userList;
	}
	
	//公共麦上麦用户信息
	private STRU_CL_CAS_MIC_STATE_ID_V2 _1234(ByteBuffer data) throws IOException {
		// The 1163 entry layout plus a 2-byte photo number per entry, from which the face URL is
		// built; failures stop the loop and keep earlier entries, as in 1163.
		STRU_CL_CAS_MIC_STATE_ID_V2 micIdObj = new STRU_CL_CAS_MIC_STATE_ID_V2();
		micIdObj.m_sMicCount = data.readShort();
		
		int micCount = micIdObj.m_sMicCount;

		ArrayList<STRU_MIC_STATE_INFO_V2> list=new ArrayList<STRU_MIC_STATE_INFO_V2>();
		for (int i = 0; i < micCount; i++) {
			try {
				STRU_MIC_STATE_INFO_V2 obj = new STRU_MIC_STATE_INFO_V2();
				obj.m_sMicIndex = data.readShort();
				obj.m_lMicState = data.readInt();
				obj.m_i64ManagerID = data.readLong();
				obj.m_sMicTime = data.readShort();
				obj.m_i64SpeakUserID = data.readLong();
				obj.m_szNickName = ByteBuffer.readGB2312String(data);
				obj.m_lAudioChannelID = data.readInt();
				obj.m_lVideoChannelID = data.readInt();
				LogUtils.i("privateMicLog", " 1234的包obj.m_sMicIndex:"+obj.m_sMicIndex+",obj.m_i64SpeakUserID:"+obj.m_i64SpeakUserID+",obj.m_szNickName:"+obj.m_szNickName);
				obj.m_wPhotoNum = data.readShort();
				obj.m_szFaceUrl = "http://static.example/head/"+obj.m_wPhotoNum+".bmp";
				list.add(i,obj);
			} catch (Exception e) {
				LogUtils.printStackTrace(e, true);
				break;
			}
		}

		try {
			micIdObj.m_lRoomID = data.readInt();
			micIdObj.m_byMicType = data.readByte();
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
			
		}
		LogUtils.i("lib"," micIdObj.m_lRoomID:"+micIdObj.m_lRoomID+",micIdObj.m_byMicType:"+micIdObj.m_byMicType+",micIdObj.m_sMicCount:"+micIdObj.m_sMicCount
				+",list.length:"+list.size());
		
		micIdObj.mic = list;
		
		return micIdObj;
	}
	
	
	/**
	 * A fixed set of ints and ids followed by one GB2312 message; the object is only posted.
	 */
	private STRU_CL_RAS_NOTIFY _1235(ByteBuffer data) throws IOException{
		STRU_CL_RAS_NOTIFY  obj = new STRU_CL_RAS_NOTIFY();
		obj.m_iMessageType = data.readInt();
		obj.m_i64UserID = data.readLong();
		obj.m_i64SpeakerID = data.readLong();
		obj.m_iRoomID = data.readInt();
		obj.m_lParam1 = data.readInt();
		obj.m_lParam2 = data.readInt();
		obj.m_iProperty = data.readInt();
		obj.m_sMessage = ByteBuffer.readGB2312String(data);
		return obj;
	}
	
	/**
	 * Two 8-byte ids followed by a relationship int and a property int; the object is only posted.
	 */
	private STRU_CL_CAS_QUERY_RELATIONSHIP_SPERKER_AND_USER _1219(ByteBuffer data) throws IOException{
		STRU_CL_CAS_QUERY_RELATIONSHIP_SPERKER_AND_USER obj = new STRU_CL_CAS_QUERY_RELATIONSHIP_SPERKER_AND_USER();
		obj.m_i64UserID = data.readLong();
		obj.m_i64SpeakerID = data.readLong();
		obj.m_iRelationship = data.readInt();
		obj.m_iProperty = data.readInt();
		return obj;
	}
	
	
	//房间消费前三名用户信息
	private  STRU_CL_CAS_GET_ROOM_COUNSUME_TOP3_USER_INFO_RS _1246(ByteBuffer data) throws IOException{
		
		// Always reads three fixed entries, and an entry whose user id is 0 is read and then
		// dropped, so mUserList ends with 0 to 3 users. Any exception stops reading and returns
		// what was gathered, so this parser does not throw IOException out.
		STRU_CL_CAS_GET_ROOM_COUNSUME_TOP3_USER_INFO_RS ret = new  STRU_CL_CAS_GET_ROOM_COUNSUME_TOP3_USER_INFO_RS();
		
		try {
	        for(int i=0; i<3;i++){
	        	STRU_SVR_ROOM_CUNSUME_TOP3_USER_INFO userInfo = new STRU_SVR_ROOM_CUNSUME_TOP3_USER_INFO();
	        	userInfo.m_i64UserID = data.readLong();
	        	// The balance is passed through PublicUtils.formatFloatNumber before it is stored.
	        	userInfo.m_dbUserCousumeBalanceOfRoom = PublicUtils.formatFloatNumber(data.readDouble());
	        	userInfo.m_lLevel = data.readInt();
	        	userInfo.m_szNickName = ByteBuffer.readGB2312String(data);
	        	
	        	userInfo.m_I64Parame1 = data.readLong();
	        	userInfo.m_I64Parame2 = data.readLong();
	        	if(userInfo.m_i64UserID!=0){
	        		ret.mUserList.add(userInfo);
	        	}
	        }
			
		}catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	//礼物周排名信息
	private  STRU_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RS _1221(ByteBuffer data) throws IOException{
		// The count is a 4-byte int; zero or a negative value gives an empty list.
		STRU_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RS obj = new STRU_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RS();
		obj.m_i64UserID = data.readLong();
		obj.m_i64SpeakerID = data.readLong();
		obj.m_aoWeekGiftCount = data.readInt();
		ArrayList<STRU_SVR_WEEK_GIFT_RANKING_INFO> list = new 	ArrayList<STRU_SVR_WEEK_GIFT_RANKING_INFO>();
		for(int i=0; i<obj.m_aoWeekGiftCount; i++){
			STRU_SVR_WEEK_GIFT_RANKING_INFO  objWeek =	new STRU_SVR_WEEK_GIFT_RANKING_INFO();
			objWeek.m_Ranking = data.readInt();
			objWeek.m_BaseGoodsId = data.readInt();
			objWeek.m_BaseGoodsCount = data.readInt();
			objWeek.m_TopOneBaseGoodsCount = data.readInt();
			objWeek.m_TopOneSpeakerID = data.readLong();
			objWeek.m_TopOneNickname = ByteBuffer.readGB2312String(data);
			list.add(i, objWeek);
		}
		obj.m_aoWeekGiftRankingInfo = list;
		return obj;
	}
	
	/**
	 * The lucky-win list is read only when m_lPackCnt is positive; otherwise m_pLuckWinInfoList
	 * keeps whatever the new object holds. Each win entry is three 4-byte ints.
	 */
	private  CL_CAS_MANAGER_ON_ROOM_ID _1033(ByteBuffer data) throws IOException {
		CL_CAS_MANAGER_ON_ROOM_ID obj = new CL_CAS_MANAGER_ON_ROOM_ID();
		obj.m_i64ManagerId = data.readLong();
		obj.m_i64DstUserId = data.readLong();
		obj.m_byOptType = data.readByte();
		obj.m_lOtherParam = data.readInt();
		obj.m_byResult = data.readByte();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);
		obj.m_szManagerNickName = ByteBuffer.readGB2312String(data);
		obj.adDBRecvBalance = data.readDouble();
		obj.m_szRecvNickName = ByteBuffer.readGB2312String(data);
		obj.m_lBaseGoodsID = data.readInt();
		obj.m_lPackCnt = data.readInt();
		LogUtils.e(TAG,"======> 1033:" +"=======> obj.m_szDescribe="+ obj.m_szDescribe+":m_szRecvNickName="+obj.m_szRecvNickName
				+":m_lBaseGoodsID="+obj.m_lBaseGoodsID);
		
		LogUtils.e(TAG,"======> 1033:" +(int)obj.m_byOptType+":"+(int)obj.m_byResult+":"+obj.m_lOtherParam+":"+obj.m_lPackCnt );
		if(obj.m_lPackCnt>0){
			ArrayList<STRU_SVR_LUCKY_WIN_INFO> list = new ArrayList<STRU_SVR_LUCKY_WIN_INFO>();
			for(int i=0; i<obj.m_lPackCnt; i++){
				STRU_SVR_LUCKY_WIN_INFO win_info = new STRU_SVR_LUCKY_WIN_INFO();
				win_info.m_lAmout = data.readInt();
				win_info.m_lMultiple = data.readInt();
				win_info.m_lTimes = data.readInt();
				LogUtils.e(TAG,"======> 1033_aaa:" +win_info.toString() );
				list.add(win_info);
			}
			obj.m_pLuckWinInfoList = list;
		}	
		return obj;
	}
	/**
	 * A 2-byte opt type, then the source and destination users, each as an id and a nickname.
	 */
	public STRU_CL_CAS_LIVE_BROADCAST_MSG_ID _1223(ByteBuffer data) throws IOException {
		STRU_CL_CAS_LIVE_BROADCAST_MSG_ID obj = new STRU_CL_CAS_LIVE_BROADCAST_MSG_ID();
		obj.m_wOptType = data.readShort();
		obj.m_i64SrcUserID = data.readLong();
		obj.m_szSrcNickName = ByteBuffer.readGB2312String(data);
		obj.m_i64DstUserID = data.readLong();
		obj.m_szDstNickName = ByteBuffer.readGB2312String(data);
		LogUtils.e("cksdd","===> _1223:"+obj.m_wOptType+":"+obj.m_szDstNickName+":"+obj.m_i64DstUserID
				+":"+obj.m_szSrcNickName+":"+obj.m_i64SrcUserID);
		return obj;
	}
	
	/**
	 * Reads the user, a 1-byte opt type, a 4-byte dummy count and the speaker id; newUserZom hands
	 * the result to the manager.
	 */
	private STRU_CL_CAS_USER_DUMMY_INFO_ID _1224(ByteBuffer data) throws IOException {
		STRU_CL_CAS_USER_DUMMY_INFO_ID obj = new STRU_CL_CAS_USER_DUMMY_INFO_ID();
		obj.m_i64UserID = data.readLong();
		obj.m_byOptType = data.readByte();
		obj.m_lDummyCount = data.readInt();
		obj.m_i64SpeakerID = data.readLong();
		return obj;
	}
	/**
	 * The body is just one 4-byte dummy count.
	 */
	private STRU_CL_CAS_DUMMY_INFO_LIST_ID _1225(ByteBuffer data) throws IOException {
		STRU_CL_CAS_DUMMY_INFO_LIST_ID obj = new STRU_CL_CAS_DUMMY_INFO_LIST_ID();
	
		obj.m_lDummyCount = data.readInt();
		return obj;
	}
	
	
		/**
		 * Wire widths follow the read calls: the two photo numbers are 2 bytes, the free balances
		 * are 8 and then 4 bytes, and the bugle balance is 4. The gift lookup by base id only
		 * feeds the log.
		 */
		private  STRU_CL_CAS_PRESENT_GOODS_ID_V6 _1217(ByteBuffer data) throws IOException{
			STRU_CL_CAS_PRESENT_GOODS_ID_V6 goodV6 = new STRU_CL_CAS_PRESENT_GOODS_ID_V6();
			LogUtils.e("giftDataTrack", "==========> parse 1217");
		  
			goodV6.m_lRoomID = data.readInt();
			goodV6.m_i64SenderUserID = data.readLong();
			goodV6.m_szSenderNickName = ByteBuffer.readGB2312String(data);
			goodV6.m_bySenderUserRule = data.readByte();
			goodV6.m_lSenderUserState = data.readInt();
			goodV6.m_i64SenderEquipState = data.readLong();
			goodV6.m_i64RecvUserID = data.readLong();
			goodV6.m_szRecvNickName = ByteBuffer.readGB2312String(data);
			goodV6.m_byRecvUserRule = data.readByte();
			goodV6.m_lRecvUserState = data.readInt();
			goodV6.m_i64RecvEquipState = data.readLong();
			goodV6.m_lGoodsID = data.readInt();
			goodV6.m_lBaseGoodsID = data.readInt();
			goodV6.m_lGoodsCount = data.readInt();
			goodV6.m_szDescribe = ByteBuffer.readGB2312String(data);
			goodV6.m_lGoodsTotal = data.readInt();
			goodV6.m_wSrcPhotoNum = data.readShort();
			goodV6.m_wDesPhotoNum = data.readShort();
			goodV6.m_lSrcMoneyGoodsID = data.readInt();
			goodV6.m_dbSrcBalance = data.readDouble();
			goodV6.m_lRecvMoneyGoodsID = data.readInt();
			goodV6.m_dbRecvBalance = data.readDouble();
			goodV6.m_dbRecvBeanBalance = data.readDouble();
			goodV6.m_dbRecvFreeBalance = data.readLong();
			goodV6.m_dbSrcFreeBalance = data.readInt();
			goodV6.m_dbRecvBugleBalance = data.readInt();
			
			goodV6.m_RecvGrade = data.readInt();
			goodV6.m_iProperty = data.readInt();
			  Gift gift = LiveGiftSDK.getInstance().getGiftByBaseGoodId(goodV6.m_lBaseGoodsID);
			  LogUtils.e("giftDataTrack", "==========> parse 1217 done giftName:" +
					  ((gift!=null)?gift.name:String.valueOf(goodV6.m_lBaseGoodsID)));
			return goodV6;
			}

	
	
	/**
	 * Ids and counts come first, then the result and description, four 8-byte equip states, two
	 * rule bytes, two state ints, and finally three GB2312 names.
	 */
	private STRU_SVR_ACS_PACKAGE_PRESENT_RS _20001(ByteBuffer data) throws IOException{ 
		STRU_SVR_ACS_PACKAGE_PRESENT_RS obj = new STRU_SVR_ACS_PACKAGE_PRESENT_RS();
		obj.m_iSvrID = data.readInt();
		obj.m_iRoomID = data.readInt();
		obj.m_iSessionKey = data.readInt();
		obj.m_i64UserID = data.readLong();
		obj.m_i64RecvUserID = data.readLong();
		obj.m_i64ID = data.readLong();
		obj.m_iBaseGoodsID = data.readInt();
		obj.m_iGoodsId = data.readInt();
		obj.m_iConsumedAmount = data.readInt();
		obj.m_iGoodsCount = data.readInt();
		obj.m_byResult = data.readByte();
		obj.m_szDescribe = ByteBuffer.readGB2312String(data);
		obj.m_i64EquipState = data.readLong();
		obj.m_i64EquipState2 = data.readLong();
		obj.m_i64RecvState = data.readLong();
		obj.m_i64RecvState2 = data.readLong();
		obj.m_bySendUserRule = data.readByte();
		obj.m_byRecvUserRule = data.readByte();
		obj.m_iSendUserState = data.readInt();
		obj.m_iRecvUserState = data.readInt();
		obj.m_szRoomName = ByteBuffer.readGB2312String(data);
		obj.m_szRecvNickName = ByteBuffer.readGB2312String(data);
		obj.m_szSrcNickName = ByteBuffer.readGB2312String(data);
	
		return obj;
	}	

	// ----------------------------------------------------解析Socket数据 结束------------------------------------------------

}
