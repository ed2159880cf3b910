/*
 * Holds one frame's bitmap and delay, chained to the following frame through nextFrame, which is
 * null until linked.
 */
package com.eldanex.lib.gif;

import android.graphics.Bitmap;

public class GifFrame {

    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }

    public Bitmap image;
    public int delay;
    public GifFrame nextFrame = null;
}
