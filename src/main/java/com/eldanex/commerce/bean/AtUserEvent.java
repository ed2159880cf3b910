/*
 * Wraps one user id, set at construction; it adds no JSON parsing.
 */
package com.eldanex.commerce.bean;

public class AtUserEvent extends BaseBean {
    public long uid;

    public AtUserEvent(long uid) {
        this.uid = uid;
    }
}
