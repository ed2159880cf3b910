/*
 * Holds one room's ID, name and its list of stream entries.
 */
package com.eldanex.one2one.presenters;

import java.util.List;

public class RoomInfo {
    public String room_id;
    public String room_name;
    public List<StreamInfo> stream_info;
}
