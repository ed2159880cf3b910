/*
 * Decodes a video configuration: an ID, six int parameters from codec type to quality, then a
 * length-prefixed UTF-16LE detail string. hashCode and equals cover the same nine fields, so
 * records decoded from identical bytes compare equal and hash alike.
 */
package com.eldanex.commerce.sdk.room.pack.rrdc;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RRDC_VIDEO_CONFIG_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64ID;
	public int m_lCodeType;
	public int m_lFrameWidth;
	public int m_lFrameHeight;
	public int m_lColorSpace;
	public int m_lFramesPerSec;
	public int m_lVideoQuality;
	public int m_wLen;
	public String m_wzDetail;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64ID = buf.readLong();
		m_lCodeType = buf.readInt();
		m_lFrameWidth = buf.readInt();
		m_lFrameHeight = buf.readInt();
		m_lColorSpace = buf.readInt();
		m_lFramesPerSec = buf.readInt();
		m_lVideoQuality = buf.readInt();
		// The short counts UTF-16 code units, and doubling gives bytes. A prefix of 3 reads 6
		// bytes into a 3-character detail.
		m_wLen = (buf.readShort() * 2);
		// A negative doubled length is rejected before allocation.
		if (m_wLen < 0) {
			throw new IOException("invalid length: " + m_wLen);
		}
		byte[] nameByte = new byte[m_wLen];
		buf.read(nameByte, 0, m_wLen);
		m_wzDetail = new String(nameByte, "UTF-16LE");
	}

	@Override
	public int hashCode() {
		// Folds the long ID into an int plus 31, then mixes in each int field and the detail hash
		// with a factor of 31. A null detail adds 0.
		return (((((((((int) (this.m_i64ID ^ this.m_i64ID >>> 32) + 31) * 31 + this.m_lCodeType) * 31 + this.m_lColorSpace) * 31 + this.m_lFrameHeight) * 31 + this.m_lFrameWidth) * 31
				+ this.m_lFramesPerSec) * 31 + this.m_lVideoQuality) * 31 + this.m_wLen) * 31 + (this.m_wzDetail == null ? 0 : this.m_wzDetail.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// z stays true unless a check finds a difference. The chain stops at the first unequal
		// field.
		boolean z = true;
		if (this == obj) {
			z = true;
		} else if (obj == null) {
			z = false;
		} else if (getClass() != obj.getClass()) {
			// The classes must match exactly, so a subclass instance is never equal.
			z = false;
		} else {
			STRU_RRDC_VIDEO_CONFIG_INFO other = (STRU_RRDC_VIDEO_CONFIG_INFO) obj;
			if (this.m_i64ID != other.m_i64ID) {
				z = false;
			} else if (this.m_lCodeType != other.m_lCodeType) {
				z = false;
			} else if (this.m_lColorSpace != other.m_lColorSpace) {
				z = false;
			} else if (this.m_lFrameHeight != other.m_lFrameHeight) {
				z = false;
			} else if (this.m_lFrameWidth != other.m_lFrameWidth) {
				z = false;
			} else if (this.m_lFramesPerSec != other.m_lFramesPerSec) {
				z = false;
			} else if (this.m_lVideoQuality != other.m_lVideoQuality) {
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
