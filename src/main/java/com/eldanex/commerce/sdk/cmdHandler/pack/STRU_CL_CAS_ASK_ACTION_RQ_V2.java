/*
 * Bundles an ask-action request record with the source and destination room users as one
 * serializable object.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_ASK_ACTION_RQ_V2 implements Serializable{
	
	private static final long serialVersionUID = 1000015L;
	public STRU_CL_CAS_ASK_ACTION_RQ actionRQ;
	public RoomUser srcUser;
	public RoomUser desUser;
}
