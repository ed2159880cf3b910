package com.eldanex.commerce.contant;

/**
 * Constants of the account API.
 */
public interface ApiConstant {
    /**
     * Added to short numeric account ids at login: guagua ids and juhe ids share one number space
     * in separate ranges, and ids below the juhe range are sent as JUHE_UID_PREFIX + id.
     */
    long JUHE_UID_PREFIX = 10000000000L;
}
