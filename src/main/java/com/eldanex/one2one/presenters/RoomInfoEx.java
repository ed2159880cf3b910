/*
 * Response wrapper pairing a numeric code and message with the room list.
 */
package com.eldanex.one2one.presenters;

public class RoomInfoEx {
    public int code;
    public RoomList data;
    public String message;

}
