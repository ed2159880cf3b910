package com.eldanex.commerce.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * IM message telling the peer of a private chat that gifts were sent to them (text such as
 * "我送你\n玫瑰*3\n快来撩我吧"). Sent by ImGiftMsgManager, drawn by GiftRcMessageProvider.
 * On the wire it is the JSON {"content": text}.
 */
@MessageTag(value = "GG:GiftMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class GiftRcMessage extends MessageContent {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private String content;

	private GiftRcMessage() {
	}

	/**
	 * Builds the message from its wire form (used by the IM when one arrives).
	 */
	public GiftRcMessage(byte[] data) {
		String json = data == null ? "" : new String(data, UTF8);
		try {
			JSONObject obj = new JSONObject(json);
			content = obj.optString("content");
		} catch (JSONException e) {
			content = json;
		}
	}

	public GiftRcMessage(Parcel in) {
		content = in.readString();
	}

	public static GiftRcMessage obtain(String content) {
		GiftRcMessage message = new GiftRcMessage();
		message.content = content;
		return message;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public byte[] encode() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("content", content == null ? "" : content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString().getBytes(UTF8);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
	}

	public static final Parcelable.Creator<GiftRcMessage> CREATOR = new Parcelable.Creator<GiftRcMessage>() {
		@Override
		public GiftRcMessage createFromParcel(Parcel source) {
			return new GiftRcMessage(source);
		}

		@Override
		public GiftRcMessage[] newArray(int size) {
			return new GiftRcMessage[size];
		}
	};
}
