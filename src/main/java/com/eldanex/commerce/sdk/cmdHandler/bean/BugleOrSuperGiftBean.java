/*
 * Wraps either a bugle message or a super-gift packet under one type so both kinds can be handled
 * through one class; each constructor sets type and one payload, leaving the other payload field
 * null.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CQS_NEW_BUGLE_ID_MOBILE;

import java.io.Serializable;

public class BugleOrSuperGiftBean implements Serializable{
    
    
    /**
     * Set by the caller; the bean does not check that it agrees with which payload field is
     * filled.
     */
    public int type;
    public STRU_CL_CQS_NEW_BUGLE_ID_MOBILE bugle;
    public STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS superGift;
    
    public BugleOrSuperGiftBean(int type , STRU_CL_CQS_NEW_BUGLE_ID_MOBILE bugle)
    {
        this.type = type;
        this.bugle = bugle;
    }
    
    public BugleOrSuperGiftBean(int type , STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS superGift)
    {
        this.type = type;
        this.superGift = superGift;
    }
}
