package com.eldanex.commerce.sdk.cmdHandler.pack;

/*
 * 玩家获取系统赠送的礼物
 */
public class STRU_CAS_CL_PACKAGE_RQ {

	
	/*
	 * 领取索引
	 */
	public int index;
	
	/*
	 * 说明描述
	 */
	public String des;
	
	/*
	 * 标识是否是背包礼物
	 */
	public boolean isFlag;
}
