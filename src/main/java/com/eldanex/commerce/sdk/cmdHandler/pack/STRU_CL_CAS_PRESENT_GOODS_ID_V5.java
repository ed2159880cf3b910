/*
 * Extends V4 with a second pair of medal states. The constructor shares V4's goodsV3 reference and
 * copies the photo counts, leaving the new fields at 0.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID_V5 extends STRU_CL_CAS_PRESENT_GOODS_ID_V4 implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public long m_i64SenderEquipState2; //发送人身上佩戴的勋章2
	public long m_i64RecvEquipState2; //接收人身上佩戴的勋章2
	public STRU_CL_CAS_PRESENT_GOODS_ID_V5(STRU_CL_CAS_PRESENT_GOODS_ID_V4 v4) {
		this.goodsV3 = v4.goodsV3;
		this.m_wSrcPhotoNum = v4.m_wSrcPhotoNum;
		this.m_wDesPhotoNum = v4.m_wDesPhotoNum;
	}
	
	


}
