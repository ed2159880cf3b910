/*
 * Builds the two navigate request bodies, by room id with cmd 1 or by hex micKey with cmd 2, and
 * hands each to the inherited send.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.room.navigate.req_apply_direct_live_room;
import com.eldanex.commerce.sdk.room.navigate.req_body;
import com.eldanex.commerce.sdk.room.navigate.req_get_room_live_data;

import java.util.ArrayList;

import okio.ByteString;

public class NavigateWriteData extends NavigatePackWriter {

    /**
     * Hides the inherited socketClient; the constructor sets only the superclass field, which is
     * the one send reads.
     */
    protected TcpSocketClient socketClient;
    /**
     * 打包操作，并将pack的内容发送
     *
     * @param socketClient
     */
	public NavigateWriteData(TcpSocketClient socketClient, RoomManager roomManager) {
		super(socketClient, roomManager);
	}
	
	/** 请求直播数据*/
	public boolean requestNavigateData(long roomId) {
		// Stays false when building or sending throws, since the exception is swallowed.
		boolean status = false;
		try {
			req_body.Builder builder = new req_body.Builder();

			builder.uint32_cmd(1);
			// The request takes a list of room ids, here holding just the one.
			ArrayList<Long> roomIdList = new ArrayList<Long>(1);
			roomIdList.add(roomId);
			req_get_room_live_data.Builder getRoomLiveData = new req_get_room_live_data.Builder();
			getRoomLiveData.int64_room_id_list(roomIdList);
			builder.msg_get_room_live_data(getRoomLiveData.build());
			req_body body = builder.build();
			status = send(body);
		}catch (Exception e){

		}
		return status;
	}

    /** 通过micKey获取直播直播间信息*/
    public boolean requestApplyDirectLiveRoom(String micKey) {
        boolean status = false;
        try {
            req_body.Builder builder = new req_body.Builder();

            builder.uint32_cmd = 2;
            req_apply_direct_live_room.Builder getRoomLiveData = new req_apply_direct_live_room.Builder();
            // micKey must be a hex string; its decoded bytes are sent as the live key.
            getRoomLiveData.bytes_live_key = ByteString.of(Utils.hexStringToBytes(micKey));
            builder.msg_apply_direct_live_room = getRoomLiveData.build();
            req_body body = builder.build();
            status = send(body);
        }catch (Exception e){

        }
        return status;
    }

}
