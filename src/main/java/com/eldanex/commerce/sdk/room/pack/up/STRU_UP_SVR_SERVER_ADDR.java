/*
 * Reads one server address record, made of a 32-bit IP, a 16-bit port and a 32-bit type, and turns
 * the stored IP into dotted text.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;
import java.net.InetAddress;

public class STRU_UP_SVR_SERVER_ADDR extends BaseStruct {

	private static final long serialVersionUID = 1L;

	public int m_lIp;
	public short m_wPort;
	public int m_lServerType;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_lIp = buf.readInt();
		m_wPort = buf.readShort();
		m_lServerType = buf.readInt();
	}
	public  String getIp(){
		 String ip=null;
		long ipL=	m_lIp;
		byte[] b = {(byte)ipL, (byte)(ipL >> 8), (byte)(ipL >> 16), (byte)(ipL >> 24)};
		// If any exception occurs, the catch leaves ip as null, so callers get null rather than an
		// exception.
		try {
			InetAddress addr=InetAddress.getByAddress(b);
			 ip= addr.getHostAddress();
		} catch (Exception e) {
		}
		return ip;
	}
}
