// Stand-in for RongCloud IMKit's IContainerItemProvider (io.rong.imkit.widget.provider, IM 2.x): a row template
// (newView/bindView); ConversationProvider draws a conversation-list row, MessageProvider draws one message body.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {
	View newView(Context context, ViewGroup group);

	void bindView(View v, int position, T data);

	interface ConversationProvider<T> extends IContainerItemProvider<T> {
		/** Row title for a peer id (null: use the cached user name or the id). */
		String getTitle(String targetId);

		/** Portrait for a peer id (may be null). */
		Uri getPortraitUri(String targetId);
	}

	abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<K> {
		/** One-line text shown for this message in the conversation list. */
		public abstract Spannable getContentSummary(K data);

		public void onItemClick(View view, int position, K content, Message message) {
		}

		public void onItemLongClick(View view, int position, K content, Message message) {
		}
	}
}
