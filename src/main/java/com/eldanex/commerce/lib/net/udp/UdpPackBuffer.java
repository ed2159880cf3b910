/*
 * Frames a plaintext body into a CV1 datagram and parses one back. pack encrypts with the key and
 * cipher type, then prefixes a 9-byte little-endian header: start flag, reserved byte, sequence
 * number, cipher id, encrypted length and length difference. UnPack reads the cipher id and length
 * from that header and decrypts with the same key, so both peers must hold matching keys.
 */
package com.eldanex.commerce.lib.net.udp;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.encrypt.ProtocolsType;
import com.eldanex.commerce.lib.net.utils.NetTransUtils;

public class UdpPackBuffer {

	// 包标识
	private static final byte[] START_FLAG = { 0x01 };
	// 包头长度
	private static final int HEAD_LENGTH = 8;
	// 最大包长
	private static final short MAX_BODY_LENGTH = 2048;
	// 加密秘钥
	private byte[] key;
	private CipherType cipherType;
	// 包序列号
	private short sequence = (short) (2000 * Math.random());
	/**
	 * Offset of the body in a received packet: the 1-byte flag plus the 8-byte HEAD_LENGTH header.
	 */
	private static int HEADER_ACK_LEN = 9;

	private UdpPackBuffer(byte[] key, CipherType cipherType, ProtocolsType protocolsType) {
		this.key = key;
		this.cipherType = cipherType;
	}

	public static UdpPackBuffer newCProtocolsInstance(byte[] key, CipherType cipherType) {
		return newCProtocolsInstance(key, cipherType, ProtocolsType.CV1);
	}

	public static UdpPackBuffer newCProtocolsInstance(byte[] key, CipherType cipherType, ProtocolsType protocolsType) {
		return new UdpPackBuffer(key, cipherType, protocolsType);
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public void setCipherType(CipherType cipherType) {
		this.cipherType = cipherType;
	}

	public byte[] pack(byte[] buf) throws Exception {
		return pack(buf, this.cipherType);
	}

	/**
	 * CV1，获取封包后的结果
	 * 
	 * @param buf
	 *            包体明文
	 * @param cipherType
	 *            加密类型
	 * @return 封包后的数据
	 */
	public byte[] pack(byte[] buf, CipherType cipherType) throws Exception {
		// The limit applies to the plaintext, so the encrypted body may end up longer than 2048.
		if (buf.length > MAX_BODY_LENGTH) {
			throw new IllegalArgumentException("打包包体长度：" + buf.length + " 超过限制" + MAX_BODY_LENGTH);
		}
		int pos = 0;
		byte[] body = cipherType.encrypt(key, buf);
		byte[] data = new byte[START_FLAG.length + HEAD_LENGTH + body.length];
		System.arraycopy(START_FLAG, 0, data, pos, START_FLAG.length);
		pos += 1;
		data[pos] = 0; // 系统保留
		pos += 1;
		NetTransUtils.writeShort(data, pos, sequence++); // 包序列号
		pos += 2;
		data[pos] = cipherType.id; // 扩充校验和加密算法标识
		pos += 1;
		NetTransUtils.writeShort(data, pos, (short) body.length);// 包体长度（加密后）
		pos += 2;
		// Example: 100 plaintext bytes that encrypt to 112 store 112 at offset 5 and 12 at offset
		// 7.
		NetTransUtils.writeShort(data, pos, (short) (body.length - buf.length));// 加密前后的长度差
		pos += 2;
		System.arraycopy(body, 0, data, pos, body.length);// 包体
		return data;
	}

	/**
	 * CV1，从接收包中获取数据
	 * 
	 * @param buf
	 *            接收到的数据
	 * @return 解密后的包体，数据不足时为null
	 */
	public byte[] UnPack(byte[] buf) throws Exception {
		byte[] msg = null;
		// A packet of 9 bytes or fewer yields null; the body length at offset 5 is read unsigned,
		// and a length larger than the bytes after offset 9 makes arraycopy throw.
		if (buf != null && buf.length > HEADER_ACK_LEN) {
			byte encryVer = 0;
			int dataLen = 0;
			int phraseLen = 0;
			encryVer = buf[4];
			dataLen = NetTransUtils.makeShort(buf, 5);
			phraseLen = HEADER_ACK_LEN;
			byte[] data = new byte[dataLen];
			System.arraycopy(buf, phraseLen, data, 0, dataLen);
			// 解密
			CipherType ct = CipherType.getCipherType(encryVer);
			msg = ct.decrypt(key, data);
		}
		return msg;
	}
}
