/*
 * Bundles an ask-action reply record with the sending and receiving room users as one serializable
 * object.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_ASK_ACTION_RS_V2 implements Serializable {

	private static final long serialVersionUID = 1000014L;
	
	public STRU_CL_CAS_ASK_ACTION_RQ actionRS;
	
	public RoomUser sendUser;
	
	public RoomUser receiveUser;
	
}
