/*
 * Reassembles framed responses from a TCP stream in a 16 KB cache and decodes the body of the
 * first complete frame as rsp_body. Bytes after that frame stay in the cache for the next call.
 */
package com.eldanex.commerce.sdk.room;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.room.navigate.rsp_body;
import com.eldanex.commerce.sdk.room.pack.PackConstants;

import java.io.EOFException;
import java.io.IOException;

public class NavigatePackReader implements PackConstants{

	/** 日志TAG */
	private static final String TAG = "NavigatePackReader";
	// 初始化16*1024buffer

	private byte[] cache = new byte[16 * 1024];
	private int end;

	/**
	 * 帧格式：1字节起始标志、4字节包头长、4字节包体长、包头、包体、1字节结束标志
	 */
	public final rsp_body unpack(byte[] data) throws IOException{

		rsp_body body = null;
		// Data that would overflow the cache discards everything buffered and fails.
		if (data.length > cache.length - end) {
			end = 0;
			throw new IOException("frame data exceeds buffer capacity");
		}
		System.arraycopy(data, 0, cache, end, data.length);
		end += data.length;
		while (end > 0) {
			if (end < 9) {
				// not enough data
				return null;
			}
			// Both lengths are big-endian ints right after the one-byte start flag; a whole frame
			// spans 10 bytes plus both lengths.
			int headLen = readInt(cache, 1);
			int bodyLen = readInt(cache, 5);
			if (headLen < 0 || bodyLen < 0 || 10L + headLen + bodyLen > cache.length) {
				end = 0;
				throw new IOException("invalid frame length, headLen : " + headLen + ", bodyLen : " + bodyLen);
			}
			try {

				if (end < 10 + headLen + bodyLen) {
					// not enough data
					return null;
				}
				LogUtils.d(TAG, "kiwi unpack headLen : "+headLen+", bodyLen :"+bodyLen);
				byte[] headBuf = new byte[headLen];
				byte[] bodyBuf = new byte[bodyLen];

				System.arraycopy(cache, 9, headBuf, 0, headLen);
				System.arraycopy(cache, 9 + headLen, bodyBuf, 0, bodyLen);

				// Example: headLen 20 and bodyLen 30 give a 60-byte frame; with end at 75 the 15
				// trailing bytes move to index 0.
				int pos = 10 + headLen + bodyLen;
				int remainlength = end - pos;
				if (remainlength > 0) {
					System.arraycopy(cache, pos, cache, 0, remainlength);
				}

				end = remainlength;

				body = rsp_body.ADAPTER.decode(bodyBuf);

				return body;

			} catch (IOException e) {
			    LogUtils.printStackTrace(e, true);
				// A body that fails to decode is dropped; its frame is already removed, so the
				// loop goes on with the next one.
				continue;
			}
		}

		return null;
	}


	private final int readInt(byte[] readBuffer, int pos) throws IOException{
    		if (readBuffer.length < pos + 4)	throw new EOFException();
            // Big-endian: bytes 00 00 01 02 give 258.
            return ((readBuffer[pos] & 0xff) << 24 ) + ((readBuffer[pos + 1] & 0xff) << 16) + ((readBuffer[pos + 2] & 0xff) << 8) + ((readBuffer[pos + 3] & 0xff) << (0));
	}
	
	
}
