/*
 * Turns a response string into a JSON object and hands it to the parser carried by the request
 * mode.
 */
package com.eldanex.commerce.lib.eventbus.subscriber.http;

import org.json.JSONObject;

/**
 * 解析JSONObject.
 */
public class HttpResultResolve
{

    @SuppressWarnings("unused")
    private static final String Tag = "HttpResultResolve";

    public HttpResultResolve()
    {
    }

    /**
     * 解析方法入口，根据result数据和请求中的IResultParser接口,解析result数据.
     * 
     * @param result
     * @param mode
     * @return IResultParser实现类本身，其中的成员变量被更新。
     * @throws Exception
     */
    public Object resolve(String result, HttpRequestMode mode) throws Exception {
        // The parser is updated in place and returned itself, so the caller reads results from its
        // fields.
        IResultParser parser1 = mode.mParser;
        // A malformed string makes this constructor throw before the parser runs, and the
        // exception propagates to the caller.
        JSONObject JSONResult = new JSONObject(result);
        parser1.resolve(JSONResult);
        return parser1;
    }
}
