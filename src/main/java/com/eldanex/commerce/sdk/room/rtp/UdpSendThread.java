/*
 * Drains the UdpSocketClient's send queue and sends each UdpPack as a DatagramPacket on the shared
 * socket. It polls with a one-second timeout, so clearing isRun stops the thread within about a
 * second even when nothing is queued. Send failures are only logged and the packet is dropped.
 */
package com.eldanex.commerce.sdk.room.rtp;

import com.eldanex.commerce.lib.net.udp.UdpPack;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.net.DatagramPacket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UDP协议发送线程<br/>
 * <p/>
 * 本类只负责发送UdpPack<br/>
 * 如需要打包，请使用{@link UdpPackBuffer#pack}
 */
public class UdpSendThread extends Thread {
    private static String TAG = "UdpSendThread";
    private UdpSocketClient mUdpSocketClient;

    public UdpSendThread(UdpSocketClient udp) {
        super("UdpSendThread");
        mUdpSocketClient = udp;
    }

    public void setUdpListener(UdpListener udpListener) {

    }

    public AtomicBoolean isRun = new AtomicBoolean(true);

    @Override
    public void run() {
        // UdpSocketClient.send fills this queue and close clears it.
        BlockingQueue<UdpPack> waitSendQueue = mUdpSocketClient.waitSendQueue;
        while (isRun.get()) {
            try {
                UdpPack udpPack = waitSendQueue.poll(1000, TimeUnit.MILLISECONDS);
                // A packet taken during shutdown is discarded, not sent.
                if (!isRun.get()) {
                    LogUtils.d("UdpSendThread", "DVideoView UdpSendThread exit");
                    return;
                }
                if (udpPack != null) {
                    DatagramPacket packet = new DatagramPacket(udpPack.getData(), udpPack.getData().length, udpPack.getIp(), udpPack.getPort());
                    mUdpSocketClient.clientSocket.send(packet);
                }
            } catch (Exception e) {
                // Exceptions, including sends on a closed socket, are logged and the loop goes on.
                LogUtils.i(TAG, e.toString());
            }
        }
        LogUtils.d("UdpSendThread", "DVideoView UdpSendThread exit");
    }

}
