package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CHS_USER_OPT_MSG_ID implements Serializable {
    public long m_i64UserID; //用户ID
    public int m_lOptType;//请求类型 1表示发公屏消息  2表示私聊 3表示贵宾连麦
    /**
     * Here 1 means success, so the default 0 reads as failure.
     */
    public byte m_byResult;//结果 1表示发送成功 0表示发送失败
    public int m_lMsgCode;//错误消息码
    public String m_szErrorInfo;//错误提示信息
}
