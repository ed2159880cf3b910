/*
 * Sends byte arrays as RTP frames over UDP and turns received datagrams back into payloads for an
 * RtpReceiveListener. createRtpNetTrans must run first to build the UdpSocketClient. sendDataByRtp
 * builds a frame with payload type 103 and an empty extension, encrypts it with LiteEncrypt when
 * asked, and queues it. Incoming datagrams reach onReceiveUdpData on the receive thread, are
 * checked by UnPackRtpData and dispatched by dealRtpFrame, which decrypts only type-103 frames
 * that carry the fill mark.
 */
package com.eldanex.commerce.sdk.room.rtp;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Random;

/**
 * RTP网络数据的发送接收模块。
 */
public class RtpTrans implements UdpListener, RTPConstants {

    /**
     * Static, so every RtpTrans shares one counter and each constructor re-randomizes it.
     */
    private static short m_wPackSerial;                 // 发送包序列号

    /**
     * Called on the UDP receive thread; while null, received payloads are dropped.
     */
    private RtpReceiveListener receiveListener;

    public void setReceiveListener(RtpReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    private Random random = new Random();

    private UdpSocketClient udpSocketClient;

    public RtpTrans() {
        // The start value is in 0..32766, so the first number sent is in 1..32767.
        m_wPackSerial = (short) random.nextInt(Short.MAX_VALUE);
    }

    /**
     * 创建本模块使用的网络处理模块
     */
    public void createRtpNetTrans() {
        // Any earlier client is closed first, so each RtpTrans keeps one socket and thread pair;
        // if construction throws, udpSocketClient stays null and sendDataByRtp returns false.
        try {
            if (udpSocketClient != null) {
                udpSocketClient.close();
                udpSocketClient = null;
            }
            udpSocketClient = new UdpSocketClient();
            udpSocketClient.setUdpListener(this);

        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops both UDP threads, closes the socket and detaches this listener; createRtpNetTrans
     * builds a fresh client.
     */
    public void close() {
        if (udpSocketClient != null) {
            udpSocketClient.close();
            udpSocketClient.setUdpListener(null);
        }
    }

    private void printData(byte[] data, String tag, int len) {
    }


    /**
     * Returns true once the frame is queued on the UdpSocketClient, not once it reaches the
     * network; returns false on a missing client or data, an encryption failure, oversized data or
     * a failed address lookup.
     */
    public boolean sendDataByRtp(byte[] apSendData, String ip, int port, boolean abIsEncrypt, boolean abIsServer) {
        boolean result = false;
        if (udpSocketClient == null || apSendData == null) {
            return result;
        }
        int aiDataLen = apSendData.length;
        STRU_RESEND_PACKET_INFO pack = new STRU_RESEND_PACKET_INFO();

        //1.创建STRU_RESEND_PACKET_INFO结构，每次发送都会使用一个新的STRU_RESEND_PACKET_INFO结构
        RtpDataFrame rtpFrame = new RtpDataFrame(1560);
        pack.rtpFrame = rtpFrame;

        //2.对APP头初始化，包括（1）序号分配，（2）载荷类型，（3）标记位设置，（4）扩展置位设置
        rtpFrame.SetSequenceNumber(getNextPackSerial()); // 取得下一个序列号
        rtpFrame.SetPayloadType(103); // 设置协议信息
        rtpFrame.SetMarker(false); // 设置标记
        rtpFrame.SetExtendMark(true); // 设置有扩展
        rtpFrame.SetExtProfile((short) 0); // 设置扩展头字段Profile
        // The extension length must be written as 0 before GetHeaderSize is read, because with the
        // extend mark set the header size includes that field.
        rtpFrame.SetExtProLen((short) 0); // 设置扩展头字段DataLen

        //3.加密时在数据末尾追加一个字节，记录加密后数据长度与原数据长度之差
        int lusDataLen = 1560;
        // With CC 0 and an extension length of 0, GetHeaderSize gives 16, so the payload starts at
        // offset 16 of the 1576-byte buffer (1560 + 16).
        int nHeadSize = rtpFrame.GetHeaderSize();

        if (abIsEncrypt) {
            byte[] encryptedBuf = null;
            try {
                encryptedBuf = LiteEncrypt.enc(apSendData);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            lusDataLen = encryptedBuf.length;
            // The strict < leaves room for the trailer byte after the ciphertext: 1500 encrypted
            // bytes need 16 + 1500 + 1 = 1517 bytes, within 1576.
            if ((nHeadSize + lusDataLen) < rtpFrame.GetFrameBuffLen()) {
                System.arraycopy(encryptedBuf, 0, rtpFrame.GetFramePtr(), nHeadSize, lusDataLen);
            } else {
                return false;
            }

            // The trailer holds ciphertext length minus plaintext length, cast to a byte; it
            // counts as payload, and the fill mark tells the receiver to drop it before
            // decrypting.
            rtpFrame.GetFramePtr()[nHeadSize + lusDataLen] = (byte) (lusDataLen - aiDataLen);
            lusDataLen++;
            rtpFrame.SetFillMark(true);
            rtpFrame.SetPayloadSize((short) lusDataLen);
        } else {
            lusDataLen = aiDataLen;
            // There is no trailer here, so up to 1560 data bytes fit after the 16-byte header.
            if ((nHeadSize + lusDataLen) <= rtpFrame.GetFrameBuffLen()) {
                System.arraycopy(apSendData, 0, rtpFrame.GetFramePtr(), nHeadSize, lusDataLen);
            } else {
                return false;
            }
            rtpFrame.SetFillMark(false);
            rtpFrame.SetPayloadSize((short) lusDataLen);
        }

        try {
            printData(rtpFrame.GetFramePtr(), "head", rtpFrame.GetHeaderSize());
            byte[] data = rtpFrame.getShrinkedData();
            printData(data, "engypt", data.length);

            // getByName may do a DNS lookup on the calling thread; the datagram itself goes out
            // later on UdpSendThread.
            udpSocketClient.send(data, InetAddress.getByName(ip), port);
            result = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onReceiveUdpData(byte[] datas) {
        // Runs on UdpReceiveThread, so dealRtpFrame and the listener callback run there too.
        UnPackRtpData(datas);
    }

    @Override
    public void onUdpError(int what, Exception e) {
        LogUtils.d("RtpTrans", "DVideoView onUdpError close");
        // UdpReceiveThread reports here after any exception from receiving or from the listener
        // callback; closing stops both threads.
        close();
    }

    /**
     * 取得下一个发送包序号
     */
    private short getNextPackSerial() {
        // Resets 32767 to 0 before the pre-increment, so the next number is 1 and the counter
        // never returns 0 or a negative value.
        if (m_wPackSerial == Short.MAX_VALUE) {
            m_wPackSerial = 0;
        }
        return ++m_wPackSerial;
    }

    /**
     * 把网络上收到的数据转化为Rtp帧结构并提交处理。
     */
    private void UnPackRtpData(byte[] datas) {
        // 12 is the fixed RTP header size; datagrams outside 12..1560 bytes are dropped silently.
        if (datas.length < 12 || datas.length > 1560) {
            return;
        }

        // Wraps the received array without copying, so GetPayloadPtr later returns exactly the
        // bytes from the header's end to datas.length.
        RtpDataFrame rtpFrame = new RtpDataFrame(datas, 1560, datas.length);
        int payloadSize = datas.length - rtpFrame.GetHeaderSize();
        // A truncated extension makes GetHeaderSize return 0, so payloadSize equals datas.length
        // and the second test rejects it; an extension length reaching past the end makes
        // payloadSize < 1. Example: a 40-byte datagram with extension bit set, CC 0 and extension
        // length 0 gives a 16-byte header and 24-byte payload.
        if (payloadSize < 1 || (datas.length - payloadSize < 12))             // 负载长度小于1;或者总长度减去负载长度小于最小的RTP头长度。
        {
            return;
        }
        rtpFrame.SetPayloadSize((short) payloadSize);
        dealRtpFrame(rtpFrame);
    }

    /**
     * 处理收到的解包的RTP帧数据
     */
    private void dealRtpFrame(RtpDataFrame rtpFrame) {
        if (rtpFrame == null) {
            return;
        }
        // Frames that are not type 103 pass through unchanged; type-103 frames are decrypted only
        // when the fill mark is set, matching the trailer sendDataByRtp appends when encrypting.
        if (103 != rtpFrame.getPayloadType()) {
            //此处进行信令转发
            if (receiveListener != null) {
                receiveListener.onReceiveRtpData(rtpFrame.GetPayloadPtr());
            }
        } else {
            if (rtpFrame.GetFillMark()) {
                byte[] datas = rtpFrame.GetPayloadPtr();
                try {
                    // Drops the trailing length-difference byte before decrypting; if decryption
                    // throws, the frame is discarded and the listener is not called.
                    byte[] decodedBuf = LiteEncrypt.dec(Arrays.copyOf(datas, datas.length - 1));
                    if (receiveListener != null) {
                        receiveListener.onReceiveRtpData(decodedBuf);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (receiveListener != null) {
                    receiveListener.onReceiveRtpData(rtpFrame.GetPayloadPtr());
                }
            }
        }
    }
}
