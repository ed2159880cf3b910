/*
 * Wraps a V3 gift notification by reference and adds the two users' photo counts as shorts.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID_V4  implements Serializable {

	private static final long serialVersionUID = 1000010L;
	public STRU_CL_CAS_PRESENT_GOODS_ID_V3 goodsV3;
	public short m_wSrcPhotoNum;  // 送礼人的照片数量
    public short m_wDesPhotoNum;  //收礼人的照片数量

	


}
