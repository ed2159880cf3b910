/*
 * Carries one int count; Java computes its serialVersionUID from the class shape.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_DUMMY_INFO_LIST_ID implements Serializable {

	public int m_lDummyCount;//假人的数量
}
