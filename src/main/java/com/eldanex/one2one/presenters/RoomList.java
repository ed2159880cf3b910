/*
 * Wraps the list of rooms carried in a room-list response.
 */
package com.eldanex.one2one.presenters;

import java.util.List;

public class RoomList {
    public List<RoomInfo> room_list;
}
