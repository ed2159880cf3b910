/*
 * Event value carrying a player status code, a player id and a one-byte mic type, all set by the
 * constructor but left public and mutable.
 */
package com.eldanex.commerce.bean;

public class MediaPlayerStatusEvent {
    public MediaPlayerStatusEvent(int status, int playerId, byte micType) {
        super();
        this.status = status;
        this.playerId = playerId;
        this.micType = micType;
    }

    public int status;
    public int playerId;
    public byte micType;
}
