/*
 * Loops on a blocking read from the owning UdpSocketClient's socket into one reused 8192-byte
 * buffer, and passes an exact-length copy of each datagram to the UdpListener. Any exception, from
 * receiving or from the listener, goes to onUdpError, and the loop continues until isRun is
 * cleared. UdpSocketClient.close clears isRun before closing the socket, so the blocked receive is
 * released and the loop ends.
 */
package com.eldanex.commerce.sdk.room.rtp;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.net.DatagramPacket;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UDP协议接收接收线程<br/>
 * <p/>
 * 本类只负责读取响应的字节数据，不携带任何解密操作、sdk的鉴权校验。<br/>
 * <p/>
 * 如需要解密以及校验，请使用 ${@link UdpPackBuffer#UnPack(byte[])}
 */
public class UdpReceiveThread extends Thread {
    /**
     * DatagramPacket cuts longer datagrams down to this size.
     */
    private final int receiveMaxSize = 8192;

    public AtomicBoolean isRun = new AtomicBoolean(true);
    private byte[] bufIn = new byte[receiveMaxSize];
    private UdpSocketClient mUdpSocketClient;
    private UdpListener mUdpListener;

    public UdpReceiveThread(UdpSocketClient udp) {
        super("UdpReceiveThread");
        mUdpSocketClient = udp;
    }

    public synchronized void setUdpListener(UdpListener udpListener) {
        mUdpListener = udpListener;
    }

    @Override
    public void run() {
        while (isRun.get()) {
            try {
                byte[] datas = receive();
                // Checked after the blocking receive, so data arriving during shutdown is not
                // delivered.
                if (!isRun.get()) {
                    LogUtils.d("UdpReceiveThread", "DVideoView UdpReceiveThread exit");
                    return;
                }
                if (datas != null) {
                    // UdpSocketClient starts this thread before any listener is set, so early
                    // datagrams are dropped here.
                    if (mUdpListener != null) {
                        mUdpListener.onReceiveUdpData(datas);
                    }
                }
            } catch (Exception e) {
                receiveError(e);
            }
        }
    }


    /**
     * 接收发生异常
     */
    private synchronized void receiveError(Exception e) {
        if (mUdpListener != null) {
            mUdpListener.onUdpError(UdpListener.RECEIVE_EXCEPTION, e);
        }
    }

    private int holdRate = 10;
    /**
     * Fills holdRate distinct values in [start, end) for non-negative start; any duplicate
     * restarts the fill from index 0, so the range must hold at least holdRate integers for the
     * loop to end.
     */
    public int[] generateRandom(int start,int end){
        int[] array = new int[holdRate];
        for(int i=0; i<holdRate; i++){
            int temp = (int) (Math.random() * (end-start) + start);
            array[i]=temp;
            for(int j=0; j<i; j++){
                //如果产生的数相同则从头重新产生
                if(array[i] == array[j])
                {
                    i = -1;
                    break;
                }
            }
        }
        return array;
    }


    private byte[] receive() throws Exception {
        DatagramPacket dp = new DatagramPacket(bufIn, bufIn.length);
        mUdpSocketClient.clientSocket.receive(dp);

        // Copies only the received length, because bufIn is overwritten by the next receive.
        byte[] data = new byte[dp.getLength()];
        System.arraycopy(dp.getData(), 0, data, 0, dp.getLength());

        return data;
    }
}
