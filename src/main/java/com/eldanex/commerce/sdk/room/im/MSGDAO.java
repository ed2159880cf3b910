package com.eldanex.commerce.sdk.room.im;

import com.orm.SugarRecord;

import java.util.List;

/**
 * Look-ups of stored chat users.
 */
public class MSGDAO {

	/** The stored user with this account id, or null. */
	public static LiveUserInfo loadUserInfo(long uid) {
		List<LiveUserInfo> list = SugarRecord.find(LiveUserInfo.class, "uid = ?", String.valueOf(uid));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** The stored user with this row id, or null. */
	public static LiveUserInfo loadUserInfoByID(long id) {
		return SugarRecord.findById(LiveUserInfo.class, id);
	}
}
