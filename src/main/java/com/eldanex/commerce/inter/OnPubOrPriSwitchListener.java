package com.eldanex.commerce.inter;

/**
 * Told when the room chat area switches between the public and the private message list.
 */
public interface OnPubOrPriSwitchListener {
	void onPubPriSwitch(boolean isPubMsg, boolean isPriMsg);
}
