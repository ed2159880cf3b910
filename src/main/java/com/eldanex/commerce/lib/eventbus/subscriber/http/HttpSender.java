/*
 * Abstract sender with send and cancel hooks. Subclasses publish HttpResponseMode results through
 * the package-private postEvent, which posts them on the EventBusManager singleton.
 */
package com.eldanex.commerce.lib.eventbus.subscriber.http;

import com.eldanex.commerce.lib.eventbus.EventBusManager;

/**
 * http请求的发送者，负责处理服务器的具体逻辑。
 * 
 */
public abstract class HttpSender
{

    public abstract void send(HttpRequestMode requestMode);

    public abstract void cancleEvent(CancleEvent event);

    void postEvent(HttpResponseMode event)
    {
        EventBusManager.getInstance().post(event);
    }

}
