/*
 * Owns one DatagramSocket and the two threads that use it: UdpSendThread drains waitSendQueue and
 * UdpReceiveThread reads incoming datagrams. Both threads start in the constructor, so datagrams
 * that arrive before setUdpListener are dropped. send only enqueues. close stops both threads,
 * discards queued packets and closes the socket; no method here starts them again.
 */
package com.eldanex.commerce.sdk.room.rtp;

import com.eldanex.commerce.lib.net.udp.UdpPack;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * UDP请求客户端
 */
public class UdpSocketClient {


    public UdpPackBuffer packBuffer;
    private UdpReceiveThread udpReceiveThread = null;
    private UdpSendThread udpSendThread = null;

    public final BlockingQueue<UdpPack> waitSendQueue = new LinkedBlockingQueue<>();

    public DatagramSocket clientSocket = null;

    public UdpSocketClient() throws SocketException {
        // The no-argument DatagramSocket binds to an ephemeral port on any local address.
        clientSocket = new DatagramSocket();
        udpReceiveThread = new UdpReceiveThread(this);
        udpReceiveThread.start();
        udpSendThread = new UdpSendThread(this);
        udpSendThread.start();
    }


    public void setUdpListener(UdpListener udpListener) {
        udpReceiveThread.setUdpListener(udpListener);
        udpSendThread.setUdpListener(udpListener);
    }

    public void send(byte[] datas, InetAddress ip, int port) throws Exception {
        // LinkedBlockingQueue is unbounded, so put returns at once; the datagram is sent later on
        // UdpSendThread.
        waitSendQueue.put(new UdpPack(datas, ip, port));
    }

    /**
     * 关闭请求相关
     */
    public void close() {
        LogUtils.d("UdpSocketClient", "DVideoView UdpSocketClient close");
        if (udpReceiveThread != null) {
            // The flags are cleared before the socket closes, so the exceptions that closing
            // causes in both loops end them instead of repeating.
            udpReceiveThread.isRun.set(false);
        }
        if (udpSendThread != null) {
            udpSendThread.isRun.set(false);
        }

        waitSendQueue.clear();
        if (!clientSocket.isClosed()) {
            clientSocket.close();
        }
    }
}
