/*
 * Carries room and anchor details between screens; it is Serializable so createRoom can place it
 * in an Intent as the room_params extra, filling roomId, anchorId, anchorName and anchorHead.
 */
package com.eldanex.commerce.sdk;

import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;

import java.io.Serializable;

public class RoomParams implements Serializable {
    public int roomId;
    public long uid;
    public String meck;
    public long anchorId;
    public String anchorName;
    public String anchorHead;
    public boolean isFollowed;
    public String referKey;
    public String qiqiRoomId;
    public long roomAnthorId;
    public String roomName;
    public String roomFace;
    public LiveData liveData;
    public int typeFrom = 0;
    /**
     * Prints only some of the fields: qiqiRoomId, roomAnthorId, roomFace, liveData and typeFrom
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "RoomParams{" +
                "roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", uid=" + uid +
                ", meck='" + meck + '\'' +
                ", anchorId=" + anchorId +
                ", anchorName='" + anchorName + '\'' +
                ", anchorHead='" + anchorHead + '\'' +
                ", isFollowed=" + isFollowed +
                ", referKey='" + referKey + '\'' +
                '}';
    }
}
