/*
 * Abstract base for handling request modes, response modes and cancel events. Subclasses implement
 * the three abstract methods and publish any object through postEvent, which forwards it to the
 * EventBusManager singleton.
 */
package com.eldanex.commerce.lib.eventbus.subscriber.http;

import com.eldanex.commerce.lib.eventbus.EventBusManager;

/**
 * 处理服务器返回的数据
 */
public abstract class HttpHandler
{

    public abstract void handle(HttpRequestMode requestMode);

    public abstract void HandleResponse(HttpResponseMode responseMode);

    public abstract void handleCancleEvent(CancleEvent event);

    protected void postEvent(Object event)
    {
        EventBusManager.getInstance().post(event);
    }

}
