/*
 * Holder for a single flag, isVideoStop, set in the constructor and changeable through
 * setVideoStop; it defaults to false.
 */
package com.eldanex.commerce.ui.home.square.widget;

public class SquareRecVideoStop {
    private boolean isVideoStop = false;

    public SquareRecVideoStop(boolean isVideoStop) {
        this.isVideoStop = isVideoStop;
    }

    public boolean isVideoStop() {

        return isVideoStop;
    }

    public void setVideoStop(boolean videoStop) {
        isVideoStop = videoStop;
    }
}
