/*
 * Carries a room user list; the field is null until something assigns it.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;
import java.util.ArrayList;

public class STRU_CL_CAS_NORMAL_ROOM_USER_INFO_LIST implements Serializable{
	public ArrayList<RoomUser> userList;
}
