/*
 * Builds the outgoing binary packets for the room server and the hall server, one method per
 * command. Each method fills a fresh ByteBuffer with a 2-byte command code and then its fields in
 * a fixed order, and returns the bytes. The order matters because the receiver reads fields by
 * position. Room builders read the current room, the local roomUser and the session key from the
 * LiveRoomManager singleton, so that state must be filled in before they are called. The hall
 * builders in the 7000 range take their ids and session key as arguments. Strings are sent as a
 * 2-byte byte count followed by their GB2312 or GB18030 bytes. A string longer than 32767 bytes
 * would wrap to a negative count, while all of its bytes are still written.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import android.text.TextUtils;
import android.util.Log;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PhoneHelper;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_PRESENT_GOODS_RS;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;

import java.io.IOException;

/**
 * 封装发送数据
 */
public class RoomWriteData {

	/**
	 * Used as the log tag only by the 7038, 7040, 7042 and 1245 builders; the other log calls pass
	 * literal tags.
	 */
	public static final String TAG = "RoomWriteData";

	/**
	 * Room-entry request. It reads room, roomUser, roomPwd, ClientSpType and m_lOemID from
	 * LiveRoomManager, and calls getBytes on roomPwd directly, so roomPwd must not be null.
	 */
	public byte[] _1039(short shrotVersion) throws IOException {
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1039);// 0x040f 请求进入房间
		data.writeInt(room.m_szRoomId);
		data.writeShort(shrotVersion);
		// An empty password still writes a count of 0, followed by no bytes.
		byte[] pwd = LiveRoomManager.getInstance().roomPwd.getBytes("GB2312");
		data.writeShort((short) pwd.length);
		data.write(pwd, 0, pwd.length);
		// The converted mesk bytes go out raw with no length prefix, unlike the strings around
		// them.
		byte[] mesk = RoomUser.meck32Bit(user.mesk);
		data.write(mesk, 0, mesk.length);
		// The device tip falls back in order: IMEI, then UUID, then the uid as decimal text. For
		// example, with both device ids empty and uid 12345, the field is count 5 followed by the
		// bytes of "12345".
		String tipMsg = PhoneHelper.getIMEI(LiveSDKManager.getInstance().getApplication());
		if (TextUtils.isEmpty(tipMsg)) {
			tipMsg = PhoneHelper.getUUID(LiveSDKManager.getInstance().getApplication());
		}
		if (TextUtils.isEmpty(tipMsg)) {
			tipMsg = String.valueOf(user.uid);
		}
		byte[] tips = tipMsg.getBytes("GB2312");
		data.writeShort((short) tips.length);
		data.write(tips, 0, tips.length);
		data.writeLong(user.uid);
		// A null name is replaced with "" inside the shared roomUser itself, so the change lasts
		// beyond this call and the packet carries count 0.
		user.name = (user.name == null ? "" : user.name);
		byte[] name = user.name.getBytes("GB2312");
		data.writeShort((short) name.length);
		data.write(name, 0, name.length);
		data.writeShort(user.m_wPhotoNum);
		data.writeByte((byte) user.m_byUserRule);
		// These four fixed bytes are written as they stand, between the user rule byte and the
		// equipment state.
		byte[] media = {(byte) 0xff, (byte) 0xff, (byte) 0xf5, (byte) 0x3f};
		data.write(media, 0, media.length);
		data.writeLong(user.m_i64EquipState);
		data.writeShort(user.m_wTuyaImage);
		data.writeByte((byte) LiveRoomManager.getInstance().ClientSpType);
		// A literal zero byte sits between the client type and the OEM id.
		data.writeByte((byte) 0x00);
		data.writeInt(LiveRoomManager.getInstance().m_lOemID);
		return data.toByteArray();
	}

	/**
	 * Extended room-entry request. Everything up to the OEM id matches _1039 byte for byte, apart
	 * from the command code. A change to that shared part has to be made in both methods.
	 */
	public byte[] _1173(short shrotVersion) throws IOException {
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1173);// 0x0495 请求进入房间
		data.writeInt(room.m_szRoomId);
		data.writeShort(shrotVersion);
		byte[] pwd = LiveRoomManager.getInstance().roomPwd.getBytes("GB2312");
		data.writeShort((short) pwd.length);
		data.write(pwd, 0, pwd.length);
		byte[] mesk = RoomUser.meck32Bit(user.mesk);
		data.write(mesk, 0, mesk.length);

		String tipMsg = PhoneHelper.getIMEI(LiveSDKManager.getInstance().getApplication());
		if (TextUtils.isEmpty(tipMsg)) {
			tipMsg = PhoneHelper.getUUID(LiveSDKManager.getInstance().getApplication());
		}
		if (TextUtils.isEmpty(tipMsg)) {
			tipMsg = String.valueOf(user.uid);
		}
		byte[] tips = tipMsg.getBytes("GB2312");
		data.writeShort((short) tips.length);
		data.write(tips, 0, tips.length);
		data.writeLong(user.uid);
		user.name = (user.name == null ? "" : user.name);
		byte[] name = user.name.getBytes("GB2312");
		data.writeShort((short) name.length);
		data.write(name, 0, name.length);
		data.writeShort(user.m_wPhotoNum);
		data.writeByte((byte) user.m_byUserRule);
		byte[] media = {(byte) 0xff, (byte) 0xff, (byte) 0xf5, (byte) 0x3f};
		data.write(media, 0, media.length);
		data.writeLong(user.m_i64EquipState);
		data.writeShort(user.m_wTuyaImage);
		data.writeByte((byte) LiveRoomManager.getInstance().ClientSpType);
		data.writeByte((byte) 0x00);
		data.writeInt(LiveRoomManager.getInstance().m_lOemID);
		// Two zero shorts come before the city string.
		data.writeShort((short) 0);
		data.writeShort((short) 0);
		
		// As with the name, a null city or face URL is replaced with "" in roomUser itself before
		// encoding.
		user.m_szCity = (user.m_szCity == null ? "" : user.m_szCity);
		byte[] city = user.m_szCity.getBytes("GB2312");
		data.writeShort((short) city.length);
		data.write(city, 0, city.length);
		
		user.m_szFaceUrl = (user.m_szFaceUrl == null ? "" : user.m_szFaceUrl);
		byte[] faceUrl = user.m_szFaceUrl.getBytes("GB2312");
		data.writeShort((short) faceUrl.length);
		data.write(faceUrl, 0, faceUrl.length);
		return data.toByteArray();
	}

	/**
	 * 0x03EB 请求在房间状态
	 * 
	 * @param type
	 * @throws IOException
	 */
	public byte[] _1003(short type) throws IOException {
		// Only the leading command code depends on room.loginServerType. The body is the same
		// whichever code is chosen: room id, uid, session key, the type argument and a trailing
		// zero long.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		short cmd = 1003;
		if (room.loginServerType != "roomProx") {
			cmd = 8006;
		}
		LogUtils.i("RoomReadData", "_1003------------:" + type);
		ByteBuffer data = new ByteBuffer();
		data.writeShort(cmd);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeShort(type);
		data.writeLong(0);
		return data.toByteArray();
	}

	// 0x0402 上报视音频通道号
	public byte[] _1026(short m_sMicIndex,	int m_lAudioChannelID, int m_lVideoChannelID) throws IOException {
		// Reports channel ids in the order mic index, audio, video. A fixed 0x02 byte closes the
		// packet.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1026);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeShort(m_sMicIndex);
		data.writeInt(m_lAudioChannelID);
		data.writeInt(m_lVideoChannelID);
		data.writeByte((byte) 0x02);
		return data.toByteArray();
	}

	/***
	 * 0x0403 对房间及房间内其他用户操作
	 */
	public byte[] _1027(byte m_byOptType, int m_lOtherParam) throws IOException {
		// Layout is room id, uid, session key, option byte, then parameter. _1168 uses the same
		// layout with one extra byte appended.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1027);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeByte(m_byOptType);
		data.writeInt(m_lOtherParam);
		return data.toByteArray();
	}

	/**
	 * Carries only the common header fields: room id, uid and session key.
	 */
	public byte[] _1081() {
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1081);
		data.writeInt(room.m_szRoomId);
		data.writeLong(LiveRoomManager.getInstance().roomUser.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		return data.toByteArray();
	}

	public byte[] _1168(byte m_byOptType, int m_lOtherParam) throws IOException {
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1168);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeByte(m_byOptType);
		data.writeInt(m_lOtherParam);
		// isSyncRoom is narrowed to a single byte and appended after the shared _1027-style body.
		data.writeByte((byte) LiveRoomManager.getInstance().isSyncRoom); // 是否需要同步
		return data.toByteArray();

	}

	/***
	 * 0x0491 聊天消息 请求 构建
	 */
	public byte[] _1169(byte m_byType, byte m_byScope, int m_lBaseGoodsID, int m_lGoodsCount,
										  String MsgText, RoomUser recvUser) throws IOException {
		// This packet writes the session key before the uid, the reverse of most room builders
		// here.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1169);
		data.writeInt(room.m_szRoomId);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeLong(user.uid);
		// The name is encoded as GB18030, not GB2312, and is not defaulted to "", so roomUser.name
		// must not be null here.
		byte[] byteName = user.name.getBytes("GB18030");// 流媒体使用GB18030
		short lslen = (short) byteName.length;
		// The name is capped at 20 bytes. For example, a 26-byte encoded name writes count 20 and
		// only its first 20 bytes.
		if (lslen > 20) {
			lslen = 20;
		}

		data.writeShort(lslen);
		data.write(byteName, 0, lslen);
		data.writeByte(m_byType);
		data.writeByte(m_byScope);
		data.writeInt(m_lBaseGoodsID);
		data.writeInt(m_lGoodsCount);
		// A fixed text is written with its own GB18030 byte count.
		String nick = new String("宋体");
		byte[] byteText = nick.getBytes("GB18030");
		data.writeShort((short) byteText.length);
		data.write(byteText, 0, byteText.length);
		// A zero byte and a zero int separate the fixed text from the message.
		data.writeByte((byte) 0);
		data.writeInt(0x00000000);
		byte[] byteMsg = MsgText.getBytes("GB18030");
		lslen = (short) byteMsg.length;
		// The message is capped at 254 bytes. For example, a 300-byte message writes count 254
		// followed by its first 254 bytes.
		if (lslen > 254) {
			lslen = 254;
		}
		data.writeShort(lslen);
		data.write(byteMsg, 0, lslen);
		data.writeLong(user.m_i64EquipState);
		data.writeLong(user.m_i64EquipState2);
		// recvUser must not be null, because its uid and both equipment states are read directly.
		data.writeLong(recvUser.uid);
		data.writeLong(recvUser.m_i64EquipState);
		data.writeLong(recvUser.m_i64EquipState2);
		data.writeInt(LiveRoomManager.getInstance().m_lOemID);
		return data.toByteArray();

	}

	public byte[] _1035() throws IOException {
		// There are two layouts. When loginServerType passes the equality test against "roomProx",
		// the packet is code 1035 with room id, uid and key. Otherwise it is code 8002 with only
		// room id and key, and no uid.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		if (LiveRoomManager.getInstance().room.loginServerType == "roomProx") {
			data.writeShort((short) 1035);
			data.writeInt(room.m_szRoomId);
			data.writeLong(user.uid);
			data.writeInt(LiveRoomManager.getInstance().key);
		} else {
			data.writeShort((short) 8002);
			data.writeInt(room.m_szRoomId);
			data.writeInt(LiveRoomManager.getInstance().key);
		}
		return data.toByteArray();
	}

	public byte[] _1167(long DstUserID, int fontColor, short fontSize, int effects, String fontName,
										 String mes, byte Private, byte m_byWelcomeWord) throws IOException {
		// Chat packet. After the header, target uid and private flag comes a nested format block,
		// and then the welcome-word byte.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1167);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeLong(DstUserID);
		data.writeByte(Private);

		/*
		 * 組裝聊天格式
		 */
		ByteBuffer temp = new ByteBuffer();
		// The format block is built in its own buffer so that its total size is known and can be
		// written in front of it. For example, font "Arial" (5 bytes) with message "hi" (2 bytes)
		// gives 2+4+2+4+2+5+2+2 = 23.
		temp.writeShort((short) 0); // 保留
		temp.writeInt(fontColor);
		temp.writeShort(fontSize);
		temp.writeInt(effects);

		// The count and the written bytes come from separate getBytes calls with the same charset,
		// so they agree.
		temp.writeShort((short) fontName.getBytes("GB18030").length);
		byte[] byteFontName = fontName.getBytes("GB18030");
		temp.write(byteFontName, 0, byteFontName.length);

		temp.writeShort((short) mes.getBytes("GB18030").length);
		byte[] byteMes = mes.getBytes("GB18030");
		temp.write(byteMes, 0, byteMes.length);

		byte[] fomat = temp.toByteArray();
		// The outer count covers the whole nested block, not just the message text.
		data.writeShort((short) fomat.length);
		data.write(fomat, 0, fomat.length);
		data.writeByte(m_byWelcomeWord);
		return data.toByteArray();
	}

	public byte[] _1045(long RecvUserID,int	m_lGoodsID, int m_lBaseGoodsID, int	m_lGoodsCount, int giftType) throws IOException {
		// Gift packet. A zero byte sits between the receiver id and the goods ids, and the gift
		// type int comes last.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1045);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeLong(RecvUserID);
		data.writeByte((byte) 0x00);
		data.writeInt(m_lGoodsID);
		data.writeInt(m_lBaseGoodsID);
		data.writeInt(m_lGoodsCount);
		data.writeInt(giftType);
		LogUtils.i("送礼物：",user.uid + " to " +RecvUserID);
		return data.toByteArray();
	}

	/**
	 * 送礼物，附带QQ号和QQ房间号
	 * @param m_i64SendQQId
	 * @param m_iQQRoomId
	 * @param RecvUserID
	 * @param m_lGoodsID
	 * @param m_lBaseGoodsID
	 * @param m_lGoodsCount
	 * @param giftType
	 * @throws IOException
	 */
	public byte[] _1159(long m_i64SendQQId, int m_iQQRoomId, long RecvUserID, int m_lGoodsID,
										int m_lBaseGoodsID, int m_lGoodsCount, int giftType) throws IOException {
		// Same body as _1045 up to the gift type. It then adds a fixed text via writeUTF, followed
		// by the extra sender id (long) and room id (int) arguments.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1159);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeLong(RecvUserID);
		data.writeByte((byte) 0x00);
		data.writeInt(m_lGoodsID);
		data.writeInt(m_lBaseGoodsID);
		data.writeInt(m_lGoodsCount);
		data.writeInt(giftType);
		data.writeUTF("齐齐送礼");
		data.writeLong(m_i64SendQQId);
		data.writeInt(m_iQQRoomId);
		LogUtils.i("guo：", user.uid + " to " + RecvUserID + "roomid:" + room.m_szRoomId);
		return data.toByteArray();
	}

	/**
	 * 0x0429送礼物给用户
	 * 
	 * @throws IOException
	 */
	public byte[] _1065(long RecvUserID, String RecvUserName, int m_lGoodsID, int m_lBaseGoodsID,
										int m_lGoodsCount) throws IOException {
		// This layout puts the session key before the uid and writes a fixed 0x01 byte before the
		// receiver. The receiver name must not be null.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1065);
		data.writeInt(room.m_szRoomId);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeLong(user.uid);
		data.writeByte((byte) 0x01);
		data.writeLong(RecvUserID);

		byte[] name = RecvUserName.getBytes("GB2312");
		data.writeShort((short) name.length);
		data.write(name, 0, name.length);

		data.writeInt(m_lGoodsID);
		data.writeInt(m_lBaseGoodsID);
		data.writeInt(m_lGoodsCount);
		// Two zero ints follow the goods count. The last of them carries the existing reason note.
		data.writeInt(0);
		data.writeInt(0);// 赠送原因
		// The description is empty, so only a zero count is written for it.
		byte[] giftDescript = "".getBytes("GB2312");
		data.writeShort((short) giftDescript.length);
		data.write(giftDescript, 0, giftDescript.length);
		LogUtils.i("送礼物：",user.uid + " to " +RecvUserID);
		return data.toByteArray();
	}

	/***
	 * 0x0405 1029 对其他用户操作
	 */
	public byte[] _1029(long RecvUserID, byte type, int lOtherParam) throws IOException {
		LogUtils.i("RoomReadData", "1029对其他用户操作-----------111111111");
		// Layout is room id, uid, session key, target uid, operation byte, then parameter.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1029);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeLong(RecvUserID);
		data.writeByte(type);
		data.writeInt(lOtherParam);
		return data.toByteArray();
	}

	public byte[] _1054(short type, String m_szDataBuff) throws IOException {
		// The uid comes before the room id here, unlike most builders. A fixed byte 1 precedes the
		// type, and the data string must not be null.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1054);
		data.writeLong(user.uid);
		data.writeInt(room.m_szRoomId);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeByte((byte) 1);
		data.writeShort(type);
		byte[] dataBytes = m_szDataBuff.getBytes("GB2312");
		data.writeShort((short) dataBytes.length);
		data.write(dataBytes, 0, dataBytes.length);
		return data.toByteArray();
	}

	/**
	 * 0x0418 房间喇叭
	 * 
	 * @param mes
	 */
	public byte[] _1048(String mes, byte m_byBugleType, byte m_byBackPic, byte m_byScope,
			byte m_byRepeatTimes, String m_szFontName, byte m_byFontSize, int m_dwFontColor) throws IOException {
		// Announcement packet. Its header plus bugle fields are repeated exactly at the start of
		// _1227.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1048);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);

		data.writeByte(m_byBugleType); // 0: 普通；1：欢迎；
		data.writeByte(m_byBackPic);// 背景图片id
		data.writeByte(m_byScope); // 使用范围, 0: 大厅； 1: 房间
		data.writeByte(m_byRepeatTimes); // 重复次数
		// Font name and message each get their own GB2312 count, and the font size and colour sit
		// between them.
		byte[] byteFontName = m_szFontName.getBytes("GB2312");
		data.writeShort((short) byteFontName.length);
		data.write(byteFontName, 0, byteFontName.length);// 字体名称
		data.writeByte(m_byFontSize); // 字体大小
		data.writeInt(m_dwFontColor);// 字体颜色, ARGB 格式

		byte[] byteMes = mes.getBytes("GB2312");
		data.writeShort((short) byteMes.length);
		data.write(byteMes, 0, byteMes.length);
		return data.toByteArray();
	}

	/**
	 * 0x04D9 连接CAS, 验证用户合法性
	 * 
	 * @param m_lCasID
	 *            CAS ID
	 * @param m_lRoomID
	 *            房间 ID
	 * @param m_byMicIndex
	 *            麦序索引
	 * @param m_i64UserID
	 *            用户 ID
	 * @param m_i64SpeakerID
	 *            主播 ID (非认证原创主播进入房间, 该值填 0)
	 * @param m_szNickName
	 *            主播ID对应的昵称
	 */
	public byte[] _1241(int m_lCasID, int m_lRoomID, byte m_byMicIndex, long m_i64UserID,
			long m_i64RID, long m_i64SpeakerID, String m_szNickName) throws IOException {
		// Built entirely from the arguments, with no LiveRoomManager state read. Note that
		// m_i64RID has no javadoc entry.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1241);
		data.writeInt(m_lCasID);
		data.writeInt(m_lRoomID);
		data.writeByte(m_byMicIndex);
		data.writeLong(m_i64UserID);
		byte[] dataBytes = m_szNickName.getBytes("GB2312");
		// The count covers every field written after it: 2+8+8+4+1+8+2 = 33, plus the nickname
		// bytes. For example, a 3-byte nickname gives 36. Adding a field to that block means
		// updating 33.
		short len = (short) (33 + dataBytes.length);
		data.writeShort(len);
		// The user id and the mic index each appear twice: once in the outer fields and once
		// inside the counted block.
		data.writeShort((short) 5922);
		data.writeLong(m_i64UserID);
		data.writeLong(m_i64RID);
		data.writeInt(m_lRoomID);
		data.writeByte(m_byMicIndex);
		data.writeLong(m_i64SpeakerID);
		data.writeShort((short) dataBytes.length);
		data.write(dataBytes, 0, dataBytes.length);
		return data.toByteArray();
	}

	// 0x04CB 发送MCMS中转消息(主播喇叭)
	public byte[] _1227(String mes, byte m_byBugleType, byte m_byBackPic, byte m_byScope,
										 byte m_byRepeatTimes, String m_szFontName, byte m_byFontSize, int m_dwFontColor, RoomUser anchor, CMSAddress cmsAddress) throws IOException {
		// After the same bugle body as _1048, this appends anchor identity, grades, the relay
		// address and channel ids. anchor.name, anchor.m_szFaceUrl and cmsAddress.roomIp must not
		// be null.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();

		data.writeShort((short) 1227);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeInt(LiveRoomManager.getInstance().key);

		data.writeByte(m_byBugleType); // 0: 普通；1：欢迎；
		data.writeByte(m_byBackPic);// 背景图片id
		data.writeByte(m_byScope); // 使用范围, 0: 大厅； 1: 房间
		data.writeByte(m_byRepeatTimes); // 重复次数
		byte[] byteFontName = m_szFontName.getBytes("GB2312");
		data.writeShort((short) byteFontName.length);
		data.write(byteFontName, 0, byteFontName.length);// 字体名称
		data.writeByte(m_byFontSize); // 字体大小
		data.writeInt(m_dwFontColor);// 字体颜色, ARGB 格式

		byte[] byteMes = mes.getBytes("GB2312");
		data.writeShort((short) byteMes.length);
		data.write(byteMes, 0, byteMes.length);

		data.writeLong(anchor.uid);
		byte[] byteName = anchor.name.getBytes("GB2312");
		data.writeShort((short) byteName.length);
		data.write(byteName, 0, byteName.length);

		byte[] faceUrl = anchor.m_szFaceUrl.getBytes("GB2312");
		data.writeShort((short) faceUrl.length);
		data.write(faceUrl, 0, faceUrl.length);

		// The host flag is one byte, set to 1 when UserManager.isAnchorUid accepts the anchor's
		// uid and 0 otherwise.
		data.writeByte((byte) (UserManager.isAnchorUid(anchor.uid) ? 1 : 0)); // 是否主持人

		// The role grade is derived from the anchor's equipment state and narrowed to int. The
		// user grade is narrowed the same way.
		data.writeInt((int) UserGradeUtils.getCompereGrade(anchor.m_i64EquipState)); // 角色等级
		data.writeInt((int) anchor.m_i64UserGrade); // 用户等级

		byte[] cmsIp = cmsAddress.roomIp.getBytes("GB2312");
		data.writeShort((short) cmsIp.length);
		data.write(cmsIp, 0, cmsIp.length);
		// The port is narrowed to 16 bits. For example, 40000 is sent as the short -25536, which
		// has the same bit pattern.
		data.writeShort((short) cmsAddress.roomPort);
		data.writeShort(cmsAddress.m_sMicIndex);

		// The audio and video channel ids come from LiveRoomManager state and are narrowed to int,
		// not taken from cmsAddress.
		data.writeInt((int) LiveRoomManager.getInstance().alAudioChannelID); // 音频
		data.writeInt((int) LiveRoomManager.getInstance().alVideoChannelID); // 视频

		return data.toByteArray();
	}

	/**
	 * 0x03F2 管理其他用户
	 * 
	 * @param m_i64ManagerId
	 * @param m_i64DstUserId
	 * @param m_byOptType
	 * @param m_lOtherParam
	 * @param reason
	 */
	public byte[] _1010(long m_i64ManagerId, long m_i64DstUserId, short m_byOptType, int m_lOtherParam,
			String reason) throws IOException {
		// The acting id comes from the argument, not from roomUser. The short operation type is
		// cut to one byte, so 300 becomes 44.
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1010);
		data.writeInt(room.m_szRoomId);
		data.writeLong(m_i64ManagerId);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeByte((byte) m_byOptType);
		data.writeLong(m_i64DstUserId);
		data.writeInt(m_lOtherParam);

		byte[] dataBytes = reason.getBytes("GB2312");
		data.writeShort((short) dataBytes.length);
		data.write(dataBytes, 0, dataBytes.length);
		return data.toByteArray();
	}

	/**
	 * 0x0497 房间级别其他用户或自身操作
	 * 
	 * @param m_i64ManagerId
	 *            操作者id
	 * @param m_i64DstUserId
	 *            被操作者id
	 * @param m_byOptType
	 *            操作类型
	 * @param m_lOtherParam
	 *            备用参数1
	 * @param reason
	 *            备用参数2
	 */
	public byte[] _1175(long m_i64ManagerId, long m_i64DstUserId, short m_byOptType,
			int m_lOtherParam, String reason) throws IOException {
		// Same layout as _1010 in every field. Only the command code differs.
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1175);
		data.writeInt(room.m_szRoomId);
		data.writeLong(m_i64ManagerId);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeByte((byte) m_byOptType);
		data.writeLong(m_i64DstUserId);
		data.writeInt(m_lOtherParam);

		byte[] dataBytes = reason.getBytes("GB2312");
		data.writeShort((short) dataBytes.length);
		data.write(dataBytes, 0, dataBytes.length);
		return data.toByteArray();
	}

	/**
	 * 0x04CE 房间级别主播对其他用户或自身操作
	 * 
	 * @param m_i64ManagerId
	 *            操作者id
	 * @param m_i64DstUserId
	 *            被操作者id
	 * @param m_byOptType
	 *            操作类型
	 * @param m_lOtherParam
	 *            备用参数1
	 * @param reason
	 *            备用参数2
	 */
	public byte[] _1230(long currentAnchorId, long m_i64ManagerId, long m_i64DstUserId,
											  short m_byOptType, int m_lOtherParam, String reason) throws IOException {
		// Like _1175, but the current anchor id is inserted after the parameter and before the
		// reason string.
		RoomUser roomUser = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1230);
		data.writeInt(room.m_szRoomId);
		data.writeLong(m_i64ManagerId);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeByte((byte) m_byOptType);
		data.writeLong(m_i64DstUserId);
		data.writeInt(m_lOtherParam);
		data.writeLong(currentAnchorId);

		byte[] dataBytes = reason.getBytes("GB2312");
		data.writeShort((short) dataBytes.length);
		data.write(dataBytes, 0, dataBytes.length);
		return data.toByteArray();
	}

	/**
	 * 0x03F7 用户状态变化
	 * 
	 * @param targetUid
	 * @param newState
	 * @param m_iChgType
	 *            1为自身状态变化，2为他人状态变化
	 */
	public byte[] _1015(long targetUid, int newState, int m_iChgType) throws IOException {
		// The target uid fills the slot where other builders put the local uid. The two trailing
		// ints are the new state and the change type.
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1015);
		data.writeInt(room.m_szRoomId);
		data.writeLong(targetUid);
		data.writeInt(LiveRoomManager.getInstance().key);
		data.writeInt(newState);
		data.writeInt(m_iChgType);
		return data.toByteArray();
	}

	/**
	 * 0x049E 房间内其他用户送礼物
	 * 
	 * @param RecvUserID
	 * @param m_lGoodsID
	 * @param m_lBaseGoodsID
	 * @param m_lGoodsCount
	 * @throws IOException
	 */
	public byte[] _1182(long RecvUserID, int m_lGoodsID, int m_lBaseGoodsID, int m_lGoodsCount)
			throws IOException {
		// This packet carries no session key. writeLong widens the int goods id to an 8-byte
		// field, while the base id and count stay 4 bytes each.
		Room room = LiveRoomManager.getInstance().room;
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1182);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeLong(RecvUserID);
		data.writeLong(m_lGoodsID);
		data.writeInt(m_lBaseGoodsID);
		data.writeInt(m_lGoodsCount);
		return data.toByteArray();
	}

	/**
	 * 0x03FA 发送用户在房间内进入的消息
	 * 
	 * @throws IOException
	 * 
	 */
	public byte[] _1018() throws IOException {
		// The room id comes from LiveRoomManager.roomID, not from room.m_szRoomId as in the other
		// room builders.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1018);
		data.writeInt(LiveRoomManager.getInstance().roomID);
		data.writeLong(LiveRoomManager.getInstance().roomUser.uid);
		data.writeInt(LiveRoomManager.getInstance().key);
		return data.toByteArray();
	}

	/**
	 * 0x0499 主播权限交接请求
	 */
	public byte[] _1177(long m_i64SpeakerUserID) throws IOException {
		// Room id, own uid and the target speaker uid only, with no session key.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1177);
		data.writeInt(room.m_szRoomId);
		data.writeLong(user.uid);
		data.writeLong(m_i64SpeakerUserID);
		return data.toByteArray();
	}
	
	/**
	 * 0x04C6 客户端通知服务器获得别的用户0：销售，1：秒杀，2：踢人
	 */
	public byte[] _1222(short m_wOptType, long m_i64DstUserID, String m_szDstNickName) throws IOException {
		// The operation type comes before the uid. The sender's name (defaulted to "" in roomUser)
		// precedes the target uid and nickname.
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1222);
		data.writeInt(room.m_szRoomId);
		data.writeShort(m_wOptType);
		data.writeLong(user.uid);
		user.name = (user.name == null ? "" : user.name);
		byte[] name = user.name.getBytes("GB2312");
		data.writeShort((short) name.length);
		data.write(name, 0, name.length);
		data.writeLong(m_i64DstUserID);
		byte[] szDstNickName = m_szDstNickName.getBytes("GB2312");
		data.writeShort((short) szDstNickName.length);
		data.write(szDstNickName, 0, szDstNickName.length);
		return data.toByteArray();
	}

	/**
	 * 0x04CC 赠送物品通知
	 */
	public byte[] _1228(int roomId, long recvUid, long sendUid, String sendName, int baseGoodsID) throws IOException {
		// Built only from the arguments. The sender id and name come before the receiver id, and
		// the base goods id is last.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1228);
		data.writeInt(roomId);
		data.writeLong(sendUid);
		byte[] sendNickName = sendName.getBytes("GB2312");
		data.writeShort((short) sendNickName.length);
		data.write(sendNickName, 0, sendNickName.length);
		data.writeLong(recvUid);
		data.writeInt(baseGoodsID);
		return data.toByteArray();
	}
	
	/**
	 * 0x04C4 主播状态请求
	 * @param roomId 房间id
	 * @param m_i64UserID  返回给指定用户
	 * @param m_i64SpeakerID  主播id
	 */
	public byte[] _1220(int roomId, long m_i64UserID, long m_i64SpeakerID) throws IOException{
		// Room id, then the id of the user who receives the answer, then the speaker id.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1220);
		data.writeInt(roomId);
		data.writeLong(m_i64UserID);
		data.writeLong(m_i64SpeakerID);
		return data.toByteArray();
	}
	/**
	 * 7001 用户登录大厅
	 */
	public byte[] _7001(long m_i64UserID, String m_szNickName, int m_lUserIP, short m_wUserPort, short m_wClientVer, int m_lOemID, String m_szUserFaceUrl, byte m_byReLoginSys)
			throws IOException {
		// Hall login. The nickname and face URL must not be null, and the relogin flag byte closes
		// the packet.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7001);
		data.writeLong(m_i64UserID);
		byte[] dataBytes = m_szNickName.getBytes("GB2312");
		data.writeShort((short) dataBytes.length);
		data.write(dataBytes, 0, dataBytes.length);
		data.writeInt(m_lUserIP);
		data.writeShort(m_wUserPort);
		data.writeShort(m_wClientVer);
		data.writeInt(m_lOemID);
		byte[] dataBytes1 = m_szUserFaceUrl.getBytes("GB2312");
		data.writeShort((short) dataBytes1.length);
		data.write(dataBytes1, 0, dataBytes1.length);
		data.writeByte(m_byReLoginSys);
		
		return data.toByteArray();
	}
	
	/**
	 * 7003 大厅服务器会话检测请求
	 */
	public byte[] _7003(long uid, int seessionKey) throws IOException {
		// _7003, _7005 and _7007 share this exact uid plus session key layout and differ only in
		// command code.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7003);
		data.writeLong(uid);
		data.writeInt(seessionKey);
		return data.toByteArray();
	}
	
	/**
	 * 7004 客户端通知后台状态包
	 * @param uid
	 * @param m_lSessionKey
	 * @param m_i64UserState  0: 前台；1：后台
	 * @param m_lClientBackground	0：在线；1：断线
	 */
	public byte[] _7004(long uid, int m_lSessionKey, long m_i64UserState, int m_lClientBackground) throws IOException{
		// Layout is uid, session key, an 8-byte user state, then a 4-byte background value.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7004);
		data.writeLong(uid);
		data.writeInt(m_lSessionKey);
		data.writeLong(m_i64UserState);
		data.writeInt(m_lClientBackground);
		return data.toByteArray();
	}
	
	/**
	 * 7005 用户请求登出大厅服务器
	 */
	public byte[] _7005(long uid, int m_lSessionKey) throws IOException {
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7005);
		data.writeLong(uid);
		data.writeInt(m_lSessionKey);
		return data.toByteArray();
	}
	
	/**
	 * 7007 服务器心跳请求
	 */
	public byte[] _7007(long uid, int m_lSessionKey) throws IOException {
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7007);
		data.writeLong(uid);
		data.writeInt(m_lSessionKey);
		return data.toByteArray();
	}

	/**
	 * 7011 主播权限操作 强制换麦， 强制闭麦的请求  和申请成为主播
	 */
	public byte[] _7011(long m_i64SpeakerID, long m_i64UserID, int m_lOptType) throws IOException {
		// Speaker id, user id, then the operation type. _7012 extends this with a message code and
		// a push byte.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7011);
		data.writeLong(m_i64SpeakerID);
		data.writeLong(m_i64UserID);
		data.writeInt(m_lOptType);
		return data.toByteArray();
	}
	
	/**
	 * 7012 主播权限操作请求
	 */
	public byte[] _7012(long m_i64SpeakerID, long m_i64UserID, int m_lOptType, int msgCode, byte m_byIsPush) throws IOException {
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7012);
		data.writeLong(m_i64SpeakerID);
		data.writeLong(m_i64UserID);
		data.writeInt(m_lOptType);
		data.writeInt(msgCode);
		data.writeByte(m_byIsPush);
		return data.toByteArray();
	}
	
	/**
	 * 7013获取麦状态
	 * @param m_i64SpeakerID
	 * @param m_i64UserID
	 * @param m_lConnectMicState
	 */
	public byte[] _7013(long m_i64SpeakerID, long m_i64UserID, int m_lConnectMicState) throws IOException {
		// Speaker id, user id, then the connect-mic state int.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7013);
		data.writeLong(m_i64SpeakerID);
		data.writeLong(m_i64UserID);
		data.writeInt(m_lConnectMicState);
		return data.toByteArray();
	}
	
	/**
	 * 7015 用户登录的主播状态
	 * @param uid
	 * @param m_byIsSpeaker
	 * @throws IOException
	 */
	public byte[] _7015(long uid, byte m_byIsSpeaker) throws IOException {
		// Only the uid and a one-byte speaker flag.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7015);
		data.writeLong(uid);
		data.writeByte(m_byIsSpeaker);
		return data.toByteArray();
	}
	
	/**
	 * 7016获取权限操作结果
	 */
	public byte[] _7016(long uid, int m_lOptType, byte m_byResult, int msgCode, String m_szMsgInfo) throws IOException {
		// The result byte sits between the operation type and the message code. The info string
		// must not be null.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7016);
		data.writeLong(uid);
		data.writeInt(m_lOptType);
		data.writeByte(m_byResult);
		data.writeInt(msgCode);
		byte[] dataBytes = m_szMsgInfo.getBytes("GB2312");
		data.writeShort((short) dataBytes.length);
		data.write(dataBytes, 0, dataBytes.length);
		return data.toByteArray();
	}
	/**
	 * 7018 大厅服务器赠送礼物
	 */
	public byte[] _7018(long RecvUserID, int m_lGoodsID, int m_lBaseGoodsID, int m_lGoodsCount,
			int giftType, String msg) throws IOException {
		// The first int is RecvUserID narrowed to 32 bits, so an id of 4294967297 becomes 1. The
		// full id is then written again as a long. The sender comes from UserManager.getUserID()
		// and the key from hall_session_key, not from the room key.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7018);
		data.writeInt((int)RecvUserID);//锁定房间号
		data.writeLong(UserManager.getUserID());
		data.writeInt(LiveRoomManager.getInstance().hall_session_key);
		data.writeLong(RecvUserID);
		data.writeByte((byte) 0x00);
		data.writeInt(m_lGoodsID);
		data.writeInt(m_lBaseGoodsID);
		data.writeInt(m_lGoodsCount);
		data.writeInt(giftType);
		data.writeUTF("");//msg
		return data.toByteArray();
	}
	
	/**
	 * 7021 请求房间主播状态
	 */
	public byte[] _7021(long m_i64UserID, long m_i64SpeakerID, int m_lSessionKey, byte m_byType) {
		// Same id order as _7023's header, followed by a single type byte. It declares no
		// IOException.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7021);
		data.writeLong(m_i64UserID);
		data.writeLong(m_i64SpeakerID);
		data.writeInt(m_lSessionKey);
		data.writeByte(m_byType);
		return data.toByteArray();
	}
	
	/**
	 * 7023 主播给自己打赏
	 */
	public byte[] _7023(long m_i64UserID, long m_i64SpeakerID, int m_lSessionKey, byte m_byRequireType, byte m_byType) throws IOException {
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7023);
		data.writeLong(m_i64UserID);
		data.writeLong(m_i64SpeakerID);
		data.writeInt(m_lSessionKey);
		data.writeByte(m_byRequireType);
		// A freshly constructed response structure writes its default field values into the same
		// buffer at this point, between the require-type byte and the fixed trailer.
		STRU_CL_CHS_PRESENT_GOODS_RS obj = new STRU_CL_CHS_PRESENT_GOODS_RS();
		obj.write(data);
		
		data.writeByte((byte) 1);
		// An empty string encodes to zero bytes, so this writes a count of 0 and nothing after it.
		byte[] empty = "".getBytes("GB2312");
		short len = (short) empty.length;
		data.writeShort(len);
		data.write(empty, 0, empty.length);
		data.writeDouble(0.0);		// more... not used
		data.writeDouble(0.0);
		data.writeByte(m_byType);
		return data.toByteArray();
	}
	
	/**
	 * 7036 房间成员列表查询
	 */
	public byte[] _7036(long m_i64SpeakerID, long m_i64UserID, int m_lSessionKey) {
		// Speaker id comes before user id here, unlike _7021, which starts with the user id.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7036);
		data.writeLong(m_i64SpeakerID);
		data.writeLong(m_i64UserID);
		data.writeInt(m_lSessionKey);
		return data.toByteArray();
	}
	
	/**
	 * 7038 请求固定嘉宾
	 */
	public byte[] _7038(long m_i64UserID, int m_lSessionKey){
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7038);
		// The log call comes before the fields and does not change what is written.
		Log.i(TAG, "_7038包是:" + m_i64UserID);
		data.writeLong(m_i64UserID);
		data.writeInt(m_lSessionKey);
		return data.toByteArray();
	}
	
	
	/**
	 * 7040 请求房间人数和麦上人数
	 */
	public byte[] _7040(long m_i64UserID, int m_lSessionKey){
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7040);
		Log.i(TAG, "_7040包是:" + m_i64UserID);
		data.writeLong(m_i64UserID);
		data.writeInt(m_lSessionKey);
		return data.toByteArray();
	}

	/**
	 * 7042 用户操作
	 */
	public byte[] _7042(long m_i64UserID, int m_lSessionKey, long m_i64SpeakerID,  int m_lOpType, long m_i64Parame){
		// Order is user id, session key, speaker id, operation type, then an 8-byte parameter.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 7042);
		Log.i(TAG, "_7042包是:" + m_i64UserID + "    m_lOpType:" + m_lOpType);
		data.writeLong(m_i64UserID);
		data.writeInt(m_lSessionKey);
		data.writeLong(m_i64SpeakerID);
		data.writeInt(m_lOpType);
		data.writeLong(m_i64Parame);
		return data.toByteArray();
	}
	
	/**1245 行业领域编号
	 */
	public byte[] _1245(){
		// Only the command code and the current room id are sent.
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 1245);
		Log.i(TAG, "_1245包是:" + room.m_szRoomId);
		data.writeInt(room.m_szRoomId);
		return data.toByteArray();
	}
}
