/*
 * Event object holding one public tag; handlers and senders receive it in their cancel methods.
 */
package com.eldanex.commerce.lib.eventbus.subscriber.http;

/**
 * 用于取消请求的事件
 * 
 */
public class CancleEvent
{

    public Object tag;
}
