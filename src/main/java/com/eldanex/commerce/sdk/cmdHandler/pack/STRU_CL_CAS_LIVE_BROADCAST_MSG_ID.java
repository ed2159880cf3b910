/*
 * Names the giving and receiving users of a live broadcast notice by id and nickname, plus an
 * operation type held in a short.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_LIVE_BROADCAST_MSG_ID implements Serializable
{
	  public long m_i64SrcUserID;     //赠送商品方userid
	  public String m_szSrcNickName;    //赠送商品方昵称
	  public long m_i64DstUserID;     //接收商品方userid
	  public String m_szDstNickName;    //接收商品方昵称
	  public short m_wOptType;          //10 直播信息提示
}
