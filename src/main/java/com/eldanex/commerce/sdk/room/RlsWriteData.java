/*
 * Builds outgoing room message packets as byte arrays. Each starts with a short message code (321,
 * 341, 343, 351, 315, 335, 347) and then writes its fields in a fixed order into a ByteBuffer.
 * Strings are encoded as UTF-16LE and prefixed with their length in characters, which is the byte
 * count halved. The methods share no state. Every builder except _335 catches any exception and
 * returns null, so callers must check the result.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.PackConstants;

import java.io.IOException;

public class RlsWriteData implements PackConstants {
	public static final String TAG = "RlsWriteData";

	public byte[] _321(String msg, String srcName, long dstUid,
			String dstName) {
		byte[] szChatFont;

		byte[] bs = null;
		try {
			// A null srcName or dstName throws here, is caught below, and makes the method return
			// null.
			byte[] src_name = srcName.getBytes("UTF-16LE");
			byte[] dst_name = dstName.getBytes("UTF-16LE");
			ByteBuffer buffer = new ByteBuffer();
			buffer.writeShort((short) 321);
			// always 0
			buffer.writeShort((short) 0);
			buffer.writeLong(1);
			buffer.writeLong(dstUid);
			// The prefix counts UTF-16 units, not bytes. For example, "Bob" encodes to 6 bytes and
			// is written as 3. The byte cast keeps only the low 8 bits of the count.
			buffer.writeByte((byte) (src_name.length / 2));
			buffer.write(src_name, 0, src_name.length);
			buffer.writeByte((byte) (dst_name.length / 2));
			buffer.write(dst_name, 0, dst_name.length);
			buffer.writeInt(0);
			buffer.writeInt(0);
			buffer.writeShort((short) 10);
			// szChatFont, padded to 32 bytes
			szChatFont = "宋".getBytes("UTF-16LE");
			// "宋" is one UTF-16 unit, so szChatFont is 2 bytes and 30 zero bytes follow, filling
			// the fixed 32-byte field.
			int padding = 32 - szChatFont.length;
			if (padding > 0) {
				buffer.write(szChatFont, 0, szChatFont.length);
				buffer.write(new byte[padding], 0, padding);
			} else {
				// should not so long
				buffer.write(szChatFont, 0, 32);
			}
			byte[] szChatMsg = msg.getBytes("UTF-16LE");
			// The message length is written as a short, unlike the one-byte name prefixes above.
			buffer.writeShort((short) (szChatMsg.length / 2));
			buffer.write(szChatMsg, 0, szChatMsg.length);
			bs = buffer.toByteArray();
		} catch (Exception e) {
		}

		return bs;
	}

	public byte[] _341(long dstUid, int goodsId, int baseGoodsId,
			int count, String srcName) {

		byte[] bs = null;
		try {
			byte[] src_name = srcName.getBytes("UTF-16LE");
			ByteBuffer buffer = new ByteBuffer();
			buffer.writeShort((short) 341);

			buffer.writeLong(dstUid);
			buffer.writeByte((byte) 0);
			buffer.writeInt(goodsId);
			buffer.writeInt(baseGoodsId);
			buffer.writeInt(count);
			// In this message the name length is a short, not a byte as in _321.
			buffer.writeShort((short) (src_name.length / 2));
			buffer.write(src_name, 0, src_name.length);
			bs = buffer.toByteArray();
		} catch (Exception e) {
		}
		return bs;
	}

	public byte[] _343(long dstUid, long id,
			int baseGoodsId, int count, String srcName) {

		byte[] bs = null;
		try {
			byte[] src_name = srcName.getBytes("UTF-16LE");
			ByteBuffer buffer = new ByteBuffer();
			buffer.writeShort((short) 343);
			buffer.writeLong(dstUid);
			buffer.writeLong(id);
			buffer.writeInt(baseGoodsId);
			buffer.writeInt(count);
			// The layout matches _341 except that a long id replaces the zero byte and the int
			// goodsId.
			buffer.writeShort((short) (src_name.length / 2));
			buffer.write(src_name, 0, src_name.length);
			bs = buffer.toByteArray();
		} catch (Exception e) {

		}
		return bs;

	}

	public byte[] _351(long dstUid, short m_wType, int count) {

		byte[] bs = null;
		try {
			ByteBuffer buffer = new ByteBuffer();
			buffer.writeShort((short) 351);
			buffer.writeLong(dstUid);
			buffer.writeShort(m_wType);
			buffer.writeInt(count);
			// Two zero longs close the packet.
			buffer.writeLong(0);
			buffer.writeLong(0);
			bs = buffer.toByteArray();
		} catch (Exception e) {

		}
		return bs;

	}

	public byte[] _315(String nickName) {

		byte[] bs = null;
		try {
			byte[] name = nickName.getBytes("UTF-16LE");
			int name_len = name.length;
			// dataSize covers the one-byte length prefix plus the name bytes. For example, "Ann"
			// gives 1 + 6 = 7.
			int dataSize = 1 + name_len;
			ByteBuffer buffer = new ByteBuffer();
			buffer.writeShort((short) 315);
			buffer.writeShort((short) 0);
			buffer.writeShort((short) dataSize);
			buffer.writeByte((byte) (name_len / 2));
			buffer.write(name, 0, name_len);
			buffer.writeLong(0);
			buffer.writeLong(0);
			buffer.writeLong(0);
			bs = buffer.toByteArray();
		} catch (Exception e) {

		}
		return bs;

	}
	
	/**
	 * Returns the ByteBuffer itself rather than a byte array, so the caller converts it.
	 * IOException from the writes propagates instead of being caught. index is cast to its low
	 * byte.
	 */
	public ByteBuffer _335(int index) throws IOException {
        ByteBuffer buffer = new ByteBuffer();
        buffer.writeShort((short) 335);
        buffer.writeByte((byte) index);
        buffer.writeByte((byte) 0);
        buffer.writeInt(0);
        return buffer;
    }
	
	public byte[] _347(String msg, String srcName,long dstUid) {
		byte[] szChatFont;
		
		byte[] bs = null;
		try {
			byte[] src_name = srcName.getBytes("UTF-16LE");
			byte[] szChatMsg = msg.getBytes("UTF-16LE");
			// These goods values are fixed here, not taken from the parameters.
			long m_iFlyCardBaseID=6004;
			long m_i64GoodsID=4690;
			ByteBuffer buffer = new ByteBuffer();
			buffer.writeShort((short) 347);
			buffer.writeLong(dstUid);
			buffer.writeByte((byte) 0);
            buffer.writeByte((byte) 0);
            buffer.writeByte((byte) 0);
            buffer.writeLong(0);
            buffer.writeShort((short) 1);//数量
            // The goods id is written before the base id, the reverse of the local declaration
            // order.
            buffer.writeLong(m_i64GoodsID);
            buffer.writeLong(m_iFlyCardBaseID);
            buffer.writeLong(0);
            buffer.writeLong(0);
            // As in _321, the sender name gets a one-byte character count. The font and message
            // fields then follow the same layout as _321.
            buffer.writeByte((byte)(src_name.length / 2)); 
			
			buffer.write(src_name, 0, src_name.length);
            
			buffer.writeInt(0);
			buffer.writeInt(0);
			buffer.writeShort((short) 10);
			// szChatFont, padded to 32 bytes
			szChatFont = "宋".getBytes("UTF-16LE");
			int padding = 32 - szChatFont.length;
			if (padding > 0) {
				buffer.write(szChatFont, 0, szChatFont.length);
				buffer.write(new byte[padding], 0, padding);
			} else {
				// should not so long
				buffer.write(szChatFont, 0, 32);
			}
			buffer.writeShort((short) (szChatMsg.length / 2));
			buffer.write(szChatMsg, 0, szChatMsg.length);
			bs = buffer.toByteArray();
		} catch (Exception e) {
		}

		return bs;
	}
}
