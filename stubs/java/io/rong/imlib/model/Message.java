// Stand-in for RongCloud IMLib's Message (io.rong.imlib.model, IM 2.x): one message of a conversation as kept by the
// in-process store of the stand-in RongIMClient.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public class Message {
	public enum MessageDirection {
		SEND, RECEIVE
	}

	private int messageId;
	private String targetId;
	private Conversation.ConversationType conversationType;
	private MessageContent content;
	private String senderUserId;
	private MessageDirection messageDirection = MessageDirection.SEND;
	private long sentTime;
	private long receivedTime;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message m = new Message();
		m.targetId = targetId;
		m.conversationType = type;
		m.content = content;
		return m;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(Conversation.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	/** The @MessageTag value of the content, or null. */
	public String getObjectName() {
		MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
		return tag == null ? null : tag.value();
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public MessageDirection getMessageDirection() {
		return messageDirection;
	}

	public void setMessageDirection(MessageDirection messageDirection) {
		this.messageDirection = messageDirection;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long sentTime) {
		this.sentTime = sentTime;
	}

	public long getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}
}
