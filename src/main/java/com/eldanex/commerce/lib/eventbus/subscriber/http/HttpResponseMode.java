/*
 * Package-private pair of the originating request mode and an HttpResponse created with each
 * instance.
 */
package com.eldanex.commerce.lib.eventbus.subscriber.http;

/**
 * 返回服务器的数据
 */
public class HttpResponseMode
{
    HttpRequestMode httpRequestMode;

    HttpResponse httpResponse = new HttpResponse();
}
