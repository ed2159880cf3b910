// Stand-in for RongCloud IMKit's RongContext (io.rong.imkit, IM 2.x): keeps the registered conversation-row and
// message templates, the user-info cache/provider and the conversation click listener of the stand-in IM.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Spannable;
import android.text.SpannableString;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class RongContext extends ContextWrapper {
	private static RongContext sInstance;

	private final Map<String, IContainerItemProvider.ConversationProvider<?>> conversationTemplates =
			new HashMap<String, IContainerItemProvider.ConversationProvider<?>>();
	private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates =
			new HashMap<Class<?>, IContainerItemProvider.MessageProvider<?>>();
	private final Map<String, UserInfo> userCache = new HashMap<String, UserInfo>();
	private RongIM.UserInfoProvider userInfoProvider;
	private boolean cacheProvidedUserInfo;
	private RongIM.ConversationClickListener conversationClickListener;

	private RongContext(Context base) {
		super(base);
	}

	static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new RongContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
	}

	public static RongContext getInstance() {
		return sInstance;
	}

	/** Registers the row template for the conversation type named by its @ConversationProviderTag ("private" if none). */
	public synchronized void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
		ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
		conversationTemplates.put(tag != null ? tag.conversationType() : "private", provider);
	}

	public synchronized IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
		return conversationTemplates.get(conversationType);
	}

	/** Registers a message template for the content class named by its @ProviderTag. */
	public synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
		if (tag != null) {
			messageTemplates.put(tag.messageContent(), provider);
		}
	}

	public synchronized IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
		return messageTemplates.get(type);
	}

	/** The one-line list text for a message: its template's summary, the text of a TextMessage, else "[tag]". */
	@SuppressWarnings("unchecked")
	public Spannable getContentSummary(MessageContent content) {
		if (content == null) {
			return new SpannableString("");
		}
		IContainerItemProvider.MessageProvider provider = getMessageTemplate(content.getClass());
		if (provider != null) {
			Spannable s = provider.getContentSummary(content);
			if (s != null) {
				return s;
			}
		}
		if (content instanceof TextMessage) {
			String text = ((TextMessage) content).getContent();
			return new SpannableString(text == null ? "" : text);
		}
		MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
		return new SpannableString("[" + (tag != null ? tag.value() : content.getClass().getSimpleName()) + "]");
	}

	synchronized void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
		this.userInfoProvider = provider;
		this.cacheProvidedUserInfo = cache;
	}

	synchronized void putUserInfo(UserInfo info) {
		if (info != null && info.getUserId() != null) {
			userCache.put(info.getUserId(), info);
		}
	}

	/** The cached user info, else what the app's UserInfoProvider answers (cached when asked to), else null. */
	public UserInfo getUserInfoFromCache(String userId) {
		RongIM.UserInfoProvider provider;
		synchronized (this) {
			UserInfo info = userCache.get(userId);
			if (info != null) {
				return info;
			}
			provider = userInfoProvider;
		}
		UserInfo info = provider == null ? null : provider.getUserInfo(userId);
		if (info != null && cacheProvidedUserInfo) {
			putUserInfo(info);
		}
		return info;
	}

	void setConversationClickListener(RongIM.ConversationClickListener listener) {
		this.conversationClickListener = listener;
	}

	public RongIM.ConversationClickListener getConversationClickListener() {
		return conversationClickListener;
	}
}
