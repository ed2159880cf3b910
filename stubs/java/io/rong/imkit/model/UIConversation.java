// Stand-in for RongCloud IMKit's UIConversation (io.rong.imkit.model, IM 2.x): one row of the conversation list, made
// from a Conversation of the stand-in store (title and portrait from the user-info cache, summary text, unread count).
package io.rong.imkit.model;

import android.net.Uri;
import android.text.SpannableString;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
	public enum UnreadRemindType {
		NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING
	}

	private Conversation.ConversationType conversationType;
	private String conversationTargetId;
	private String uiConversationTitle;
	private Uri iconUrl;
	private MessageContent messageContent;
	private CharSequence conversationContent = "";
	private String conversationSenderId;
	private long uiConversationTime;
	private int unReadMessageCount;
	private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;
	private boolean top;

	public static UIConversation obtain(Conversation conversation) {
		UIConversation u = new UIConversation();
		u.conversationType = conversation.getConversationType();
		u.conversationTargetId = conversation.getTargetId();
		u.messageContent = conversation.getLatestMessage();
		u.conversationSenderId = conversation.getSenderUserId();
		u.uiConversationTime = conversation.getSentTime();
		u.unReadMessageCount = conversation.getUnreadMessageCount();
		RongContext ctx = RongContext.getInstance();
		UserInfo info = ctx == null ? null : ctx.getUserInfoFromCache(conversation.getTargetId());
		u.uiConversationTitle = info != null && info.getName() != null ? info.getName()
				: conversation.getConversationTitle() != null ? conversation.getConversationTitle() : conversation.getTargetId();
		u.iconUrl = info != null ? info.getPortraitUri()
				: conversation.getPortraitUrl() != null ? Uri.parse(conversation.getPortraitUrl()) : null;
		u.conversationContent = ctx == null ? new SpannableString("") : ctx.getContentSummary(u.messageContent);
		return u;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(Conversation.ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getConversationTargetId() {
		return conversationTargetId;
	}

	public void setConversationTargetId(String conversationTargetId) {
		this.conversationTargetId = conversationTargetId;
	}

	public String getUIConversationTitle() {
		return uiConversationTitle;
	}

	public void setUIConversationTitle(String title) {
		this.uiConversationTitle = title;
	}

	public Uri getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(Uri iconUrl) {
		this.iconUrl = iconUrl;
	}

	public MessageContent getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(MessageContent messageContent) {
		this.messageContent = messageContent;
	}

	public CharSequence getConversationContent() {
		return conversationContent;
	}

	public void setConversationContent(CharSequence conversationContent) {
		this.conversationContent = conversationContent;
	}

	public String getConversationSenderId() {
		return conversationSenderId;
	}

	public void setConversationSenderId(String conversationSenderId) {
		this.conversationSenderId = conversationSenderId;
	}

	public long getUIConversationTime() {
		return uiConversationTime;
	}

	public void setUIConversationTime(long time) {
		this.uiConversationTime = time;
	}

	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	public void setUnReadMessageCount(int count) {
		this.unReadMessageCount = count;
	}

	public UnreadRemindType getUnReadType() {
		return unreadType;
	}

	public void setUnreadType(UnreadRemindType unreadType) {
		this.unreadType = unreadType;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}
}
