/*
 * Builds binary request packets: each method writes fields in a fixed order into a ByteBuffer,
 * starting with a short command id, and returns the resulting bytes. The no-argument _4005 reads
 * both room and roomUser from the LiveRoomManager singleton without checking them, so both must be
 * set before it is called, while _4008 tolerates either being null. Field order and widths are the
 * wire format, so changing any write shifts every field after it.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;
import java.util.ArrayList;

public class CqsWriteData {

	/**
	 * 获取房间信息
	 * 
	 * @return
	 * @throws IOException
	 */
	public byte[] _4005() throws IOException {

		Room room = LiveRoomManager.getInstance().room;

		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 4005);
		data.writeLong(LiveRoomManager.getInstance().roomUser.uid);
		data.writeInt(0);
		data.writeByte((byte) 0);
		data.writeInt(0);
		data.writeInt(1);

		// The room id is sent as its decimal text in GB2312, preceded by its byte length as a
		// short; for example room 232425 becomes six digit bytes with a length of 6.
		byte[] roomIdBytes = String.valueOf(room.m_szRoomId).getBytes("GB2312");
		data.writeShort((short) roomIdBytes.length);
		data.write(roomIdBytes, 0, roomIdBytes.length);

		data.writeByte((byte) 3);
		data.writeInt(0);
		data.writeInt(0);
		data.writeInt(0);

		// A count of 5 followed by five blocks of one int and two shorts, all zero; the count
		// written and the loop bound must stay equal.
		data.writeShort((short) 5);
		for (int i = 0; i < 5; i++) {
			data.writeInt(0);
			data.writeShort((short) 0);
			data.writeShort((short) 0);
		}
		return data.toByteArray();
	}
	
	/**
	 * 一次请求多个房间的房间信息
	 * 
	 * @param roomIdList
	 * @return
	 * @throws IOException
	 */
	public byte[] _4005(ArrayList<Integer> roomIdList)
			throws IOException {

		// Multi-room form: the uid field is 0, the string field is written with length 0, and the
		// room ids follow later as raw ints instead of GB2312 text.
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 4005);
		data.writeLong(0);
		data.writeInt(0);
		data.writeByte((byte) 2);
		data.writeInt(0);

		int userCount = roomIdList.size();
		// The number of ids written below is sent first so the receiver knows how many ints to
		// read; an empty list gives a count of 0 and no ids.
		data.writeInt(userCount);

		data.writeShort((short) 0);

		data.writeByte((byte) 3);

		//roomIdList
		for (int i = 0; i < roomIdList.size(); i++) {
			data.writeInt(roomIdList.get(i));
		}

		data.writeInt(0);
		data.writeInt(0);

		data.writeShort((short) 5);
		for (int i = 0; i < 5; i++) {
			data.writeInt(0);
			data.writeShort((short) 0);
			data.writeShort((short) 0);
		}

		return data.toByteArray();
	}

	/**
	 * 获取用户的花朵数
	 * 
	 * @param sBizCmd
	 * @param dwFlowerCount
	 * @return
	 * @throws IOException
	 */
	public byte[] _4008(short sBizCmd, long dwFlowerCount) throws IOException {
		RoomUser user = LiveRoomManager.getInstance().roomUser;
		Room room = LiveRoomManager.getInstance().room;
		ByteBuffer data = new ByteBuffer();
		data.writeShort((short) 4008);
		// A missing user or room is sent as 0 instead of failing, so this request can be built
		// before either is known.
		if (user == null) {
			data.writeLong(0);
		} else {
			data.writeLong(user.uid);
		}
		data.writeInt(0);
		if (room == null){
			data.writeInt(0);
		} else {
			data.writeInt(room.m_szRoomId);
		}
		data.writeShort(sBizCmd);
		data.writeLong(dwFlowerCount);
		// Only business command 18 carries the fixed value 87 in this slot; every other command
		// sends 0.
		if (sBizCmd == 18){
			data.writeInt(87);
		} else {
			data.writeInt(0);
		}
		data.writeInt(0);
		return data.toByteArray();
	}
}
