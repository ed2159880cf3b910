/*
 * Encodes a req_body into the frame layout that NavigatePackReader parses and writes it to the TCP
 * client. pack asks packHead for a protobuf Head built from RoomManager's user id and hex
 * signature, encodes the body, then lays out start flag, both lengths, head, body and end flag.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.room.navigate.CSHead;
import com.eldanex.commerce.sdk.room.navigate.ENUM_CS_HEAD_COMMAND;
import com.eldanex.commerce.sdk.room.navigate.ENUM_HEAD_TYEP;
import com.eldanex.commerce.sdk.room.navigate.ENUM_SS_HEAD_COMMAND;
import com.eldanex.commerce.sdk.room.navigate.Head;
import com.eldanex.commerce.sdk.room.navigate.LoginSig;
import com.eldanex.commerce.sdk.room.navigate.SSHead;
import com.eldanex.commerce.sdk.room.navigate.req_body;
import com.eldanex.commerce.sdk.room.pack.PackConstants;

import okio.ByteString;

public class NavigatePackWriter implements PackConstants {
	private static final String TAG = "NavigatePackWriter";

	/**
	 * send reads this field; when it is null, send returns false without packing.
	 */
	protected TcpSocketClient socketClient;
	private RoomManager mRoomManager;

	/**
	 * 打包操作，并将pack的内容发送
	 * @param client 发送用的连接
	 * @param roomManager room信息类
	 */
	public NavigatePackWriter(TcpSocketClient client, RoomManager roomManager) {
		socketClient = client;
		this.mRoomManager = roomManager;
	}

	/**
	 * Returns false for a null body or client, a null frame, or any exception from packing or
	 * sending; true only once the client's send returns.
	 */
	protected boolean send(req_body body) {
		boolean status = true;

		try {
			if (body != null && socketClient != null) {
				byte[] data = pack(body);
				if (data != null) {
					socketClient.send(data);
				}else {
					status = false;
				}
			}else {
				status = false;
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e, true);
			status = false;
		}

		return status;
	}

	/**
	 * 打包操作
	 * 
	 * @param reqBody 请求包体
	 * @return 打包后的数据
	 */

	private byte[] pack(req_body reqBody) throws Exception {

		byte[] buffer = null;

		byte[] head = packHead(reqBody.uint32_cmd);
		if (head != null) {
			byte[] body = req_body.ADAPTER.encode(reqBody);
			// Ten framing bytes: start flag, two four-byte lengths and end flag. Example: a
			// 40-byte head and 12-byte body give 62 bytes, with the body starting at 49 and the
			// end flag at 61.
			int length = head.length + body.length + 1 + 4 + 4 + 1 ;
			int pos = 0; 
			buffer = new byte[length];
			buffer[pos ++] = 0x28;
			writeInt(buffer, head.length, pos);
			pos += 4;
			writeInt(buffer, body.length, pos);
			pos += 4;
			System.arraycopy(head, 0, buffer, pos, head.length);
			pos += head.length;
			System.arraycopy(body, 0, buffer, pos, body.length);
			pos += body.length;
			buffer[pos] = (byte)0x29;
		}else {
			buffer = null;
		}

		return buffer;
	}


	/**
	 * 打请求包包头
	 * @param uint32_cmd 请求命令
	 * @return 包头数据
	 */
	private byte[] packHead(int uint32_cmd){

		Head.Builder HeaderBuilder = new Head.Builder();

		HeaderBuilder.uint32_head_type( ENUM_HEAD_TYEP.enum_cs_head_type_cs.getValue() );
		LoginSig.Builder loginSig = new LoginSig.Builder();
		loginSig.uint32_type(1);
		// The signature bytes come from RoomManager's hex string and are sent with type 1.
		loginSig.bytes_sig(ByteString.of(Utils.hexStringToBytes(mRoomManager.getMeck())));
		HeaderBuilder.msg_login_sig(loginSig.build());
		CSHead.Builder cs_headBuilder = new CSHead.Builder();
		cs_headBuilder.uint64_uid(mRoomManager.getUserId());
		// Every head carries the navigate client command and the acs server command, whatever cmd
		// the body holds.
		cs_headBuilder.uint32_command(ENUM_CS_HEAD_COMMAND.enum_cs_head_cmd_navigate.getValue());
		HeaderBuilder.msg_cs_head(cs_headBuilder.build());
		SSHead.Builder ss_headBuilder = new SSHead.Builder();
		ss_headBuilder.uint32_command(ENUM_SS_HEAD_COMMAND.enum_ss_head_cmd_acs.getValue());
		HeaderBuilder.msg_ss_head(ss_headBuilder.build());
		Head header = HeaderBuilder.build();

		LogUtils.d(TAG, "Head String :" + header.toString());
		byte[] head = Head.ADAPTER.encode(header);
		
		return head;
	}




	/**
	 * Big-endian write matching the reader's readInt; each cast keeps only the low eight bits of
	 * the shifted value.
	 */
	private final void writeInt( final byte[] writeBuffer, final int v ,final int pos){
		writeBuffer[pos] = (byte)(v>>>24);
		writeBuffer[pos+1] = (byte)(v>>>16);
		writeBuffer[pos+2] = (byte)(v>>>8);
		writeBuffer[pos+3] = (byte)(v>>>0);
	}
	
}
