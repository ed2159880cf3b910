package com.eldanex.lib.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps every added GifAnimation on the main thread, each at its own delay, from one shared
 * handler. Nothing is scheduled while no animation is added. Call add and remove on the main
 * thread; an animation may remove itself, or another one, from its animate().
 */
public class GifManager {

    private static GifManager instance;

    private final List<GifAnimation> animations = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public static synchronized GifManager getInstance() {
        if (instance == null) {
            instance = new GifManager();
        }
        return instance;
    }

    /**
     * The first frame is stepped one delay after adding. Adding an animation twice has no effect.
     */
    public void add(GifAnimation animation) {
        if (animation == null || animations.contains(animation)) {
            return;
        }
        animation.nextFrameTime = SystemClock.uptimeMillis() + animation.getDelay();
        animations.add(animation);
        schedule();
    }

    public void remove(GifAnimation animation) {
        animations.remove(animation);
        schedule();
    }

    private void step() {
        long now = SystemClock.uptimeMillis();
        // A copy, since animate() may add or remove animations.
        for (GifAnimation animation : new ArrayList<>(animations)) {
            if (animations.contains(animation) && now >= animation.nextFrameTime) {
                animation.nextFrameTime = now + animation.getDelay();
                animation.animate();
            }
        }
        schedule();
    }

    /**
     * Posts the next step for the earliest due animation, replacing any step already posted.
     */
    private void schedule() {
        handler.removeCallbacks(stepRunnable);
        if (animations.isEmpty()) {
            return;
        }
        long next = Long.MAX_VALUE;
        for (GifAnimation animation : animations) {
            next = Math.min(next, animation.nextFrameTime);
        }
        handler.postAtTime(stepRunnable, next);
    }
}
