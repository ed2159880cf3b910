/*
 * Packs a payload into the 9-byte-header layout shown below, encrypting it with a CipherType and
 * key, and reverses this on receipt. pack checks the plaintext size, encrypts, then writes flag,
 * zero byte, sequence number, cipher id, body length and ciphertext-minus-plaintext length before
 * the body. UnPack reads only the cipher id and body length, bounds-checks that length and
 * decrypts with the cipher named in the packet. The key and default cipher can be replaced through
 * the setters.
 */
package com.eldanex.commerce.sdk.room.rtp;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.encrypt.ProtocolsType;

/**
 * UDP协议打包及拆包<br/>
 * <p/>
 * <pre>
 * ==================数据包===================
 * [0]      起始标志（1字节）
 * [1]      固定为0（1字节）
 * [2-3]    包序号（2字节）
 * [4]      密码标识（1字节）
 * [5-6]    数据长度（2字节）
 * [7-8]    填充位长度（2字节）
 * [9-...]  数据
 * </pre>
 */
public class UdpPackBuffer {

    private byte[] key;
    private CipherType cipherType;

    /**
     * 起始标示<br/>
     */
    private static final byte[] START_FLAG = new byte[]{0x01};

    /**
     * 数据打包最大长度
     */
    private static final short MAX_BODY_LENGTH = 2048;

    /**
     * 包序号
     */
    private short sequence;


    /**
     * 头大小
     */
    private static final int HEAD_LENGTH = 8;

    /**
     * V1头大小确认包大小
     */
    private static int HEADER_ACK_LEN = START_FLAG.length + HEAD_LENGTH;

    private UdpPackBuffer(byte[] key, CipherType cipherType, ProtocolsType protocolsType) {
        this.key = key;
        this.cipherType = cipherType;
        // Starts in 0..1999; each pack post-increments it, and the short wraps from 32767 to
        // -32768.
        sequence = (short) (Math.random() * 2000);

    }

    public static UdpPackBuffer newCProtocolsInstance(byte[] key, CipherType cipherType, ProtocolsType protocolsType) {
        return new UdpPackBuffer(key, cipherType, protocolsType);
    }

    /**
     * 获取UDP对象
     *
     * @param key
     * @param cipherType
     * @return
     */
    public static UdpPackBuffer newCProtocolsInstance(byte[] key, CipherType cipherType) {
        return newCProtocolsInstance(key, cipherType, ProtocolsType.CV1);
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setCipherType(CipherType cipherType) {
        this.cipherType = cipherType;
    }

    /**
     * 将需要发送的数据打包为udp格式数据包
     *
     * @param bs
     * @return
     * @throws Exception
     * @see this#pack(byte[], CipherType)
     */
    public byte[] pack(byte[] bs) throws Exception {
        return pack(bs, cipherType);
    }

    /**
     * 将需要发送的数据打包为udp格式数据包<br/>
     *
     * @param bs         明文
     * @param cipherType 加密方式
     * @return 打包后数据
     * @throws Exception 超过数据包最大长度
     */
    public byte[] pack(byte[] bs, CipherType cipherType) throws Exception {
        // The 2048 limit applies to the plaintext; the encrypted body and the whole packet, 9
        // bytes more, may be larger.
        if (bs.length > MAX_BODY_LENGTH) {
            throw new IllegalArgumentException("打包包体长度：" + bs.length + " 超过限制" + MAX_BODY_LENGTH);
        }
        // Encryption runs before the header is built because the header records the ciphertext
        // length.
        byte[] bodyBytes = cipherType.encrypt(key, bs);

        byte[] packBytes = new byte[START_FLAG.length + HEAD_LENGTH + bodyBytes.length];
        int index = 0;
        // 写启动标示
        System.arraycopy(START_FLAG, 0, packBytes, index, START_FLAG.length);
        // [1] 固定为0
        index = 1;
        packBytes[index] = (byte) 0x00;
        // [2] 包序号 2d
        index = 2;
        // Each call uses up one sequence number whether or not the packet is sent.
        NetUtils.writeShort(packBytes, index, sequence++);
        // [3] 密码标识
        index = 4;
        packBytes[index] = cipherType.id;
        // [4] 数据长度 2d
        index = 5;
        NetUtils.writeShort(packBytes, index, (short) bodyBytes.length);
        // [5] 填充位长度（加密后数据长度与明文长度之差）
        index = 7;
        // Example: 100 plaintext bytes encrypted to 112 give a body length of 112 and a padding
        // field of 12.
        NetUtils.writeShort(packBytes, index, (short) (bodyBytes.length - bs.length));
        // [6] 数据body
        index = 9;
        System.arraycopy(bodyBytes, 0, packBytes, index, bodyBytes.length);
        return packBytes;
    }


    /**
     * 将收到的数据按udp协议拆解并解密<br/>
     * <p/>
     * 如果包长度不足返回null,否则返回解密后的数据
     *
     * @param data
     * @return
     * @throws Exception 解密失败
     */
    public byte[] UnPack(byte[] data) throws Exception {
        byte[] bs = null;
        // Needs more than 9 bytes, so at least one body byte after the header; null or shorter
        // input yields null.
        if (data != null && data.length > HEADER_ACK_LEN) {
            int index = 4; // 第5位
            byte encryType = data[index];
            index = 5;
            // The sequence and padding fields are not read; the body length alone decides how many
            // bytes are decrypted.
            int encryDataLen = NetUtils.makeShort(data, index);
            index = 9; // 9位数据体
            // Rejects a negative length or one running past the received bytes: a 20-byte packet
            // allows at most 11 body bytes, and bytes after the stated length are ignored.
            if (encryDataLen < 0 || encryDataLen > data.length - index) {
                return null;
            }
            byte[] content = new byte[encryDataLen];
            System.arraycopy(data, index, content, 0, encryDataLen);
            // The cipher comes from the packet's id byte, not from this object's cipherType; only
            // the key is taken from the instance.
            CipherType type = CipherType.getCipherType(encryType);
            bs = type.decrypt(key, content);
        }
        return bs;
    }
}
