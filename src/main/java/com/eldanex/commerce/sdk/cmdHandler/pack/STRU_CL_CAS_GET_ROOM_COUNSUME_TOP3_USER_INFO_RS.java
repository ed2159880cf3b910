/*
 * Holds a list of top-three consumer records that starts as an empty list rather than null, so
 * iteration right after construction needs no null check.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STRU_CL_CAS_GET_ROOM_COUNSUME_TOP3_USER_INFO_RS implements Serializable
{
	public List<STRU_SVR_ROOM_CUNSUME_TOP3_USER_INFO> mUserList = new ArrayList<>();
}
