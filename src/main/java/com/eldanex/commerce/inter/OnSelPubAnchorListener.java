package com.eldanex.commerce.inter;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

/**
 * Told which anchor on the public mic the user picked as the target (of a message or gift).
 */
public interface OnSelPubAnchorListener {
	void onSelAnchor(RoomUser selectUser);
}
