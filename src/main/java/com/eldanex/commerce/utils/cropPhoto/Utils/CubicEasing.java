/*
 * Cubic easing curves that move a value from start, at time 0, to start + end, at time equal to
 * duration; each method reuses its time parameter as the scaled progress.
 */
package com.eldanex.commerce.utils.cropPhoto.Utils;

public final class CubicEasing {

    public static float easeOut(float time, float start, float end, float duration) {
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }

    public static float easeIn(float time, float start, float end, float duration) {
        return end * (time /= duration) * time * time + start;
    }

    public static float easeInOut(float time, float start, float end, float duration) {
        // Progress is scaled by half the duration, so the first half stays below 1; e.g. time =
        // duration / 4 gives 0.5 and returns end / 16 + start.
        if ((time /= duration / 2) < 1)
            return end / 2 * time * time * time + start;
        return end / 2 * ((time -= 2) * time * time + 2) + start;
    }
}
