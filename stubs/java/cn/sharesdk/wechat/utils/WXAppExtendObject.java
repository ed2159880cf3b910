// Stand-in for ShareSDK's WXAppExtendObject (cn.sharesdk.wechat.utils): app-extension media object with its extra info.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
