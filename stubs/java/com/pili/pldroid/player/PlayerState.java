// Stand-in for PLDroidPlayer's PlayerState (com.pili.pldroid.player): state of the stand-in player.
package com.pili.pldroid.player;

public enum PlayerState {
	IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR, DESTROYED
}
