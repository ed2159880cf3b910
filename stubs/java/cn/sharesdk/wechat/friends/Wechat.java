// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends): its NAME, behaving as the stand-in Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
