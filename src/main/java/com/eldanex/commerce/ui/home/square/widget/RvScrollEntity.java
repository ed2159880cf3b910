/*
 * Scroll event: isVisible is true for upward scrolls (dy < 0), and scrollY holds the raw dy.
 */
package com.eldanex.commerce.ui.home.square.widget;

public class RvScrollEntity {
    public boolean isVisible;

    public int scrollY;

    public RvScrollEntity(boolean isVisible, int dy) {
        this.isVisible = isVisible;
        this.scrollY = dy;
    }


}
