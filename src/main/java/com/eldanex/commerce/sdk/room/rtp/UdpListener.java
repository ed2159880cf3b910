package com.eldanex.commerce.sdk.room.rtp;

public interface UdpListener {
    /**
     * 发送数据异常
     */
    public static final int SEND_EXCEPTION = 1;
    /**
     * 接收数据异常
     */
    public static final int RECEIVE_EXCEPTION = 2;

    /**
     * 接收数据回调接口
     *
     * @param datas 数据
     */
    public void onReceiveUdpData(byte[] datas);

    /**
     * 数据异常回调接口
     *
     * @param source 来源（发送或接收）
     * @param e      异常
     */
    public void onUdpError(int source, Exception e);
}
