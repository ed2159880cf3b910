/*
 * Sends byte arrays as single RTP frames through a UDP client, and turns incoming datagrams back
 * into payloads for a registered listener. createRtpNetTrans must run first: it creates the UDP
 * client and registers this object for its callbacks, and sendDataByRtp returns false while no
 * client exists. Outgoing frames use payload type 103; an encrypted frame also gets a trailing
 * fill-count byte. Incoming type-103 frames with the fill mark set are decrypted and trimmed by
 * that count, and any other frame's payload is passed on unchanged. A UDP error closes the client
 * and detaches this listener.
 */
package com.eldanex.commerce.lib.net.rtp;

import com.eldanex.commerce.lib.net.udp.UdpListener;
import com.eldanex.commerce.lib.net.udp.UdpSocketClient;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Random;

public class RtpTrans implements UdpListener, RTPConstants {

    private RtpReceiveListener receiveListener;

    public void setReceiveListener(RtpReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    private UdpSocketClient udpSocketClient;
    private Random random = new Random();
    /**
     * Static, so all instances share one sequence counter, and each new instance reseeds it with a
     * random value from 0 to Short.MAX_VALUE - 1.
     */
    private static short m_wPackSerial;

    public RtpTrans() {
        m_wPackSerial = (short) random.nextInt(Short.MAX_VALUE);
    }

    /**
     * Replaces any existing UDP client with a new one. A creation failure is only printed and
     * leaves the field null, so later sends return false.
     */
    public void createRtpNetTrans() {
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

    public void close() {
        if (udpSocketClient != null) {
            udpSocketClient.close();
            udpSocketClient.setUdpListener(null);
        }
    }

    private void printData(byte[] data, String tag, int len) {
    }

    /**
     * Returns true only when the frame was built and passed to the UDP client. A null client or
     * null data, an encryption failure, an oversized payload, an unresolvable host or a send
     * exception each give false.
     */
    public boolean sendDataByRtp(byte[] apSendData, String ip, int port, boolean abIsEncrypt, boolean abIsServer) {
        boolean lbRet = false;
        if (udpSocketClient != null && apSendData != null) {
            int aiDataLen = apSendData.length;
            STRU_RESEND_PACKET_INFO pack = new STRU_RESEND_PACKET_INFO();
            // Each frame gets a 1560-byte buffer, the same as the largest datagram UnPackRtpData
            // accepts.
            RtpDataFrame rtpFrame = new RtpDataFrame(1560);
            pack.rtpFrame = rtpFrame;
            rtpFrame.SetSequenceNumber(getNextPackSerial());
            rtpFrame.SetPayloadType(103);
            rtpFrame.SetMarker(false);
            rtpFrame.SetExtendMark(true);
            rtpFrame.SetExtProfile((short) 0);
            rtpFrame.SetExtProLen((short) 0);
            int nHeadSize = rtpFrame.GetHeaderSize();
            int lusDataLen = 1560;
            if (abIsEncrypt) {
                byte[] encryptedBuf = null;
                try {
                    encryptedBuf = LiteEncrypt.enc(apSendData);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                lusDataLen = encryptedBuf.length;
                // The test uses >= rather than > to leave room for the fill byte written after the
                // ciphertext. Example: if 100 input bytes encrypt to 112, the fill byte is 12 and
                // the payload becomes 113 bytes.
                if (nHeadSize + lusDataLen >= rtpFrame.GetFrameBuffLen()) {
                    return false;
                }
                System.arraycopy(encryptedBuf, 0, rtpFrame.GetFramePtr(), nHeadSize, lusDataLen);
                // 写入最后一个字节 数据填充量 ( 真实数据长度 = 负载 - 填充量 )
                rtpFrame.GetFramePtr()[nHeadSize + lusDataLen] = (byte) (lusDataLen - aiDataLen);
                lusDataLen++;

                rtpFrame.SetFillMark(true);
                rtpFrame.SetPayloadSize((short) lusDataLen);
            } else {
                lusDataLen = aiDataLen;
                // Unencrypted data has no trailing byte, so it may fill the buffer exactly.
                if (nHeadSize + lusDataLen > rtpFrame.GetFrameBuffLen()) {
                    return false;
                }
                System.arraycopy(apSendData, 0, rtpFrame.GetFramePtr(), nHeadSize, lusDataLen);
                rtpFrame.SetFillMark(false);
                rtpFrame.SetPayloadSize((short) lusDataLen);
            }
            lbRet = true;
            try {
                printData(rtpFrame.GetFramePtr(), "head", rtpFrame.GetHeaderSize());
                byte[] data = rtpFrame.getShrinkedData();
                printData(data, "engypt", data.length);
                udpSocketClient.send(data, InetAddress.getByName(ip), port);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                lbRet = false;
            } catch (Exception e) {
                e.printStackTrace();
                lbRet = false;
            }
        }

        return lbRet;
    }

    @Override
    public void onReceiveUdpData(byte[] datas) {
        UnPackRtpData(datas);

    }

    @Override
    public void onUdpError(int what, Exception e) {
        LogUtils.d("RtpTrans", "DVideoView onUdpError close");
        close();
    }

    /**
     * Wraps before incrementing, so the returned numbers run from 1 to Short.MAX_VALUE and are
     * never 0 or negative; the number after 32767 is 1.
     */
    private short getNextPackSerial() {
        if (m_wPackSerial == Short.MAX_VALUE) {
            m_wPackSerial = 0;
        }

        return ++m_wPackSerial;
    }

    private void UnPackRtpData(byte[] datas) {
        // Drops datagrams shorter than a 12-byte fixed RTP header or longer than the 1560-byte
        // frame buffer.
        if (datas.length < 12 || datas.length > 1560) {
            return;
        }

        RtpDataFrame rtpFrame = new RtpDataFrame(datas, 1560, datas.length);
        int payloadSize = datas.length - rtpFrame.GetHeaderSize();
        // Drops frames whose parsed header leaves no payload byte or is under 12 bytes. Example: a
        // 20-byte datagram with a 16-byte header has a 4-byte payload.
        if (payloadSize < 1 || (datas.length - payloadSize < 12)) {
            return;
        }
        rtpFrame.SetPayloadSize((short) payloadSize);

        dealRtpFrame(rtpFrame);
    }

    private void dealRtpFrame(RtpDataFrame rtpFrame) {
        if (rtpFrame == null) {
            return;
        }

        // 103 is the type sendDataByRtp sets, and only frames of that type are checked for
        // encryption.
        int wPayloadType = rtpFrame.getPayloadType();

        // 取出负载信息并解密
        if (wPayloadType != 103) {
            if (receiveListener != null) {
                receiveListener.onReceiveRtpData(rtpFrame.GetPayloadPtr());
            }
            return;
        }

        if (rtpFrame.GetFillMark()) // 判断是否加填充位
        {
            byte[] datas = rtpFrame.GetPayloadPtr();
            try {
                // The last payload byte is the fill count, not part of the encrypted data.
                byte[] decodedBuf = LiteEncrypt.dec(Arrays.copyOf(datas, datas.length - 1));
                // The decrypted bytes, less the fill, are the sender's data. A decrypt failure
                // drops the frame.
                if (receiveListener != null) {
                    receiveListener.onReceiveRtpData(Arrays.copyOf(decodedBuf, decodedBuf.length - (datas[datas.length - 1] & 0xff)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else // 不加填充位
        {
            if (receiveListener != null) {
                receiveListener.onReceiveRtpData(rtpFrame.GetPayloadPtr());
            }
        }
    }

}
