/*
 * Pairs an Android Path with a width and height in a plain public holder.
 */
package com.eldanex.commerce.bean;

import android.graphics.Path;

public class PathInfo {
    public Path path;
    public int width;
    public int height;

    public PathInfo() {

    }
}
