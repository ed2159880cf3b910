// Stand-in for RongCloud IMKit's RongIM (io.rong.imkit, IM 2.x): the app-facing entry of the stand-in IM. It forwards
// to the in-process RongIMClient store, keeps the registered message types/templates, the user-info cache and the
// unread observers (each told its unread total, on the main looper, when added and whenever that total changes).
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	public interface ConversationClickListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	private static final class ObserverEntry {
		final Conversation.ConversationType[] types;
		int lastCount = -1; // -1: not told yet, so a new observer is always told once

		ObserverEntry(Conversation.ConversationType[] types) {
			this.types = types;
		}
	}

	private static final RongIM INSTANCE = new RongIM();

	private final Map<IUnReadMessageObserver, ObserverEntry> observers = new LinkedHashMap<IUnReadMessageObserver, ObserverEntry>();

	private RongIM() {
		RongIMClient.getInstance().addOnStoreChangedListener(new RongIMClient.OnStoreChangedListener() {
			@Override
			public void onStoreChanged() {
				notifyObservers();
			}
		});
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void init(Context context) {
		RongContext.init(context);
	}

	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
		return INSTANCE;
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		RongIMClient.registerMessageType(type);
	}

	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		RongContext ctx = RongContext.getInstance();
		if (ctx != null) {
			ctx.registerMessageTemplate(provider);
		}
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		RongContext ctx = RongContext.getInstance();
		if (ctx != null) {
			ctx.setUserInfoProvider(provider, isCacheUserInfo);
		}
	}

	public static void setConversationClickListener(ConversationClickListener listener) {
		RongContext ctx = RongContext.getInstance();
		if (ctx != null) {
			ctx.setConversationClickListener(listener);
		}
	}

	public void logout() {
		RongIMClient.getInstance().logout();
	}

	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return RongIMClient.getInstance().getCurrentConnectionStatus();
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		RongContext ctx = RongContext.getInstance();
		if (ctx != null) {
			ctx.putUserInfo(userInfo);
		}
	}

	public void sendMessage(Message message, String pushContent, String pushData,
	                        IRongCallback.ISendMessageCallback callback) {
		RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
	}

	public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback,
	                                Conversation.ConversationType... types) {
		RongIMClient.getInstance().getConversationList(callback, types);
	}

	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
	                                      RongIMClient.ResultCallback<Boolean> callback) {
		RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
	}

	public void removeConversation(Conversation.ConversationType type, String targetId,
	                               RongIMClient.ResultCallback<Boolean> callback) {
		RongIMClient.getInstance().removeConversation(type, targetId, callback);
	}

	public void getUnreadCount(Conversation.ConversationType type, String targetId,
	                           RongIMClient.ResultCallback<Integer> callback) {
		RongIMClient.getInstance().getUnreadCount(type, targetId, callback);
	}

	public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
		return RongIMClient.getInstance().getLatestMessages(type, targetId, count);
	}

	public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
	                                                 Conversation.ConversationType... types) {
		if (observer == null) {
			return;
		}
		synchronized (observers) {
			observers.put(observer, new ObserverEntry(types));
		}
		notifyObservers();
	}

	public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	private void notifyObservers() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Map<IUnReadMessageObserver, ObserverEntry> copy;
				synchronized (observers) {
					copy = new LinkedHashMap<IUnReadMessageObserver, ObserverEntry>(observers);
				}
				for (Map.Entry<IUnReadMessageObserver, ObserverEntry> e : copy.entrySet()) {
					int count = RongIMClient.getInstance().getUnreadCount(e.getValue().types);
					if (count != e.getValue().lastCount) {
						e.getValue().lastCount = count;
						e.getKey().onCountChanged(count);
					}
				}
			}
		});
	}
}
