/*
 * Adds three long extension parameters to the version-2 ask-action reply. The constructor shares,
 * not clones, the V2 object's three references, and the extensions start at 0.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_ASK_ACTION_RS_V3 extends STRU_CL_CAS_ASK_ACTION_RS_V2  implements Serializable {

	private static final long serialVersionUID = 1000014L;
	
	public long m_i64ExtendPara1;

	public long m_i64ExtendPara2;
	
	public long m_i64ExtendPara3;
	
	public STRU_CL_CAS_ASK_ACTION_RS_V3(STRU_CL_CAS_ASK_ACTION_RS_V2 rs_v2) {
    	this.actionRS = rs_v2.actionRS;
    	this.sendUser = rs_v2.sendUser;
    	this.receiveUser = rs_v2.receiveUser;
    	
    }
}
