/*
 * A plain public-field holder for micType, state and micIndex, with no behaviour.
 */
package com.eldanex.commerce.sdk.ui.room;

public class PlayerState {
	public int micType;
	public int state;
	public int micIndex;
}
