/*
 * Room id, mic type and a per-mic state list, which is null until assigned.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

public class STRU_CL_CAS_MIC_STATE_ID implements Serializable {
	private static final long serialVersionUID = 1L;
	public int 		m_lRoomID;
	public byte		m_byMicType;	
	public  ArrayList<STRU_MIC_STATE_INFO> mic;
}
