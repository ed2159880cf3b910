/*
 * Wraps a list of channel user info structures; the list reference is stored as given.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CHS_USER_INFO;

import java.util.List;

public class UpdateLinkAnchorStatus {
    public List<STRU_CL_CHS_USER_INFO> list;

    public UpdateLinkAnchorStatus(List<STRU_CL_CHS_USER_INFO> list) {
        this.list = list;
    }
}
