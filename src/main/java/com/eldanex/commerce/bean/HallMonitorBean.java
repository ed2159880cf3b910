/*
 * Wraps one public int, m_byLoginResult, set by its only constructor.
 */
package com.eldanex.commerce.bean;

public class HallMonitorBean {
    public int m_byLoginResult;

    public HallMonitorBean(int m_byLoginResult) {
        this.m_byLoginResult = m_byLoginResult;
    }
}
