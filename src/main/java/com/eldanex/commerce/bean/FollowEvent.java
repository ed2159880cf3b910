/*
 * Pairs a follow flag with a guagua_id string; both are public and set in the constructor.
 */
package com.eldanex.commerce.bean;

public class FollowEvent {
    public boolean isFollow;
    public String guagua_id;

    public FollowEvent(boolean isFollow, String guagua_id) {
        this.isFollow = isFollow;
        this.guagua_id = guagua_id;
    }
}
