/*
 * Declares no members of its own, so it behaves exactly as BaseBean under a distinct type.
 */
package com.eldanex.commerce.bean;

public class ReportDeviceToken extends BaseBean {
}
