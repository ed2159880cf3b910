// Stand-in for an obfuscated build of the Weibo SDK's WeiboAuthListener (com.sina.weibo.sdk.a.d): sign-in result.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
	void onComplete(Bundle values);

	void onWeiboException(RuntimeException e);

	void onCancel();
}
