/*
 * Carries a single playing flag that is set through the constructor.
 */
package com.eldanex.commerce.bean;

public class VideoPlayStateBean {
    
    public boolean isPlay = false;
    
    public VideoPlayStateBean(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
