/*
 * Receives video status events from the player, with mic index and type.
 */
package com.eldanex.player;

public interface StreamingPlayerCallBack {
	public void videoStatus(int status, int micIndex,byte micType);
}
