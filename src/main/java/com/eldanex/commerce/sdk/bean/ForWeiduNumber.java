package com.eldanex.commerce.sdk.bean;

/**
 * 个人转发
 */
public class ForWeiduNumber {

}
