/*
 * Frames a payload for the TCP link. It encrypts the body with the chosen cipher and key, then
 * wraps it in a 3-byte start flag, an 8-byte little-endian header and a 3-byte end flag. The
 * header holds the protocol version, a per-instance sequence number, the cipher id, the encrypted
 * length and how much encryption grew the body. TcpReceiveThread reads this header layout back and
 * decrypts with the key held here.
 */
package com.eldanex.commerce.lib.net.tcp;

import com.eldanex.commerce.lib.encrypt.CipherType;
import com.eldanex.commerce.lib.encrypt.ProtocolsType;

/**
 * 
 * @Description: C域TCP协议打包
 * 
 */
public class TcpPackBuffer {
	public byte[] key;
	private CipherType cipherType;
	private final ProtocolsType protocolsType;
	/**
	 * Starts at a random value from 0 to 1999 and goes up by one for each packed frame, wrapping
	 * as a short.
	 */
	private short sequence;

	private TcpPackBuffer(byte[] key, CipherType cipherType, ProtocolsType protocolsType) {
		this.sequence = (short) (Math.random() * 2000);
		this.key = key;
		this.cipherType = cipherType;
		this.protocolsType = protocolsType;
	}
	
	public static TcpPackBuffer newCProtocolsInstance(byte[] key, CipherType cipherType){
		return newCProtocolsInstance(key, cipherType,ProtocolsType.CV1);
	}

	public static TcpPackBuffer newCProtocolsInstance(byte[] key, CipherType cipherType,ProtocolsType protocolsType){
		return new TcpPackBuffer(key, cipherType,protocolsType);
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public void setCipherType(CipherType cipherType) {
		this.cipherType = cipherType;
	}

	public byte[] pack(byte[] bs) throws Exception {
		return pack(bs, cipherType);
	}

	public byte[] pack(byte[] bs, CipherType cipherType) throws Exception {
		// The limit applies to the plaintext, before encryption.
		if (bs.length > MAX_BODY_LENGTH) {
			throw new IllegalArgumentException("打包包体长度：" + bs.length + " 超过限制"+ MAX_BODY_LENGTH);
		}
		final byte[] body = cipherType.encrypt(key, bs);// 加密后的包体
		// Example: a 100-byte body that encrypts to 112 bytes gives 3 + 8 + 112 + 3 = 126 bytes.
		final byte[] resultPack = new byte[START_FLAG.length + HEAD_LENGTH + body.length + END_FLAG.length];
		int index = 0;
		System.arraycopy(START_FLAG, 0, resultPack, index, START_FLAG.length);
		index = START_FLAG.length;
		resultPack[index] = protocolsType.version;
		index = index + 1;
		TcpTransUtils.writeShort(resultPack, index, sequence++);// sequence
		index = index + 2;
		resultPack[index] = cipherType.id;
		index = index + 1;
		TcpTransUtils.writeShort(resultPack, index, (short) body.length);// 加密后包体长度
		index = index + 2;
		// Encrypted length minus plain length, which is 12 in the example above.
		TcpTransUtils.writeShort(resultPack, index, (short)(body.length - bs.length));// 差分长度
		index = index + 2;
		System.arraycopy(body, 0, resultPack, index, body.length);
		index = index + body.length;
		System.arraycopy(END_FLAG, 0, resultPack, index, END_FLAG.length);
		return resultPack;
	}

	/**
	 * Version 1 + sequence 2 + cipher id 1 + body length 2 + difference length 2.
	 */
	private static final int HEAD_LENGTH = 8;
	private static final short MAX_BODY_LENGTH = 2048;
	private static final byte[] START_FLAG = { 0x3, 0x2, 0x1 };
	private static final byte[] END_FLAG = { 0x6, 0x5, 0x4 };
}
