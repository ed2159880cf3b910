package com.eldanex.commerce.contant;

/**
 * Push action codes. No action 2 is defined here.
 */
public interface PushConstant {
    /**
     * 动作参数: 进入房间
     */
    int PUSH_ACTION_ENTER_ROOM = 1;
    /**
     * 动作参数: 跳转到应用的web页面
     */
    int PUSH_ACTION_WEB = 3;
    /**
     * 动作参数: 回调
     */
    int PUSH_ACTION_CALLBACK = 4;

}
