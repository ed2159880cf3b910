// Stand-in for RongCloud's TextMessage (io.rong.message, IM 2.x): a plain text message body, for the app's chat screen.
package io.rong.message;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
	private String content;
	private String extra;

	public TextMessage(byte[] data) {
		this.content = data == null ? "" : new String(data, Charset.forName("UTF-8"));
	}

	private TextMessage(String content) {
		this.content = content;
	}

	public static TextMessage obtain(String text) {
		return new TextMessage(text);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public byte[] encode() {
		// Here the body is the bare UTF-8 text and extra is dropped. RongCloud's TextMessage
		// encodes content and extra as a JSON object.
		return (content == null ? "" : content).getBytes(Charset.forName("UTF-8"));
	}
}
