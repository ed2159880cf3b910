/*
 * Wraps a chat message record with the sender and receiver room users, which serialize along with
 * it.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_MESSAGE_DATA_ID_V2 implements Serializable{

	private static final long serialVersionUID = 323221L;
	public STRU_CL_CAS_MESSAGE_DATA_ID msg;
	public RoomUser sendUser;

	public RoomUser receiveUser;

}
