// Stand-in for PLDroidPlayer's PLOnErrorListener (com.pili.pldroid.player): player errors (the stand-in reports none).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
	boolean onError(int errorCode);
}
