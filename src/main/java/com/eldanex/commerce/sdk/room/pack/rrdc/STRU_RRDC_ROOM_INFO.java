/*
 * Decodes room information: room, parent, property and owner values as longs, a max user count,
 * then a length-prefixed UTF-16LE name. hashCode and equals cover the same seven fields, so
 * records decoded from identical bytes match as keys.
 */
package com.eldanex.commerce.sdk.room.pack.rrdc;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RRDC_ROOM_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64RoomID;
	public long m_i64ParentRoomID;
	public long m_i64Property;
	public long m_i64OwnUserID;
	public int m_lMaxUserCount;
	public int m_wNameLen;// UNICODE字符串字节数
	public String m_wzName;// UNICODE字符串

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64RoomID = buf.readLong();
		m_i64ParentRoomID = buf.readLong();
		m_i64Property = buf.readLong();
		m_i64OwnUserID = buf.readLong();
		m_lMaxUserCount = buf.readInt();
		// The short is a character count, doubled to bytes, so the stored length is already in
		// bytes. A prefix of 4 reads 8 bytes into a 4-character name.
		m_wNameLen = (buf.readShort() * 2);
		// A negative length is rejected before the array is allocated.
		if (m_wNameLen < 0) {
			throw new IOException("invalid length: " + m_wNameLen);
		}
		byte[] nameByte = new byte[m_wNameLen];
		buf.read(nameByte, 0, m_wNameLen);
		m_wzName = new String(nameByte, "UTF-16LE");
	}

	@Override
	public int hashCode() {
		// Starts from the owner ID folded to an int plus 31, then mixes in each remaining field
		// times 31. A null name contributes 0.
		return (((((((int) (this.m_i64OwnUserID ^ this.m_i64OwnUserID >>> 32) + 31) * 31
				+ (int) (this.m_i64ParentRoomID ^ this.m_i64ParentRoomID >>> 32)) * 31 + (int) (this.m_i64Property ^ this.m_i64Property >>> 32)) * 31
				+ (int) (this.m_i64RoomID ^ this.m_i64RoomID >>> 32)) * 31 + this.m_lMaxUserCount) * 31 + this.m_wNameLen) * 31
				+ (this.m_wzName == null ? 0 : this.m_wzName.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// Starts true. Identity returns true at once, and null or a different class gives false.
		boolean z = true;
		if (this == obj) {
			z = true;
		} else if (obj == null) {
			z = false;
		} else if (getClass() != obj.getClass()) {
			z = false;
		} else {
			STRU_RRDC_ROOM_INFO other = (STRU_RRDC_ROOM_INFO) obj;
			if (this.m_i64OwnUserID != other.m_i64OwnUserID) {
				z = false;
			} else if (this.m_i64ParentRoomID != other.m_i64ParentRoomID) {
				z = false;
			} else if (this.m_i64Property != other.m_i64Property) {
				z = false;
			} else if (this.m_i64RoomID != other.m_i64RoomID) {
				z = false;
			} else if (this.m_lMaxUserCount != other.m_lMaxUserCount) {
				z = false;
			} else if (this.m_wNameLen != other.m_wNameLen) {
				z = false;
			} else if (this.m_wzName == null) {
				if (other.m_wzName != null) {
					z = false;
				}
			} else if (!this.m_wzName.equals(other.m_wzName)) {
				z = false;
			}
		}
		return z;
	}

}
