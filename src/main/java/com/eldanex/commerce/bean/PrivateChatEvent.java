/*
 * Declares no members; all its behaviour comes from BaseBean, and only its type sets it apart.
 */
package com.eldanex.commerce.bean;

public class PrivateChatEvent extends BaseBean {

}
