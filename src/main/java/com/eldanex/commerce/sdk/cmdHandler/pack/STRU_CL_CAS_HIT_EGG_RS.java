/*
 * Result of an egg hit, with a toString for logging.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public  class STRU_CL_CAS_HIT_EGG_RS implements Serializable
{
	public long	m_i64UserID;
	public int	m_lRoomID;
	public int	m_byResult;				// 0：抽奖成功 １：余额不足 ２：抽奖未开始 ３：抽奖已结束 ４:抽奖时点数不足 ５：中奖但发奖失败 ６：一般性错误
	public double m_dbPrizeMoney;   //中奖奖金
	public int m_lPrizeGrade;     //奖项等级,0:未中奖 1:中奖
	public String  m_szErrInfo;

	/**
	 * Prints grade before prize money, unlike the field order. For example, result 0, grade 1 and
	 * prize 2.5 give ...m_byResult=0, m_lPrizeGrade=1, m_dbPrizeMoney=2.5, m_szErrInfo='null'}
	 * when the error text is null.
	 */
	@Override
	public String toString() {
		return "STRU_CL_CAS_HIT_EGG_RS{" +
				"m_i64UserID=" + m_i64UserID +
				", m_lRoomID=" + m_lRoomID +
				", m_byResult=" + m_byResult +
				", m_lPrizeGrade=" + m_lPrizeGrade +
				", m_dbPrizeMoney=" + m_dbPrizeMoney +
				", m_szErrInfo='" + m_szErrInfo + '\'' +
				'}';
	}
}
