/*
 * Decodes incoming room packs by their leading short type and posts the recognised ones on the
 * event bus, and builds the outgoing type 110 request for a room.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.pack.rrdc.STRU_RRDC_STATUS_INFO_RS;

import java.io.IOException;

public class RrdcCmdHandler implements PackConstants {

	public static final String TAG = "RrdcCmdHandler";

	private RoomManager mRoomManager;

	public RrdcCmdHandler(RoomManager roomManager) {
		mRoomManager = roomManager;
	}

	/**
	 * Only type 111 maps to a struct, which reads the remaining bytes itself after the two-byte
	 * type. Unknown types and any read failure post nothing and raise nothing.
	 */
	public void onReceivePack(byte[] data) {
		ByteBuffer dataBuffer = new ByteBuffer(data);
		try {
			int packType = dataBuffer.readShort();
			BaseStruct pack = null;
			switch (packType) {
				// 房间相关反馈
				case 111:
					pack = new STRU_RRDC_STATUS_INFO_RS();
					break;
				default:
					break;
			}
			if (pack != null) {
				pack.serialize(dataBuffer);
				EventBusManager.getInstance().post(pack);
			}
		} catch (IOException e) {

		} catch (Exception e) {

		}
	}

	/**
	 * Returns null if any write throws. RlspConnection.packId is read plus one and is not advanced
	 * here.
	 */
	public byte[] _110(long roomId) {
		byte[] bs = null;
		try {
			ByteBuffer buf = new ByteBuffer();
			buf.writeShort((short) 110);
			buf.writeLong(0);
			buf.writeLong(RlspConnection.packId + 1L);
			buf.writeLong(roomId);
			buf.writeLong(0);
			buf.writeLong(mRoomManager.getUserId());
			buf.writeInt(1);
			buf.writeLong(roomId);
			buf.writeShort((short) 1);
			buf.writeInt(10);
			bs = buf.toByteArray();
		} catch (Exception e) {
		}
		return bs;
	}

}
