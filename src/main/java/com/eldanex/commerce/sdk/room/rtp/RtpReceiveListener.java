/*
 * Receives each RTP payload from RtpTrans, already decrypted when it was sent encrypted.
 */
package com.eldanex.commerce.sdk.room.rtp;

public interface RtpReceiveListener {

    void onReceiveRtpData(byte[] datas);

}
