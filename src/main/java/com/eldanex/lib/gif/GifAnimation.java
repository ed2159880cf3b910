package com.eldanex.lib.gif;

/**
 * A frame-stepped animation driven by GifManager: while it is added, animate() runs on the main
 * thread once every getDelay() milliseconds. Subclasses draw the next frame in animate().
 */
public abstract class GifAnimation implements Animatable {

    public static final int DEFAULT_DELAY = 100;

    private final int delay;

    /**
     * Uptime at which GifManager steps this animation next.
     */
    long nextFrameTime;

    protected GifAnimation() {
        this(DEFAULT_DELAY);
    }

    protected GifAnimation(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }
}
