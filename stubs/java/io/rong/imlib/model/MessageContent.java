// Stand-in for RongCloud IMLib's MessageContent (io.rong.imlib.model, IM 2.x): base of every message body
// (the app's GiftRcMessage and the stand-in TextMessage). Subclasses carry a @MessageTag.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
	private UserInfo userInfo;

	/** The body as bytes (the real SDK sends this JSON to the server). */
	public abstract byte[] encode();

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
