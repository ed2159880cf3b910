package com.eldanex.commerce.sdk.cmdHandler.pack;

/**
 * STRU_CL_CHS_USER_ADVENTURE_ID
 * 奇胆大冒险
 */
public class STRU_CL_CHS_USER_ADVENTURE_ID {


	public long  m_i64UserID;  		//用户ID
	public long  m_i64SpeakerID;	//主播ID
	public int   m_lSessionKey; 	//session key ***中心给房间分配的Session,调用http接口的参数是连接CLCS使用的验证串。
	public byte  m_byRequireType;	//询问类型
									//0 主播询问跳过价格
									//1 观众询问跳过价格
									//2 主播靓，发起询问
									//3 观众靓，发起询问
	public byte  m_byResult;    	//0:冒险未开始 1:询问结果  2:冒险结束  3:奇胆槽未满
	public byte  m_byStartType;		//0：跳过，1：冒险
	
	/**
	 * Stays null until assigned, unlike obj, which always starts non-null.
	 */
	public String  m_szErrInfo;  	   //录音失败信息
	
	public double m_dbRecvBeanBalanceOfShowing;  // 本次赠送后接受者剩余的豆子余额
	public double m_dbRecvCoinBalanceOfShowing;
	
	/**
	 * Created together with this holder, so it is non-null unless something assigns null to it
	 * later.
	 */
	public STRU_CL_CHS_PRESENT_GOODS_RS  obj  = new STRU_CL_CHS_PRESENT_GOODS_RS();	

}
