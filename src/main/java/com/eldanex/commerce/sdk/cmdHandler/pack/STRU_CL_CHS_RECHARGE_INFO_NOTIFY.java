/*
 * Reads a user ID (long) and then a balance (double) from a ByteBuffer; parse prints and swallows
 * any exception.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.Serializable;

public class STRU_CL_CHS_RECHARGE_INFO_NOTIFY implements Serializable {
	public long  m_i64UserID;
	public double m_dbBalance;

	public void parse(ByteBuffer bb) {
		try {
			m_i64UserID = bb.readLong();
			m_dbBalance = bb.readDouble();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
