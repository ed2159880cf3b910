package com.eldanex.commerce.bean;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.util.List;

/**
 * Carries a list of room users for a sorting event; the reference is stored as passed.
 */
public class UserListSortEvent {
    public List<RoomUser> userList;

    public UserListSortEvent(List<RoomUser> userList) {

        this.userList = userList;
    }
}
