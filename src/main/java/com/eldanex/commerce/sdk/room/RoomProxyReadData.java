/*
 * Decodes one inbound room-proxy packet into a Wire protobuf Message. The packet starts with a
 * short body length and a command number read by readMidum, followed by the body. The command
 * number chooses the adapter used to decode the body; unknown commands give null.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.praise.SCS000011;
import com.eldanex.commerce.sdk.room.praise.SSC000000;
import com.eldanex.commerce.sdk.room.praise.SSC000007;
import com.eldanex.commerce.sdk.room.praise.SSC000012;
import com.eldanex.commerce.sdk.room.praise.SSC000013;
import com.eldanex.commerce.sdk.room.praise.SSC000014;
import com.eldanex.commerce.sdk.room.praise.SSC000015;
import com.squareup.wire.Message;

import java.io.IOException;

public class RoomProxyReadData implements PackConstants {
	/**
	 * The length read first sizes the body array, so a packet with length 5 and command 7 has its
	 * next 5 bytes decoded as an SSC000007 heartbeat reply. Read and decode exceptions propagate
	 * to RoomProxyHandler.onReceiveData, which catches and logs them.
	 */
	public Message unpack(byte[] datas) throws Exception {
		ByteBuffer bytes = new ByteBuffer(datas);
		int msg_length = bytes.readShort();
		int cmd = bytes.readMidum();
		byte[] msg_body = new byte[msg_length];
		bytes.read(msg_body, 0, msg_length);
		Message t = null;
		// Command table: 0 is the login reply, 7 the heartbeat, 17 praise, 18 and 19 the kick
		// reply and broadcast, 20 and 21 the silence reply and broadcast. Any other value returns
		// null, so nothing is posted.
		switch (cmd) {
		case 0:
			LogUtils.d("RoomProxyHandler", "enum_room_proxy_receive_login" + ",body length " + msg_body.length);
			t = _login(msg_body);
			break;
		case 7:
			LogUtils.d("RoomProxyHandler", "enum_room_proxy_receive_heart_callback" + ",body length " + msg_body.length);
			t = _heartCallback(msg_body);
			break;

		case 17:
			LogUtils.d("RoomProxyHandler", "enum_room_proxy_receive_praise" + ",body length " + msg_body.length);
			t = _praise(msg_body);
			break;

		case 18:
			LogUtils.d("RoomProxyHandler", "enum_room_proxy_receive_tiren_callback" + ",body length " + msg_body.length);
			t = _tirenCallback(msg_body);
			break;
		case 19:
			LogUtils.d("RoomProxyHandler", "enum_room_proxy_receive_tiren_broadcast" + ",body length " + msg_body.length);
			t = _tiren(msg_body);
			break;

		case 20:
			LogUtils.d("RoomProxyHandler", "enum_room_proxy_receive_silence_callback" + ",body length " + msg_body.length);
			t = _silencedCallback(msg_body);
			break;
		case 21:
			LogUtils.d("RoomProxyHandler", "enum_room_proxy_receive_silence_broadcast" + ",body length " + msg_body.length);
			t = _silenced(msg_body);
			break;
		default:
			LogUtils.d("RoomProxyHandler", "enum_room_proxy_undefined" + ",body length " + msg_body.length);
			break;
		}
		return t;
	}

	/**
	 * 登录
	 * 
	 * @param msg_body
	 * @throws IOException
	 */
	private Message _login(byte[] msg_body) throws IOException {
		// Each helper decodes the whole body with one Wire adapter and throws IOException on a
		// malformed protobuf.
		SSC000000 body = SSC000000.ADAPTER.decode(msg_body);
		return body;
	}

	/**
	 * 点赞
	 * 
	 * @param msg_body
	 * @throws IOException
	 */
	public Message _praise(byte[] msg_body) throws IOException {
		SCS000011 body = SCS000011.ADAPTER.decode(msg_body);
		return body;
	}

	/**
	 * 禁言回调
	 * 
	 * @param msg_body
	 * @throws IOException
	 */
	private Message _silencedCallback(byte[] msg_body) throws IOException {
		SSC000014 body = SSC000014.ADAPTER.decode(msg_body);
		return body;
	}

	/**
	 * 禁言
	 * 
	 * @param msg_body
	 * @throws IOException
	 */
	private Message _silenced(byte[] msg_body) throws IOException {
		SSC000015 body = SSC000015.ADAPTER.decode(msg_body);
		return body;
	}

	private Message _tirenCallback(byte[] msg_body) throws IOException {
		SSC000012 body = SSC000012.ADAPTER.decode(msg_body);
		return body;
	}

	private Message _tiren(byte[] msg_body) throws IOException {
		SSC000013 body = SSC000013.ADAPTER.decode(msg_body);
		return body;
	}

	/**
	 * 心跳回调
	 * 
	 * @param msg_body
	 * @throws IOException
	 */
	public Message _heartCallback(byte[] msg_body) throws IOException {
		SSC000007 body = SSC000007.ADAPTER.decode(msg_body);
		return body;
	}
}
