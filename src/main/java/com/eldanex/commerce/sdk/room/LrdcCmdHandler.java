/*
 * Builds request bodies for three query packets (209 audio config, 211 video config, 215 room
 * info) and decodes the matching responses (210, 212, 216). Each responsePayload is turned into a
 * struct and posted on the event bus. The request methods only return bytes and send nothing
 * themselves. The `_209`/`_211`/`_215` methods are aliases of the named ones.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.pack.lrdc.STRU_LRDC_AUDIO_CONFIG_RS;
import com.eldanex.commerce.sdk.room.pack.lrdc.STRU_LRDC_QUERY_ROOM_INFO_RS;
import com.eldanex.commerce.sdk.room.pack.lrdc.STRU_LRDC_VIDEO_CONFIG_RS;

public class LrdcCmdHandler implements PackConstants{
	public static final String TAG="LrdcCmdHandler";
	
	/**
	 * Reads a short packet id, then lets the matching struct read the rest from the same buffer.
	 * Unknown ids are ignored, and any decoding exception is swallowed, so nothing is posted for a
	 * bad body.
	 */
	public void onReceivePack(byte[] datas){
		ByteBuffer byteBuffer=new ByteBuffer(datas);
		try{
			int packId=byteBuffer.readShort();
			BaseStruct rs=null;
			switch(packId){
			case 210:
				rs=new STRU_LRDC_AUDIO_CONFIG_RS();
				break;
			case 212:
				rs=new STRU_LRDC_VIDEO_CONFIG_RS();
				break;
			case 216:
				rs=new STRU_LRDC_QUERY_ROOM_INFO_RS();
				break;	
			}
			
			if(rs!=null){
				rs.serialize(byteBuffer);
				EventBusManager.getInstance().post(rs);
			}
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * Accepts 1 to 20 ids. A call with no arguments returns null. A null array passes this check,
	 * but then fails on .length inside the try and also returns null.
	 */
	public byte[] requestAudioConfig(long... audiopolicyid) {
		if (audiopolicyid != null
				&& (audiopolicyid.length <= 0 || audiopolicyid.length > 20))
			return null;

		byte[] buf = null;
		try {
			ByteBuffer byteBuffer = new ByteBuffer();
			// The layout is a short type of 209, a short count, then one long per id. For example,
			// requestAudioConfig(5, 7) writes 209, 2, 5, 7.
			int IsPolicyNum = audiopolicyid.length; // 类型参数个数
			short STRU_TERMINAL_TYPE = 209; // 结构类型
			byteBuffer.writeShort(STRU_TERMINAL_TYPE);
			byteBuffer.writeShort((short) IsPolicyNum);// long 类型
			for (int i = 0; i < audiopolicyid.length; i++) {
				byteBuffer.writeLong(audiopolicyid[i]);
			}
			buf = byteBuffer.toByteArray();
		} catch (Exception e) {
		}
		return buf;
	}

	/**
	 * Same range rules and layout as requestAudioConfig, but with type 211.
	 */
	public byte[] requestVideoConfig(long... videopolicyid){
		if(videopolicyid!=null&&(videopolicyid.length<=0||videopolicyid.length>20)) 
			return null;
		
		byte[] buf=null;
		try {
			ByteBuffer byteBuffer=new ByteBuffer();
			int IsPolicyNum=videopolicyid.length;					 //类型参数个数
			short STRU_TERMINAL_TYPE=211;		//结构类型
			byteBuffer.writeShort(STRU_TERMINAL_TYPE);
			byteBuffer.writeShort((short)IsPolicyNum);//long 类型
			
			for (int i = 0; i < videopolicyid.length; i++) {
				byteBuffer.writeLong(videopolicyid[i]);
			}
			
			buf=byteBuffer.toByteArray();
		} catch (Exception e) {
			
		}
		return buf;
	}
	/**
	 * 查询指定房间信息
	 * @param roomId
	 */
	public byte[] requestRoomInfo(long roomId){
		// The body is the short type 215 followed by the room id as a long. It returns null if
		// writing fails.
		byte[] buf=null;
		try{
			ByteBuffer byteBuffer=new ByteBuffer();
			short packType=215;
			byteBuffer.writeShort(packType);
			byteBuffer.writeLong(roomId);
			buf=byteBuffer.toByteArray();
		}catch(Exception e){
			
		}
		
		return buf;
	}
	/** Packet 209, the audio config request (same as requestAudioConfig). */
	public byte[] _209(long... audiopolicyid) {
		return requestAudioConfig(audiopolicyid);
	}

	/** Packet 211, the video config request (same as requestVideoConfig). */
	public byte[] _211(long... videopolicyid) {
		return requestVideoConfig(videopolicyid);
	}

	/** Packet 215, the room info request (same as requestRoomInfo). */
	public byte[] _215(long roomId) {
		return requestRoomInfo(roomId);
	}
}
