// Stand-in for RongCloud IMLib's RongIMClient (io.rong.imlib, IM 2.x): a small in-process IM with no server.
// connect(token) succeeds for a non-empty token (user id = the token's part before the first ':' or '@', else the whole
// token) and answers onTokenIncorrect for an empty one. Sent messages are kept in memory per conversation; messages
// from other users only arrive through receiveMessage(...) (what the server push would do; used by tests).
// Results are posted on the main looper, like the real SDK's callbacks.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

	public enum ErrorCode {
		UNKNOWN(-1, "unknown"),
		PARAMETER_ERROR(33003, "parameter error");

		private final int code;
		private final String msg;

		ErrorCode(int code, String msg) {
			this.code = code;
			this.msg = msg;
		}

		public int getValue() {
			return code;
		}

		public String getMessage() {
			return msg;
		}
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
		}

		void onChanged(ConnectionStatus status);
	}

	public interface OnReceiveMessageListener {
		/** @return true when the message was handled */
		boolean onReceived(Message message, int left);
	}

	/** Stand-in only: told whenever a conversation or an unread count of the store changes (used by RongIM). */
	public interface OnStoreChangedListener {
		void onStoreChanged();
	}

	private static final RongIMClient INSTANCE = new RongIMClient();

	private static final class Record {
		final Conversation.ConversationType type;
		final String targetId;
		final List<Message> messages = new ArrayList<Message>();
		int unread;

		Record(Conversation.ConversationType type, String targetId) {
			this.type = type;
			this.targetId = targetId;
		}
	}

	private final Map<String, Record> store = new LinkedHashMap<String, Record>();
	private final Set<Class<? extends MessageContent>> messageTypes = new HashSet<Class<? extends MessageContent>>();
	private final List<OnStoreChangedListener> storeListeners = new CopyOnWriteArrayList<OnStoreChangedListener>();
	private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	private volatile String currentUserId;
	private ConnectionStatusListener statusListener;
	private OnReceiveMessageListener receiveListener;
	private int nextMessageId = 1;

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		final RongIMClient c = INSTANCE;
		if (TextUtils.isEmpty(token)) {
			c.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
			post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onTokenIncorrect();
					}
				}
			});
			return c;
		}
		final String userId = userIdOf(token);
		c.currentUserId = userId;
		c.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(userId);
				}
			}
		});
		return c;
	}

	private static String userIdOf(String token) {
		int cut = token.length();
		int colon = token.indexOf(':');
		int at = token.indexOf('@');
		if (colon > 0) {
			cut = Math.min(cut, colon);
		}
		if (at > 0) {
			cut = Math.min(cut, at);
		}
		return token.substring(0, cut);
	}

	public void logout() {
		disconnect();
	}

	public void disconnect() {
		currentUserId = null;
		setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		INSTANCE.statusListener = listener;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		INSTANCE.receiveListener = listener;
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		synchronized (INSTANCE) {
			INSTANCE.messageTypes.add(type);
		}
	}

	public synchronized boolean isRegisteredMessageType(Class<? extends MessageContent> type) {
		return messageTypes.contains(type);
	}

	public void addOnStoreChangedListener(OnStoreChangedListener l) {
		storeListeners.add(l);
	}

	public void removeOnStoreChangedListener(OnStoreChangedListener l) {
		storeListeners.remove(l);
	}

	private void setStatus(final ConnectionStatusListener.ConnectionStatus s) {
		status = s;
		final ConnectionStatusListener l = statusListener;
		if (l != null) {
			post(new Runnable() {
				@Override
				public void run() {
					l.onChanged(s);
				}
			});
		}
	}

	// ---- messages ----

	public void sendMessage(final Message message, String pushContent, String pushData,
	                        final IRongCallback.ISendMessageCallback callback) {
		if (message == null || message.getConversationType() == null || TextUtils.isEmpty(message.getTargetId())
				|| message.getContent() == null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onError(message, ErrorCode.PARAMETER_ERROR);
					}
				}
			});
			return;
		}
		message.setMessageDirection(Message.MessageDirection.SEND);
		message.setSenderUserId(currentUserId);
		message.setSentTime(System.currentTimeMillis());
		store(message, false);
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onAttached(message);
					callback.onSuccess(message);
				}
			}
		});
	}

	/**
	 * Stand-in only: a message from another user arrives (what the server push does). It is stored as unread
	 * (when its @MessageTag counts it), the receive listener is told and the unread observers are notified.
	 */
	public void receiveMessage(final Message message) {
		message.setMessageDirection(Message.MessageDirection.RECEIVE);
		if (message.getSentTime() == 0) {
			message.setSentTime(System.currentTimeMillis());
		}
		message.setReceivedTime(System.currentTimeMillis());
		store(message, true);
		final OnReceiveMessageListener l = receiveListener;
		if (l != null) {
			post(new Runnable() {
				@Override
				public void run() {
					l.onReceived(message, 0);
				}
			});
		}
	}

	private void store(Message message, boolean incoming) {
		MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
		int flag = tag == null ? (MessageTag.ISPERSISTED | MessageTag.ISCOUNTED) : tag.flag();
		if ((flag & MessageTag.ISPERSISTED) == 0) {
			return;
		}
		synchronized (this) {
			Record r = record(message.getConversationType(), message.getTargetId(), true);
			message.setMessageId(nextMessageId++);
			r.messages.add(message);
			if (incoming && (flag & MessageTag.ISCOUNTED) != 0) {
				r.unread++;
			}
		}
		changed();
	}

	private Record record(Conversation.ConversationType type, String targetId, boolean create) {
		String key = type.getName() + "|" + targetId;
		Record r = store.get(key);
		if (r == null && create) {
			r = new Record(type, targetId);
			store.put(key, r);
		}
		return r;
	}

	private void changed() {
		for (OnStoreChangedListener l : storeListeners) {
			l.onStoreChanged();
		}
	}

	/** The latest {@code count} messages of a conversation, newest first. */
	public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
		List<Message> out = new ArrayList<Message>();
		synchronized (this) {
			Record r = type == null ? null : record(type, targetId, false);
			if (r != null) {
				for (int i = r.messages.size() - 1; i >= 0 && out.size() < count; i--) {
					out.add(r.messages.get(i));
				}
			}
		}
		return out;
	}

	// ---- conversations and unread counts ----

	private static boolean accepts(Conversation.ConversationType[] types, Conversation.ConversationType t) {
		if (types == null || types.length == 0) {
			return true;
		}
		for (Conversation.ConversationType x : types) {
			if (x == t) {
				return true;
			}
		}
		return false;
	}

	/** Conversations of the given types (all when none given), the most recent first. */
	public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
		List<Conversation> list = new ArrayList<Conversation>();
		for (Record r : store.values()) {
			if (!accepts(types, r.type) || r.messages.isEmpty()) {
				continue;
			}
			Message last = r.messages.get(r.messages.size() - 1);
			Conversation c = Conversation.obtain(r.type, r.targetId, r.targetId);
			c.setUnreadMessageCount(r.unread);
			c.setLatestMessage(last.getContent());
			c.setLatestMessageId(last.getMessageId());
			c.setSenderUserId(last.getSenderUserId());
			c.setObjectName(last.getObjectName());
			c.setSentTime(last.getSentTime());
			c.setReceivedTime(last.getReceivedTime());
			list.add(c);
		}
		Collections.sort(list, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				return Long.compare(b.getSentTime(), a.getSentTime());
			}
		});
		return list;
	}

	public void getConversationList(final ResultCallback<List<Conversation>> callback,
	                                Conversation.ConversationType... types) {
		final List<Conversation> list = getConversationList(types);
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(list);
				}
			}
		});
	}

	public synchronized int getUnreadCount(Conversation.ConversationType... types) {
		int n = 0;
		for (Record r : store.values()) {
			if (accepts(types, r.type)) {
				n += r.unread;
			}
		}
		return n;
	}

	public void getUnreadCount(final ResultCallback<Integer> callback, Conversation.ConversationType... types) {
		final int n = getUnreadCount(types);
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(n);
				}
			}
		});
	}

	public void getUnreadCount(Conversation.ConversationType type, String targetId, final ResultCallback<Integer> callback) {
		final int n;
		synchronized (this) {
			Record r = type == null ? null : record(type, targetId, false);
			n = r == null ? 0 : r.unread;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(n);
				}
			}
		});
	}

	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
	                                      final ResultCallback<Boolean> callback) {
		boolean was;
		synchronized (this) {
			Record r = type == null ? null : record(type, targetId, false);
			was = r != null && r.unread > 0;
			if (r != null) {
				r.unread = 0;
			}
		}
		if (was) {
			changed();
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(true);
				}
			}
		});
	}

	public void removeConversation(Conversation.ConversationType type, String targetId,
	                               final ResultCallback<Boolean> callback) {
		final boolean removed;
		synchronized (this) {
			removed = type != null && store.remove(type.getName() + "|" + targetId) != null;
		}
		if (removed) {
			changed();
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(removed);
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
