/*
 * Holds one RTP packet in a byte array and reads or writes header fields by bit mask and fixed
 * offset: flags and CSRC count in byte 0, marker and payload type in byte 1, then sequence,
 * timestamp and sync source at 2, 4 and 8. Header size covers CSRCs and any extension. Payload
 * size is a separate field, and every frame length relies on it.
 */
package com.eldanex.commerce.lib.net.rtp;

import java.io.IOException;

public class RtpDataFrame implements RTPConstants {

	/**
	 * Packet bytes from offset 0: header, CSRC list, optional extension, then payload.
	 */
	protected byte[] m_pFrameBuff;
	protected int m_nDataBuffLen;
	protected int m_nPayloadSize;
	/**
	 * False when the buffer is a caller's array wrapped without copying.
	 */
	protected boolean m_bSelfMalloc;

	public RtpDataFrame() {
		this(1152);
	}

	public RtpDataFrame(int nDataSize) {
		// 预留16字节。
		m_nDataBuffLen = nDataSize + 16;
		m_pFrameBuff = new byte[m_nDataBuffLen];
		m_bSelfMalloc = true;

		// Sets the top two bits, which GetVersion reads back as 3; padding, extension and CSRC
		// count start cleared.
		m_pFrameBuff[0] = (byte) 0xC0; // RTP协议默认版本号

		m_nPayloadSize = 0;
	}

	/**
	 * Header bytes must already be valid: with no extension and no CSRCs, nDataLen 172 gives
	 * payload 160.
	 */
	public RtpDataFrame(byte[] pDataBuff, int nBuffLen, int nDataLen) {
		m_nDataBuffLen = nBuffLen;
		m_pFrameBuff = pDataBuff;
		// 负载长度 = 数据长度 - 头长度
		m_nPayloadSize = nDataLen - GetHeaderSize();
		m_bSelfMalloc = false;
	}

	/**
	 * Grows only, copying header plus payload into the new array; a smaller request leaves the
	 * buffer as is, and the result is always true.
	 */
	public boolean MallocFrameBuff(int nBuffLength) {
		if (m_nDataBuffLen < nBuffLength) {
			byte[] pBuffPtr = new byte[nBuffLength];
			System.arraycopy(m_pFrameBuff, 0, pBuffPtr, 0, GetFrameDataLen());
			m_nDataBuffLen = nBuffLength;
			m_pFrameBuff = pBuffPtr;
			m_bSelfMalloc = true;
		}
		return true;
	}

	public int GetVersion() {
		return (m_pFrameBuff[0] >> 6) & 0x3;
	}

	// 填充标志，表明其后有填充数据
	public boolean GetFillMark() {
		return (m_pFrameBuff[0] & 0x20) != 0;
	}

	// 设置填充标志
	public void SetFillMark(boolean abFill) {
		if (abFill)
			m_pFrameBuff[0] |= 0x20;
		else
			m_pFrameBuff[0] &= (byte) 0xdf;
	}

	public byte GetExDataLen() {
		// The byte just after the payload is read as the padding count, so the payload size must
		// be set first.
		if (GetFillMark()) {
			int nFrameDataLen = GetHeaderSize() + GetPayloadSize();
			try {
				return BufUtils.readByte(m_pFrameBuff, nFrameDataLen);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public boolean GetMarker() {
		return (m_pFrameBuff[1] & 0x80) != 0;
	}

	public void SetMarker(boolean m) {
		if (m)
			m_pFrameBuff[1] |= 0x80;
		else
			m_pFrameBuff[1] &= 0x7f;
	}

	public int getPayloadType() {
		return m_pFrameBuff[1] & 0x7f;
	}

	/**
	 * Keeps the marker bit; t must fit in 0..127 or it spills into the marker.
	 */
	public void SetPayloadType(int t) {
		m_pFrameBuff[1] &= 0x80;
		m_pFrameBuff[1] |= t;
	}

	public short GetSequenceNumber() {
		// Returns -1 after printing the stack trace if the read fails.
		short readShort = -1;
		try {
			readShort = BufUtils.readShort(m_pFrameBuff, 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return readShort;
	}

	public void SetSequenceNumber(short n) {
		BufUtils.writeShort(m_pFrameBuff, n, 2);
	}

	public int GetTimestamp() {
		int readInt = -1;
		try {
			readInt = BufUtils.readInt(m_pFrameBuff, 4);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return readInt;
	}

	public void SetTimestamp(int t) {
		BufUtils.writeInt(m_pFrameBuff, t, 4);
	}

	public int GetSyncSource() {
		int readInt = -1;
		try {
			readInt = BufUtils.readInt(m_pFrameBuff, 8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return readInt;
	}

	public void SetSyncSource(int s) {
		BufUtils.writeInt(m_pFrameBuff, s, 8);
	}

	public int GetContribSrcCount() {
		return this.m_pFrameBuff[0] & 0xf;
	}

	/**
	 * nCscCount must be 0..15, as only the low four bits are cleared first.
	 */
	public void SetContribSrcCount(int nCscCount) {
		this.m_pFrameBuff[0] &= 0xf0;
		this.m_pFrameBuff[0] |= nCscCount;
	}

	/*
	 * Does not check for validity! Check if idx < CSRC count
	 */
	public int GetContribSource(int idx) {
		// Entry idx sits at 12 + 4*idx, so idx 2 reads from offset 20.
		int readInt = -1;
		try {
			readInt = BufUtils.readInt(m_pFrameBuff, idx * 4 + 12);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return readInt;
	}

	public void SetContribSource(int idx, int src) {
		BufUtils.writeInt(m_pFrameBuff, src, idx * 4 + 12);
	}

	// 扩展头标志
	public boolean GetExtendMark() {
		return (m_pFrameBuff[0] & 0x10) != 0;
	}

	// 扩展头标志
	public void SetExtendMark(boolean ext) {
		if (ext)
			m_pFrameBuff[0] |= 0x10;
		else
			m_pFrameBuff[0] &= (byte) 0xef;
	}

	// 扩展头中制定的行类 ID
	public void SetExtProfile(short nExtProfile) {
		// Extension starts right after the CSRC list: profile at 12 + 4*count, length at +2, data
		// at +4.
		int pos = (this.GetContribSrcCount() << 2) + 12;
		BufUtils.writeShort(m_pFrameBuff, nExtProfile, pos);
	}

	// 扩展头中制定的行类 ID
	public short GetExtProfile() {
		short readShort = -1;
		try {
			readShort = BufUtils.readShort(m_pFrameBuff, (this.GetContribSrcCount() << 2) + 12);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return readShort;
	}

	// 扩展头中扩展数据结构的长度
	public void SetExtProLen(short nExtProLen) {
		int pos = (this.GetContribSrcCount() << 2) + 14;
		BufUtils.writeShort(m_pFrameBuff, nExtProLen, pos);
	}

	// 扩展头中扩展数据结构的长度
	public short GetExtProLen() {
		short readShort = -1;
		try {
			readShort = BufUtils.readShort(m_pFrameBuff, (this.GetContribSrcCount() << 2) + 14);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return readShort;
	}

	// 拷贝扩展头中的扩展数据
	public void CopyExtProData(byte[] pExtProData, short anDataLen) {
		System.arraycopy(m_pFrameBuff, (this.GetContribSrcCount() << 2) + 16, pExtProData, 0, anDataLen);
	}

	public short GetExtProData(byte[] pExtProData, short nBuffLen) {
		// Copies only when nBuffLen covers the stored extension length, and returns 0 either way.
		if (nBuffLen >= GetExtProLen()) {
			System.arraycopy(m_pFrameBuff, (this.GetContribSrcCount() << 2) + 16, pExtProData, 0, GetExtProLen());
		}
		return 0;
	}

	public int GetHeaderSize() {
		int nRet = 0;
		if (!GetExtendMark())
			nRet = (this.GetContribSrcCount() << 2) + 12;
		else
			try {
				// Extension length counts bytes: CSRC count 1 and length 8 give 8 + 16 + 4 = 28,
				// against 16 with no extension.
				nRet = BufUtils.readShort(m_pFrameBuff, (this.GetContribSrcCount() << 2) + 14) + 16
						+ (this.GetContribSrcCount() << 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		return nRet;
	}

	public int GetPayloadSize() {
		return m_nPayloadSize;
	}

	public void SetPayloadSize(short sPayloadSize) {
		m_nPayloadSize = sPayloadSize;
	}

	public byte[] GetPayloadPtr() {
		int headLen = GetHeaderSize();
		// Copies through the end of the array, so unused capacity past the payload comes along;
		// getShrinkedData trims to header plus payload.
		int dataLen = m_pFrameBuff.length - headLen;
		byte datas[] = new byte[dataLen];
		System.arraycopy(m_pFrameBuff, headLen, datas, 0, dataLen);
		return datas;
	}

	public byte[] GetFramePtr() {
		return m_pFrameBuff;
	}

	// 获取帧的全部数据长度
	public int GetFrameDataLen() {
		return GetHeaderSize() + GetPayloadSize();
	}

	public int GetFrameBuffLen() {
		return m_nDataBuffLen;
	}
	
	public byte[] getShrinkedData(){
		int len = GetFrameDataLen();
		byte[]data  = new byte[len];
		System.arraycopy(m_pFrameBuff, 0, data, 0, len);
		return data;
	}
}
