/*
 * Decodes an audio configuration: an ID, six int parameters, then a length-prefixed UTF-16LE
 * detail string. hashCode and equals cover the same nine fields, so two records read from
 * identical bytes compare equal and hash alike, and they can serve as map keys or set members.
 */
package com.eldanex.commerce.sdk.room.pack.rrdc;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RRDC_AUDIO_CONFIG_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64ID;
	public int m_lCodeType;
	public int m_lSamplesPerSec;
	public int m_lChannels;
	public int m_lBitsPerSample;
	public int m_lBandWidth;
	public int m_lPerPackTimes;
	public int m_wLen;
	public String m_wzDetail;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64ID = buf.readLong();
		m_lCodeType = buf.readInt();
		m_lSamplesPerSec = buf.readInt();
		m_lChannels = buf.readInt();
		m_lBitsPerSample = buf.readInt();
		m_lBandWidth = buf.readInt();
		m_lPerPackTimes = buf.readInt();
		// The short counts UTF-16 code units, and doubling gives the byte length. A prefix of 5
		// gives 10 bytes, which decode into a 5-character string.
		m_wLen = (buf.readShort() * 2);
		// A negative short would give a negative array size, so it is rejected here first.
		if (m_wLen < 0) {
			throw new IOException("invalid length: " + m_wLen);
		}
		byte[] nameByte = new byte[m_wLen];
		buf.read(nameByte, 0, m_wLen);
		m_wzDetail = new String(nameByte, "UTF-16LE");
	}

	@Override
	public int hashCode() {
		// Folds the long ID into an int, adds 31, then mixes each int field and the detail hash in
		// by multiplying by 31. A null detail adds 0, which matches equals treating two nulls as
		// equal.
		return (((((((((int) (this.m_i64ID ^ this.m_i64ID >>> 32) + 31) * 31 + this.m_lBandWidth) * 31 + this.m_lBitsPerSample) * 31 + this.m_lChannels) * 31 + this.m_lCodeType) * 31
				+ this.m_lPerPackTimes) * 31 + this.m_lSamplesPerSec) * 31 + this.m_wLen) * 31 + (this.m_wzDetail == null ? 0 : this.m_wzDetail.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// z starts true, and only a mismatch sets it false. The chained checks stop at the first
		// differing field.
		boolean z = true;
		if (this == obj) {
			z = true;
		} else if (obj == null) {
			z = false;
		} else if (getClass() != obj.getClass()) {
			// The classes must match exactly, so an instance of a subclass never equals this
			// class.
			z = false;
		} else {
			STRU_RRDC_AUDIO_CONFIG_INFO other = (STRU_RRDC_AUDIO_CONFIG_INFO) obj;
			if (this.m_i64ID != other.m_i64ID) {
				z = false;
			} else if (this.m_lBandWidth != other.m_lBandWidth) {
				z = false;
			} else if (this.m_lBitsPerSample != other.m_lBitsPerSample) {
				z = false;
			} else if (this.m_lChannels != other.m_lChannels) {
				z = false;
			} else if (this.m_lCodeType != other.m_lCodeType) {
				z = false;
			} else if (this.m_lPerPackTimes != other.m_lPerPackTimes) {
				z = false;
			} else if (this.m_lSamplesPerSec != other.m_lSamplesPerSec) {
				z = false;
			} else if (this.m_wLen != other.m_wLen) {
				z = false;
			} else if (this.m_wzDetail == null) {
				if (other.m_wzDetail != null) {
					z = false;
				}
			} else if (!this.m_wzDetail.equals(other.m_wzDetail)) {
				z = false;
			}
		}
		return z;
	}
}
