package com.eldanex.commerce.sdk.bean;

/**
 * 个人信息弹窗操作
 */
public class RoomUserInfoDialogOPEvent {

}
