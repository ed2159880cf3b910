/*
 * Serializable lucky-win record with three int fields, amount, multiple and times, and a toString
 * that prints all three.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_SVR_LUCKY_WIN_INFO implements Serializable {

	private static final long serialVersionUID = 1L;
	public int		m_lAmout;
	public int		m_lMultiple;
	public int          m_lTimes;
	
	@Override
	public String toString() {
		return "STRU_SVR_LUCKY_WIN_INFO{" +
				"m_lAmout=" + m_lAmout +
				", m_lMultiple=" + m_lMultiple +
				", m_lTimes=" + m_lTimes +
				'}';
	}
}
