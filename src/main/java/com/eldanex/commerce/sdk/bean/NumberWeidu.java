/*
 * Plain mutable holder for one int count, which starts at 0.
 */
package com.eldanex.commerce.sdk.bean;

/**
 * self 未读信息+转发未读信息；
 */
public class NumberWeidu {
    public int number;

}
