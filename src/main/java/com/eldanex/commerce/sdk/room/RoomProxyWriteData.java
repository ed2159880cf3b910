/*
 * Encodes outbound room-proxy requests as Wire protobuf bodies, framed the way RoomProxyReadData
 * reads them: a short body length, a command number written by writeMidum, then the body. The
 * framed bytes go to the TcpSocketClient passed to the constructor. Command numbers are 0 for
 * login, 16 for praise, 7 for the heartbeat, 18 for kick and 20 for silence.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.room.pack.PackConstants;
import com.eldanex.commerce.sdk.room.praise.DoLike;
import com.eldanex.commerce.sdk.room.praise.SCS000000;
import com.eldanex.commerce.sdk.room.praise.SCS000010;
import com.eldanex.commerce.sdk.room.praise.SCS000012;
import com.eldanex.commerce.sdk.room.praise.SCS000014;
import com.eldanex.commerce.sdk.room.praise.SSC000007;

public class RoomProxyWriteData implements PackConstants {
	public static final String TAG = RoomProxyWriteData.class.getSimpleName();

	protected TcpSocketClient tcpClient;

	public RoomProxyWriteData(TcpSocketClient tcpClient) {
		this.tcpClient = tcpClient;
	}

	/**
	 * A null client or null data is dropped without notice, and send exceptions are logged instead
	 * of thrown, so callers never learn that a send failed.
	 */
	private final void setData(byte[] data) {
		if (tcpClient != null && data != null) {
			try {
				tcpClient.send(data);
			} catch (Exception e) {
				LogUtils.d("RoomProxyHandler", "roomProxy send data error", e);
			}
		}
	}

	/**
	 * 登录
	 *
	 * @param userID
	 * @param roomID
	 */
	protected void _login(long userID, long roomID) {
		// RoomProxyHandler passes -1 as roomID to leave a room.
		SCS000000.Builder builder = new SCS000000.Builder();
		builder.roomId(roomID);
		builder.uid(userID);
		byte[] body = SCS000000.ADAPTER.encode(builder.build());
		ByteBuffer pack = new ByteBuffer();
		// The body length is cast to short, the same prefix size that unpack reads back.
		pack.writeShort((short) body.length);
		pack.writeMidum(0);
		pack.write(body, 0, body.length);
		setData(pack.toByteArray());
	}

	/**
	 * 点赞
	 *
	 * @param color
	 * @param number
	 */
	protected void _praise(int color, int number) {
		SCS000010.Builder builder = new SCS000010.Builder();
		DoLike.Builder doLike = new DoLike.Builder();
		doLike.color(color);
		doLike.num(number);
		builder.dl(doLike.build());
		byte[] body = SCS000010.ADAPTER.encode(builder.build());
		ByteBuffer pack = new ByteBuffer();
		pack.writeShort((short) body.length);
		// Praise goes out as command 16, while the reader handles incoming praise as command 17.
		pack.writeMidum(16);
		pack.write(body, 0, body.length);
		setData(pack.toByteArray());
	}

	/**
	 * 心跳
	 */

	protected void _heart() {
		// The heartbeat body is an empty SSC000007, the same type the reader decodes for command
		// 7.
		SSC000007.Builder builder = new SSC000007.Builder();
		byte[] body = SSC000007.ADAPTER.encode(builder.build());
		ByteBuffer pack = new ByteBuffer();
		pack.writeShort((short) body.length);
		pack.writeMidum(7);
		pack.write(body, 0, body.length);
		setData(pack.toByteArray());
	}

	/**
	 * 提人
	 */

	public void _tiren(long userID) {
		SCS000012.Builder builder = new SCS000012.Builder();
		// The target is set on the builder field directly rather than through a setter method.
		builder.targetUid = userID;
		byte[] body = SCS000012.ADAPTER.encode(builder.build());
		ByteBuffer pack = new ByteBuffer();
		pack.writeShort((short) body.length);
		pack.writeMidum(18);
		pack.write(body, 0, body.length);
		setData(pack.toByteArray());
	}

	/**
	 * 禁言
	 */

	public void _silence(long userID) {
		SCS000014.Builder builder = new SCS000014.Builder();
		builder.targetUid = userID;
		byte[] body = SCS000014.ADAPTER.encode(builder.build());
		ByteBuffer pack = new ByteBuffer();
		pack.writeShort((short) body.length);
		pack.writeMidum(20);
		pack.write(body, 0, body.length);
		setData(pack.toByteArray());
	}
}
