/*
 * Empty type with no fields or methods; all it carries is its type.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

public class UserListUpdateEvent {
}
