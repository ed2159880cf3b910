/*
 * Adds three long extension parameters to the version-2 ask-action request. Its only constructor
 * shares the V2 object's three references rather than cloning them, so the extensions start at 0,
 * and a null argument throws NullPointerException.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_ASK_ACTION_RQ_V3  extends STRU_CL_CAS_ASK_ACTION_RQ_V2 implements Serializable{
	private static final long serialVersionUID = 1000014L;
	
    public long	m_i64ExtendPara1;
    public long m_i64ExtendPara2;
    public long m_i64ExtendPara3;
	
    public STRU_CL_CAS_ASK_ACTION_RQ_V3(STRU_CL_CAS_ASK_ACTION_RQ_V2 rq_v2) {
    	this.actionRQ = rq_v2.actionRQ;
    	this.srcUser = rq_v2.srcUser;
    	this.desUser = rq_v2.desUser;
    	
    }
}
