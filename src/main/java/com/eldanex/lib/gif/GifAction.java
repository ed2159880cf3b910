/*
 * Declares two callbacks: a parse result with status and frame index, and an end notification.
 */
package com.eldanex.lib.gif;

public interface GifAction {

    public void parseOk(boolean parseStatus, int frameIndex);

    public void OnGifEnd();
}
