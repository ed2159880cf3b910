// Stand-in for RongCloud IMLib's Conversation (io.rong.imlib.model, IM 2.x): a snapshot of one conversation of the
// in-process store (type, peer, latest message, unread count), plus the conversation types.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		NONE(0, "none"),
		PRIVATE(1, "private"),
		DISCUSSION(2, "discussion"),
		GROUP(3, "group"),
		CHATROOM(4, "chatroom"),
		CUSTOMER_SERVICE(5, "customer_service"),
		SYSTEM(6, "system"),
		APP_PUBLIC_SERVICE(7, "app_public_service"),
		PUBLIC_SERVICE(8, "public_service");

		private final int value;
		private final String name;

		ConversationType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}

		public static ConversationType setValue(int value) {
			for (ConversationType t : values()) {
				if (t.value == value) {
					return t;
				}
			}
			return PRIVATE;
		}
	}

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;
	private String portraitUrl;
	private int unreadMessageCount;
	private MessageContent latestMessage;
	private int latestMessageId;
	private String senderUserId;
	private String objectName;
	private long sentTime;
	private long receivedTime;

	public static Conversation obtain(ConversationType type, String targetId, String title) {
		Conversation c = new Conversation();
		c.conversationType = type;
		c.targetId = targetId;
		c.conversationTitle = title;
		return c;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public void setConversationTitle(String conversationTitle) {
		this.conversationTitle = conversationTitle;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	public MessageContent getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(MessageContent latestMessage) {
		this.latestMessage = latestMessage;
	}

	public int getLatestMessageId() {
		return latestMessageId;
	}

	public void setLatestMessageId(int latestMessageId) {
		this.latestMessageId = latestMessageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		this.senderUserId = senderUserId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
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
