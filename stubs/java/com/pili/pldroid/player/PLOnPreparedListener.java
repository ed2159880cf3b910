// Stand-in for PLDroidPlayer's PLOnPreparedListener (com.pili.pldroid.player): the stream is ready to play.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
	void onPrepared(int preparedTime);
}
