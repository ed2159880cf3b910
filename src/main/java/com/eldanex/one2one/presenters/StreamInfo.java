/*
 * Holds the ID of a single stream within a room.
 */
package com.eldanex.one2one.presenters;

public class StreamInfo {
    public String stream_id;
}
