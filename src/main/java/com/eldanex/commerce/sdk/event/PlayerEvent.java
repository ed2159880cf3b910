/*
 * Event with public fields for an index and an int event code, which senders set directly.
 */
package com.eldanex.commerce.sdk.event;

public class PlayerEvent{
    
    public int index;
    public int event;
}
